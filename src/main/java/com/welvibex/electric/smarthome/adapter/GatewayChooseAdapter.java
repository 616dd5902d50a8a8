/*
 * Backs a list of gateways that shows either saved login records ("history" state) or gateways
 * found on the local network ("scan" state), and turns taps on a row into a connection or a login
 * dialog. A press posts a delayed handler message; if it fires before release, the row shows the
 * raw address and scrolls, and the release is then ignored. A short release either connects at
 * once through ChooseLocationActivity.dtoLoginHis and ChooseLocationActivity.instance.connect(),
 * or opens the login dialog first. On tablets that dialog is a pair of overlay views added to
 * ChooseLocationView.chinstance; on phones it is a CustomDialog. The login dialog, the delete
 * dialog and the touch handler share the static dialog and overlay fields and the per-adapter
 * fields for the last pressed row.
 */
package com.welvibex.electric.smarthome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.common.view.AutoScrollTextView;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.activity.welcome.ChooseLocationView;
import com.welvibex.activity.welcome.LocationHistory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.ButtonWithCoverLable.OnMyClickListener;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CustomDialog;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepLanIpGw;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both constructors install an identical handler, so the touch behaviour is the same whichever
 * list the adapter is built from.
 */
public class GatewayChooseAdapter extends BaseAdapter {
	private static final Logger logger = LoggerFactory.getLogger(GatewayChooseAdapter.class);

	/**
	 * Used for inflating views, reading the window manager, and as the owner of the dialogs and
	 * keyboard calls.
	 */
	Activity context;
	ArrayList<RepLanIpGw> listRepLanIpGw;
	List<LoginHistoryDto> listLoginHistory;
	/**
	 * Selects the data source: "history" reads listLoginHistory and "scan" reads listRepLanIpGw.
	 * Any other value gives an empty list.
	 */
	String state;
	/**
	 * Runs on the thread that built the adapter. Message 0 switches the pressed row to its raw
	 * address and starts scrolling; any other message restores the shown name and stops scrolling.
	 */
	private Handler gwHandler;
	/**
	 * Set by every getView call, so listeners fired later pass on whichever holder was bound last,
	 * not the holder of their own row.
	 */
	ItemHolder holder = null;
	
	// 登陆窗口
	public static CustomDialog dialog;
	TextView tvPasswd = null;
	LinearLayout llRemb = null;
	TextView tvAlias = null;
	LinearLayout gatewayLL, aliasLL;
	ImageButton imgRem, imgRemNo;
	EditText etAlias, etGateway, etPswd;
	/**
	 * Translucent black layer placed behind padDialog on tablets; both are added to and removed
	 * from ChooseLocationView.chinstance together.
	 */
	public static View backView;
	public static LinearLayout padDialog;
	View dialogview; 
	/**
	 * Tablet keyboard tracking: 0 when the overlay is built, 2 once the keyboard is up and the
	 * dialog has been scrolled, 1 after it closes again, which stops the same scroll from being
	 * applied twice.
	 */
	int keyboardstatus;
	AlertDialog deleteDialog;
	/**
	 * Set by the handler when the 800 ms press message fires, meaning the press was a long press;
	 * the release code reads it to skip login, then clears it.
	 */
	private boolean aliasnameFlag;
	/**
	 * The row last picked with a short tap, kept so that its highlight colour can be reset when
	 * another row is picked.
	 */
	private RelativeLayout rlSelected;
	
	
	@SuppressLint("ShowToast")
	public GatewayChooseAdapter(Activity context, ArrayList<RepLanIpGw> list, String state) {
		super();
		this.context = context;
		listRepLanIpGw = list;
		this.state = state;
		gwHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String strGateway = (String) msg.obj;
				// The delayed press message: show the raw gateway or IP, drop the press cover, and
				// ask the pager to intercept so the row can scroll its text.
				if (msg.what == 0) {
					if (tvGateway != null) {
						tvGateway.setText(strGateway);
						aliasnameFlag = true;
						gycover.setAlpha(0);
						tvGateway.init(context.getWindowManager());
						tvGateway.startScroll();
						ChooseLocationView.chinstance.setViewPagerIntercept(true);
					}
				} else {
					if (tvGateway != null) {
						// Any message other than 0 comes from a release or cancel, so a
						// still-pending press message is removed first. Otherwise it could fire
						// afterwards and mark the press as long.
						gwHandler.removeMessages(0);
						tvGateway.setText(strGateway);
						tvGateway.init(context.getWindowManager());
						tvGateway.stopScroll();
					}
				}
			}
		};
	}
	
	@SuppressLint("ShowToast")
	public GatewayChooseAdapter(Activity context, List<LoginHistoryDto> list,String state) {
		super();
		this.context = context;
		listLoginHistory = list;
		this.state = state;
		gwHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String strGateway = (String) msg.obj;
				if (msg.what == 0) {
					if (tvGateway != null) {
						tvGateway.setText(strGateway);
						aliasnameFlag=true;
						gycover.setAlpha(0);
						Log.e(strGateway, strGateway);
						tvGateway.init(context.getWindowManager());
						tvGateway.startScroll();
						ChooseLocationView.chinstance.setViewPagerIntercept(true);
					}
				} else {
					if (tvGateway != null) {
						gwHandler.removeMessages(0);
						tvGateway.setText(strGateway);
						tvGateway.init(context.getWindowManager());
						tvGateway.stopScroll();
					}
				}
			}
		};
	}
	
	/**
	 * Point at the text and cover views of the row last pressed down; the handler works on these,
	 * which is why it checks tvGateway for null before any press.
	 */
	private AutoScrollTextView tvGateway;
	private View gycover;

	private class ItemHolder {
		private AutoScrollTextView aliasname;
		private Button gatewayset, gatewaydel;
		private RelativeLayout gatewayItemView;
	}

	@Override
	public int getCount() {
		// Returns 0 when the state matches neither list or the matching list is null, so the list
		// then shows no rows.
		int count = 0;
		try {
			if ("history".equals(state)&&null != listLoginHistory) {
				count = listLoginHistory.size();
			}else if ("scan".equals(state)&&null != listRepLanIpGw) {
				count = listRepLanIpGw.size();
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Mirrors getCount: null when no list applies to the current state.
		if ("history".equals(state)&&null != listLoginHistory) {
			return listLoginHistory.get(position);
		}else if ("scan".equals(state)&&null != listRepLanIpGw) {
			return listRepLanIpGw.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String shownName(LoginHistoryDto dto) {
		// A blank or whitespace-only alias falls back to the gateway, e.g. alias "  " shows the
		// gateway, while alias " Home " shows "Home".
		if (dto.getAliasName() == null || "".equals(dto.getAliasName().trim())) {
			return dto.getGateway();
		}
		return dto.getAliasName().trim();
	}

	private static String shownName(RepLanIpGw repLanIpGw) {
		// A host name of "" falls back to the IP address; any other host name is shown unchanged.
		if ("".equals(repLanIpGw.getHostName()) || repLanIpGw.getHostName() == null) {
			return repLanIpGw.getIp();
		}
		return repLanIpGw.getHostName();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// Standard holder reuse: a new row is inflated and its views are looked up once, then
			// stored in the tag for recycled rows.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.gateway_item, null);
				holder.aliasname = (AutoScrollTextView) convertView.findViewById(R.gatewayItem.tvAliasname);
				holder.gatewayset = (Button) convertView.findViewById(R.gatewayItem.btnEdit);
				holder.gatewaydel = (Button) convertView.findViewById(R.gatewayItem.btnDel);
				holder.gatewayItemView = (RelativeLayout) convertView.findViewById(R.gatewayItem.rlGatewayItemMain);
				AndroidUtil.setArialBold(context, holder.aliasname);
				convertView.setTag(holder);

			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			
			// Scanned gateways have no saved record, so edit and delete are hidden and the name
			// gets a smaller right padding.
			if ("scan".equals(state)) {
				holder.gatewayset.setVisibility(View.GONE);
				holder.gatewaydel.setVisibility(View.GONE);
				holder.aliasname.setPadding(0, 0, 10, 0);
			}
			
			if ("history".equals(state) &&null != listLoginHistory) {
				LoginHistoryDto dto = listLoginHistory.get(position);
				holder.aliasname.setText(shownName(dto));
			}else if ("scan".equals(state) &&null != listRepLanIpGw) {
				RepLanIpGw repLanIpGw = listRepLanIpGw.get(position);
				holder.aliasname.setText(shownName(repLanIpGw));
			}
			holder.aliasname.init(context.getWindowManager());
			// Returning true from this listener consumes the gesture so that the move, up and
			// cancel events still reach it; the long-press release returns false instead.
			holder.gatewayItemView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							// Darken this row's cover and remember its views, then post the raw
							// address as a delayed message. If the finger is still down after 800
							// ms, the row switches to that address.
							gycover = v.findViewById(R.gatewayItem.gycover);
							gycover.setAlpha(0.5f);
							
							tvGateway = (AutoScrollTextView) v.findViewById(R.gatewayItem.tvAliasname);
							if ("scan".equals(state)) {
								if ( null != listRepLanIpGw) {
									RepLanIpGw repLanIpGw = listRepLanIpGw.get(position);
									sendMsg(repLanIpGw.getIp(), 0,0);
								}
							}else {
								if ( null != listLoginHistory) {
									LoginHistoryDto dto = listLoginHistory.get(position);
									sendMsg(dto.getGateway(), 0,0);
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:

							break;

						case MotionEvent.ACTION_UP:

							// Release: the pager may take gestures again and the cover is
							// lightened before deciding whether this was a tap.
							ChooseLocationView.chinstance.setViewPagerIntercept(false);
							
							gycover.setAlpha(0);
							// On a short tap, the previously picked row goes back to the grey
							// colour and this row takes the highlight colour below.
							if (rlSelected != null) {
								AutoScrollTextView tvAliasname = (AutoScrollTextView) rlSelected.findViewById(R.gatewayItem.tvAliasname);
								if(!aliasnameFlag){
									tvAliasname.setPaintColor("#FF979FA4");
									tvAliasname.init(context.getWindowManager());
								}
							}
							if(!aliasnameFlag){
								rlSelected = (RelativeLayout) v;
								AutoScrollTextView tvAliasname = (AutoScrollTextView) v.findViewById(R.gatewayItem.tvAliasname);
								tvAliasname.setPaintColor("#98CB4F");
								tvAliasname.init(context.getWindowManager());
							}
							if ("history".equals(state)&&null != listLoginHistory) {
								LoginHistoryDto dto = listLoginHistory.get(position);
								// Sent with action 1, which may show the activity's toast when the
								// history is full; the handler then restores the shown name.
								sendMsg(shownName(dto), 1, 1);
								//判断是否在上下左右滑动
								if (aliasnameFlag) {
									aliasnameFlag = false;
									return false;
								} else {
									// A record with remember-me set connects straight away;
									// otherwise the login dialog asks for the password.
									if (dto.isRemeberMe()) {
										//直接连接网关
										ChooseLocationActivity.dtoLoginHis = dto;
										ChooseLocationActivity.instance.connect();
									} else {
										showLoginDialog(v.getId(), dto, holder, 2);
									}
								}
							}else if ("scan".equals(state)&&null != listRepLanIpGw) {
								RepLanIpGw repLanIpGw = listRepLanIpGw.get(position);
								sendMsg(shownName(repLanIpGw), 1, 1);
								//判断是否在上下左右滑动
								if (aliasnameFlag) {
									aliasnameFlag = false;
									return false;
								} else {
									// Looks for a saved, remembered record for this scanned
									// gateway. It must have the same extended address, and the
									// part of its gateway before ":" must equal the scanned IP, so
									// "host:port" matches "host".
									List<LoginHistoryDto> lhList = LoginHistoryDao.getLoginHistory();
									for (LoginHistoryDto dto : lhList) {
										String gatewayTemp = dto.getGateway().split(":")[0];
										if (dto.getExtAddr().equals(repLanIpGw.getExtAddr()) && gatewayTemp.equals(repLanIpGw.getIp()) && dto.isRemeberMe()) {
											//直接连接网关
											ChooseLocationActivity.dtoLoginHis = dto;
											ChooseLocationActivity.instance.connect();
											return true;
										}
									}
									// No remembered match, so the login dialog is opened; it also
									// collects an alias for the new record.
									showLoginDialog(v.getId(), repLanIpGw, holder, 3);	
								}
								
							}
							break;
						case MotionEvent.ACTION_CANCEL:

							// Cancel restores the cover, the pager and the shown name. Action 3
							// never shows the full-history toast.
							gycover.setAlpha(0);
							ChooseLocationView.chinstance.setViewPagerIntercept(false);
							if ("scan".equals(state)) {
								if ( null != listRepLanIpGw) {
									RepLanIpGw repLanIpGw = listRepLanIpGw.get(position);
									sendMsg(shownName(repLanIpGw), 1,3);
								}
							}else {
								if ( null != listLoginHistory) {
									LoginHistoryDto dto = listLoginHistory.get(position);
									sendMsg(shownName(dto), 1,3);
								}
							}
							// After a short press, the previously picked row gets its highlight
							// colour back; the flag is then cleared for the next press.
							if (rlSelected != null && !aliasnameFlag) {
								AutoScrollTextView tvAliasname = (AutoScrollTextView) rlSelected.findViewById(R.gatewayItem.tvAliasname);
								tvAliasname.setPaintColor("#98CB4F");
								tvAliasname.init(context.getWindowManager());
							}
							aliasnameFlag = false;
							break;
						}
						return true;
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
					return true;
				}
			});
			// Deleting works on listLoginHistory, which is set only by the history constructor;
			// the button itself is hidden in scan state.
			holder.gatewaydel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						deleteItemDialog(position);
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});
			holder.gatewayset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						// Edit always reads the history list and opens the dialog in edit mode,
						// because the id passed is the edit button's.
						LoginHistoryDto dto = listLoginHistory.get(position);
						showLoginDialog(view.getId(), dto, holder, 1);
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return convertView;
	}
	
	private void showLoginDialog(int id,Object dto,ItemHolder holder,int type){
		try {
			// In scan state, a history of exactly 8 records opens no dialog. sendMsg shows the
			// activity's toast in the same case.
			if ("scan".equals(state)&&LoginHistoryDao.getLoginHistory().size()==8) {
				return;
			}
			// Tablets build a full-screen overlay instead of a dialog: a dimmed backView plus a
			// centred container holding the login layout, added to the host view at the end of
			// this method.
			if (Utils.isPad(context)) {
				keyboardstatus=0;
				backView = new View(context);
				backView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				backView.setBackgroundColor(Color.BLACK);
				backView.setAlpha(0.6f);
				padDialog = new LinearLayout(context);
				padDialog.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				padDialog.setGravity(Gravity.CENTER);
				dialogview = LayoutInflater.from(context).inflate(R.layout.login, null);
				tvAlias = (TextView) dialogview.findViewById(R.login.tvAlias);
				if ("scan".equals(state)) {
					tvAlias.setText(context.getString(R.string.tv_setalias) + "  ");
				}
				dialogview.setLayoutParams(new LayoutParams(AndroidUtil.dip2px(context, 320), -2));
				dialogview.setBackgroundColor(Color.WHITE);
				padDialog.addView(dialogview);
				
				padDialog.addOnLayoutChangeListener(new OnLayoutChangeListener() {
					
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// heightDiff is the root height minus the visible frame height, so 0 means
						// the keyboard is hidden. locationU is how far the dialog bottom sits from
						// the visible bottom, less dip2px(200). For example, a 1200 visible height
						// with a dialog at Y 300 and 500 tall gives |1200-800| = 400, minus the
						// converted 200.
						Rect r = new Rect();
						int locationD = (int) dialogview.getY();
						padDialog.getWindowVisibleDisplayFrame(r);
						int heightDiff = padDialog.getRootView().getHeight() - (r.bottom - r.top);
						int value = r.bottom - r.top;
						int locationU = Math.abs(value - (dialogview.getHeight() + locationD)) - AndroidUtil.dip2px(context, 200);
						if (heightDiff == 0)// 键盘没有弹出时
						{
							// Scroll back only once after the keyboard closes, and only if an
							// earlier shown-keyboard scroll happened.
							if (keyboardstatus ==2) {
								padDialog.scrollTo(0, 0);
								keyboardstatus=1;
							}
						} else {
							if (keyboardstatus!=2) {
								padDialog.scrollBy(0, locationU);
								keyboardstatus = 2;
							}
						}
					}
				});
				// Tapping the dim area outside the form hides the soft keyboard.
				padDialog.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
			} else {
				// Only one phone dialog at a time; a second tap while it is open does nothing.
				if (dialog != null) {
					return;
				}
				// The edit dialog is created with a smaller second size argument (177) than the
				// login dialog (203).
				if (id == R.gatewayItem.btnEdit) {
					dialog = new CustomDialog(context, 300, 177, R.layout.login, R.style.Theme_dialog);
				} else {
					dialog = new CustomDialog(context, 300, 203, R.layout.login, R.style.Theme_dialog);
				}

				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						dialog = null;
					}
				});
				dialog.setCanceledOnTouchOutside(false);
			}
			// Dialog样式重写
			// Dialog框
			LinearLayout llMain;
			// 忘記密碼按鈕
			ButtonWithCoverLable btnForgerPwd;
			// 取消按鈕
			ButtonWithCoverLable btnCancel;
			// 登陸按鈕
			ButtonWithCoverLable btnLogin;
			// 網關地址標籤
			TextView tvGateway;
			TextView tvPasswd2;
			// 是否記住密碼標籤
			TextView tvRem;
			
			// Both branches look up the same ids; tablets read from the inflated dialogview and
			// phones from the CustomDialog.
			if (Utils.isPad(context)) {
				llMain = (LinearLayout) dialogview.findViewById(R.login.llMain);
				btnLogin = (ButtonWithCoverLable) dialogview.findViewById(R.login.btnLogin);
				btnCancel = (ButtonWithCoverLable) dialogview.findViewById(R.login.btnCancel);
				tvAlias = (TextView) dialogview.findViewById(R.login.tvAlias);
				if ("scan".equals(state)) {
					tvAlias.setText(context.getString(R.string.tv_setalias) + "  ");
				}
				tvPasswd2 = (TextView) dialogview.findViewById(R.login.tvPswd2);
				tvPasswd = (TextView) dialogview.findViewById(R.login.tvPswd);
				tvGateway = (TextView) dialogview.findViewById(R.login.tvGateway);
				tvRem = (TextView) dialogview.findViewById(R.login.tvRem);
				llRemb = (LinearLayout) dialogview.findViewById(R.login.llRemb);
				btnForgerPwd = (ButtonWithCoverLable) dialogview.findViewById(R.login.btnForgetPwd);
				TextView tvDevice = (TextView) dialogview.findViewById(R.login.tvDeviceId);
				tvDevice.setVisibility(View.GONE);
				gatewayLL = (LinearLayout) dialogview.findViewById(R.login.llGateway);
				aliasLL = (LinearLayout) dialogview.findViewById(R.login.llAlias);
				imgRemNo = (ImageButton) dialogview.findViewById(R.login.imgRemNo);
				imgRem = (ImageButton) dialogview.findViewById(R.login.imgRem);
				etAlias = (EditText) dialogview.findViewById(R.login.etAlias);
				etGateway = (EditText) dialogview.findViewById(R.login.etGateway);
				etPswd = (EditText) dialogview.findViewById(R.login.etPswd);
			} else {
				llMain = (LinearLayout) dialog.findViewById(R.login.llMain);
				btnLogin = (ButtonWithCoverLable) dialog.findViewById(R.login.btnLogin);
				btnCancel = (ButtonWithCoverLable) dialog.findViewById(R.login.btnCancel);
				tvAlias = (TextView) dialog.findViewById(R.login.tvAlias);
				if ("scan".equals(state)) {
					tvAlias.setText(context.getString(R.string.tv_setalias) + "  ");
				}
				tvPasswd2 = (TextView) dialog.findViewById(R.login.tvPswd2);
				tvPasswd = (TextView) dialog.findViewById(R.login.tvPswd);
				tvGateway = (TextView) dialog.findViewById(R.login.tvGateway);
				tvRem = (TextView) dialog.findViewById(R.login.tvRem);
				llRemb = (LinearLayout) dialog.findViewById(R.login.llRemb);
				btnForgerPwd = (ButtonWithCoverLable) dialog.findViewById(R.login.btnForgetPwd);
				TextView tvDevice = (TextView) dialog.findViewById(R.login.tvDeviceId);
				tvDevice.setVisibility(View.GONE);
				gatewayLL = (LinearLayout) dialog.findViewById(R.login.llGateway);
				aliasLL = (LinearLayout) dialog.findViewById(R.login.llAlias);
				imgRemNo = (ImageButton) dialog.findViewById(R.login.imgRemNo);
				imgRem = (ImageButton) dialog.findViewById(R.login.imgRem);
				etAlias = (EditText) dialog.findViewById(R.login.etAlias);
				etGateway = (EditText) dialog.findViewById(R.login.etGateway);
				etPswd = (EditText) dialog.findViewById(R.login.etPswd);
			}
			
			llMain.setBackgroundResource(com.jalrator.fw.R.color.white);

			AndroidUtil.setArialBold(context, btnCancel.getTxtBtn());
			AndroidUtil.setArialBold(context, btnLogin.getTxtBtn());
			AndroidUtil.setArialBold(context, tvAlias);
			AndroidUtil.setArialBold(context, tvGateway);
			AndroidUtil.setArialBold(context, tvPasswd);
			AndroidUtil.setArialBold(context, tvPasswd2);
			AndroidUtil.setArialUniCode(context, tvRem);
			//手机
			if (!Utils.isPad(context)) {
				tvAlias.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tvAlias.setPadding(0, 0, AndroidUtil.dip2px(context, 8), 0);
				tvAlias.post(new Runnable() {

					@Override
					public void run() {
						tvPasswd.setLayoutParams(new LinearLayout.LayoutParams(tvAlias.getWidth(),
								LayoutParams.WRAP_CONTENT));
						if (Utils.isPad(context)) {
							llRemb.setPadding(tvAlias.getWidth() - AndroidUtil.dip2px(context, 12), 0, 0, 0);
						} else {
							llRemb.setPadding(tvAlias.getWidth() - AndroidUtil.dip2px(context, 14), 0, 0, 0);
						}
					}
				});
			}

			btnForgerPwd.setBtnPadding(1);
			btnForgerPwd.setOnMyClickListener(new OnMyClickListener() {

				@Override
				public void onMyClick(View v) {
					try {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						Utils.showAlertDialog(R.string.forgotPwd, context);	
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});

			// The two remember images act as one toggle: exactly one is visible, and imgRem being
			// visible later means remember-me is on.
			imgRemNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						imgRemNo.setVisibility(View.GONE);
						imgRem.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});

			imgRem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						imgRemNo.setVisibility(View.VISIBLE);
						imgRem.setVisibility(View.GONE);
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});

			// Pre-fills alias and address from whichever record type was passed: a saved alias and
			// gateway, or a scanned host name and IP.
			if (dto instanceof LoginHistoryDto) {
				LoginHistoryDto dtos = (LoginHistoryDto) dto;
				etAlias.setText(dtos.getAliasName());
				etGateway.setText(dtos.getGateway());
			}else if (dto instanceof RepLanIpGw) {
				RepLanIpGw dtos = (RepLanIpGw) dto;
				etAlias.setText(dtos.getHostName());
				etGateway.setText(dtos.getIp());
			}
			// Edit mode hides the gateway box and the remember row. The password box can be edited
			// only when the record remembers its password, and is grey otherwise.
			if (id == R.gatewayItem.btnEdit) {
				// 网关输入框
				gatewayLL.setVisibility(View.GONE);
				btnLogin.setBtnText(R.string.ok);
				if (dto instanceof LoginHistoryDto) {
					LoginHistoryDto dtos = (LoginHistoryDto) dto;
					etPswd.setEnabled(dtos.isRemeberMe());
					if (dtos.isRemeberMe()) {
						etPswd.setBackgroundResource(R.drawable.login_edit_text_style);
					} else {
						etPswd.setBackgroundResource(com.jalrator.fw.R.color.gray);
					}
				}
				llRemb.setVisibility(View.GONE);
			} else if(id == R.gatewayItem.rlGatewayItemMain){
				// 扫描过来的地址别名框
				gatewayLL.setVisibility(View.GONE);
				if ("scan".equals(state)) {
					aliasLL.setVisibility(View.VISIBLE);
					tvPasswd.setVisibility(View.VISIBLE);
					if (Utils.isPad(context)) {
						dialogview.findViewById(R.login.imgRemNoLL).setVisibility(View.VISIBLE);
					}
					tvPasswd2.setVisibility(View.GONE);
				} else {
					aliasLL.setVisibility(View.GONE);
					tvPasswd.setVisibility(View.GONE);
					if (Utils.isPad(context)) {
						dialogview.findViewById(R.login.imgRemNoLL).setVisibility(View.GONE);
					}
					tvPasswd2.setVisibility(View.VISIBLE);
				}
				etPswd.setFocusableInTouchMode(true);
			}

			btnLogin.setOnMyClickListener(new OnMyClickListener() {

				@Override
				public void onMyClick(View v) {
					try {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// Edit mode validates and saves the record without connecting.
						if (id == R.gatewayItem.btnEdit) {
							String aliasname = etAlias.getText().toString().trim();
							if (dto instanceof LoginHistoryDto) {
								LoginHistoryDto dtos = (LoginHistoryDto) dto;
								// An alias lookup that returns a record with a non-null alias
								// means the alias is taken. The name is accepted only if that
								// record has the same id as the one being edited.
								LoginHistoryDto hisDto = LoginHistoryDao.getLoginGatewayByAliasName(aliasname);
								if (hisDto.getAliasName() != null) {
									if (hisDto.getId() != dtos.getId()) {
										Utils.showAlertDialog(R.string.checkAliasExist,context);
										return;
									} else {
										dtos.setAliasName(aliasname);
									}
								} else {
									if ("".equals(aliasname.trim()) || aliasname== null) {
										Utils.showAlertDialog(R.string.checkAliasEmpty,context);
										return;
									} 
								}
								// The password is checked and stored only for records that
								// remember it, matching the enabled state of the box.
								if (dtos.isRemeberMe()) {
									String etPswdStr = etPswd.getText().toString().trim();
									if (etPswdStr == null || "".equals(etPswdStr)) {
										Utils.showAlertDialog(R.string.checkPwdEmpty,context);
										return;
									}else if (!SwitchUtil.checkSpecialChar(etPswdStr)) {
										Utils.showAlertDialog(R.string.checkSpecialChar,context);
										return;
									}else {
										dtos.setPassword(etPswdStr);
									}
									
								}
								dtos.setAliasName(aliasname);
								// The update counts as successful only when the DAO returns
								// exactly 1. The overlay or dialog is then closed and the list
								// redrawn with the new alias.
								long isOK = LoginHistoryDao.update(dtos, dtos.getGateway());
								if (isOK == 1) {
									if (padDialog != null) {
										ChooseLocationView.chinstance.removeView(padDialog);
										ChooseLocationView.chinstance.removeView(backView);
										padDialog.setVisibility(View.GONE);
									}else{
										dialog.dismiss();
									}
									notifyDataSetChanged();
								} else {
									Utils.showAlertDialog(R.string.updateFailure,context);
								}
							}
						} else if (id == R.gatewayItem.rlGatewayItemMain) {
							// 空密码判断
							String etPswdStr = etPswd.getText().toString().trim();
							String etAliasName = etAlias.getText().toString().trim();
							// Login mode: scan state requires an alias, and both states require a
							// non-empty password.
							if ("scan".equals(state) && (etAliasName == null || "".equals(etAliasName))) {
								Utils.showAlertDialog(R.string.checkAliasEmpty,context);
								return;
							}
							if (etPswdStr == null || "".equals(etPswdStr)) {
								Utils.showAlertDialog(R.string.checkPwdEmpty,context);
								return;
							}
							
							// For a scanned gateway the alias must not already belong to a saved
							// record. The alias and IP are written into the shared dtoLoginHis
							// before the password character check runs.
							if ("scan".equals(state)) {
								RepLanIpGw dtos = (RepLanIpGw) dto;
								LoginHistoryDto dto1 = LoginHistoryDao.getLoginGatewayByAliasName(etAliasName);
								if (dto1.getAliasName() != null) {
									Utils.showAlertDialog(R.string.checkAliasExist,context);
									return;
								} else {
									ChooseLocationActivity.dtoLoginHis.setAliasName(etAliasName);
									ChooseLocationActivity.dtoLoginHis.setGateway(dtos.getIp());
								}
							}
							// 检查特殊字符
							if (!SwitchUtil.checkSpecialChar(etPswdStr)) {
								Utils.showAlertDialog(R.string.checkSpecialChar,context);
							} else {
								// Both branches fill ChooseLocationActivity.dtoLoginHis with the
								// password and remember flag and then call connect(); history
								// records also copy their saved alias and gateway.
								if ("scan".equals(state)) {
									if (dto instanceof RepLanIpGw) {
										ChooseLocationActivity.dtoLoginHis.setPassword(etPswdStr);
										// 是否记住密码
										if (imgRem.getVisibility() == View.VISIBLE) {
											ChooseLocationActivity.dtoLoginHis.setRemeberMe(true);
										} else {
											ChooseLocationActivity.dtoLoginHis.setRemeberMe(false);
										}
										ChooseLocationActivity.instance.connect();
									}
								}else {
									if (dto instanceof LoginHistoryDto) {
										LoginHistoryDto dtos = (LoginHistoryDto) dto;
										ChooseLocationActivity.dtoLoginHis.setAliasName(dtos.getAliasName());
										ChooseLocationActivity.dtoLoginHis.setGateway(dtos.getGateway());
										ChooseLocationActivity.dtoLoginHis.setPassword(etPswdStr);
										// 是否记住密码
										if (imgRem.getVisibility() == View.VISIBLE) {
											ChooseLocationActivity.dtoLoginHis.setRemeberMe(true);
										} else {
											ChooseLocationActivity.dtoLoginHis.setRemeberMe(false);
										}
										ChooseLocationActivity.instance.connect();
									}	
								}
							}
						}
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});

			btnCancel.setOnMyClickListener(new OnMyClickListener() {

				@Override
				public void onMyClick(View v) {
					try {
						BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// A non-null padDialog means the tablet overlay is in use, so its views
						// are removed; otherwise the phone dialog is dismissed, which resets the
						// static dialog field.
						if (padDialog != null ) {
							ChooseLocationView.chinstance.removeView(padDialog);
							ChooseLocationView.chinstance.removeView(backView);
							padDialog.setVisibility(View.GONE);
						}else{
							dialog.dismiss();	
						}
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});
			
			// The same rule chooses how the form appears: overlay views added to the host on
			// tablets, dialog.show() on phones.
			if (padDialog != null) {
				ChooseLocationView.chinstance.addView(backView);
				ChooseLocationView.chinstance.addView(padDialog);
			} else {
				dialog.show();
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	// 删除某条历史记录dialog
	private void deleteItemDialog(final int position) {

		// Only one delete confirmation at a time; the dismiss listener clears the field.
		if (deleteDialog != null) {
			return;
		}

		final LoginHistoryDto dto = listLoginHistory.get(position);
		AlertDialog.Builder waiteBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflaterWa = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflaterWa.inflate(R.layout.logout_layout, null);
		if (Utils.isPad(context)) {
			LinearLayout llLog = (LinearLayout) view.findViewById(R.log.llLog);
			llLog.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtil.dip2px(context, 360), LayoutParams.WRAP_CONTENT));
		}
		// The content view is set after show() so that it replaces the layout the builder installs
		// when the dialog is shown.
		deleteDialog = waiteBuilder.show();
		deleteDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				deleteDialog = null;
			}
		});
		deleteDialog.setContentView(view);
		deleteDialog.setCanceledOnTouchOutside(false);
		TextView tvMsg = (TextView) view.findViewById(R.log.tvMsg);
		ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view.findViewById(R.lg.btnCancel);
		ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view.findViewById(R.lg.btnOk);
		btnCancle.setBtnText(R.string.cancel);
		btnOk.setBtnText(R.string.ok);
		// Counts saved records that share this record's extended address. With more than one, the
		// normal confirmation text is shown; with just this one, the last-record warning is shown.
		int lastRecord = 0;
		List<LoginHistoryDto> list = LoginHistoryDao.getLoginHistory();
		for (LoginHistoryDto hisDto : list) {
			if (dto.getExtAddr().equals(hisDto.getExtAddr())) {
				lastRecord++;
			}
		}
		if (lastRecord > 1) {
			tvMsg.setText(R.string.delComfirMsg);
		} else {
			tvMsg.setText(R.string.delete_the_last_record);
		}
		AndroidUtil.setArialBold(context, btnOk.getTxtBtn());
		AndroidUtil.setArialBold(context, btnCancle.getTxtBtn());
		AndroidUtil.setArialUniCode(context, tvMsg);
		// 消息箱取消按鈕
		btnCancle.setOnMyClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				deleteDialog.dismiss();
			}
		});
		// 消息箱確定按鈕
		btnOk.setOnMyClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				deleteDialog.dismiss();
				// The count is taken again before deleting, so it reflects the stored history at
				// the moment of confirmation.
				List<LoginHistoryDto> hisList = LoginHistoryDao.getLoginHistory();
				int extAddNum = 0;
				for (LoginHistoryDto dtoHis : hisList) {
					if (dtoHis.getExtAddr().equals(dto.getExtAddr())) {
						extAddNum++;
					}
				}
				long d = LoginHistoryDao.deleteHistory(dto.getExtAddr(), dto.getGateway());
				// Any result other than -1 counts as success: the row leaves the in-memory list,
				// and an empty list swaps the history screen to its empty text.
				if (d != -1) {
					listLoginHistory.remove(position);
					notifyDataSetChanged();
					if (listLoginHistory.size() == 0) {
						LocationHistory.instance.tvEmptyText.setText(R.string.cloc_no_history);
						LocationHistory.instance.llEmptyText.setVisibility(View.VISIBLE);
						LocationHistory.instance.lvGateway.setVisibility(View.GONE);
					}
					// When no other record shared the extended address, e.g. a count of 1,
					// SwitchUtil.deleteAllInfo is also called for that address.
					if (extAddNum <= 1) {
						SwitchUtil.deleteAllInfo(context, dto.getExtAddr());
					}
				} else {
					Utils.getAlertMessage(context, R.string.delFailure);
				}
			}
		});
	}
	
	private void sendMsg(String aliasname,int what,int action){
		// Shows the activity's toast only for a release (action 1) in scan state when the history
		// holds exactly 8 records, the same case in which showLoginDialog returns early.
		if ("scan".equals(state)&&LoginHistoryDao.getLoginHistory().size()==8&&action==1) {
			if (ChooseLocationActivity.instance.getToast()!=null) {
				ChooseLocationActivity.instance.getToast().show();
			}
		}
		Message msg = new Message();
		msg.obj = aliasname;
		msg.what = what;
		// Press messages (what 0) are delayed 800 ms so that a short tap can cancel them; all
		// others are posted at once.
		if (what==0) {
			gwHandler.sendMessageDelayed(msg, 800);
		}else {
			gwHandler.sendMessage(msg);	
		}
	}
}
