/*
 * Hosts the location chooser and runs the login chain for the gateway the user picks: connect,
 * authenticate, fetch gateway info, check or download the project file, then open the main home
 * screen. Every network reply comes back through rpcCmdCallback, which dispatches on msg.what and
 * either issues the next request or, on timeout or a non-zero return code, closes the loading
 * dialog, disconnects and shows an alert. A Timer with TimeoutTask and the UI handler enforce an
 * inactivity limit. The static instance and dtoLoginHis are shared with other chooser screens, and
 * fout, isFileProjectExist and hasErrorOnDownloadScheduler carry the download state between
 * callbacks.
 */
package com.welvibex.activity.welcome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SeActivityUtil;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.ButtonWithCoverLable.OnMyClickListener;
import com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.BaseSherlockFragmentActivity;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcJsonParm;
import com.galbeno.socket.ssl.SslSocketKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseLocationActivity extends BaseSherlockFragmentActivity {
	private static final Logger logger = LoggerFactory
			.getLogger(ChooseLocationActivity.class);
	/**
	 * Assigned in onCreate; the dialogs raised from rpcCmdCallback and from the timeout handler
	 * use it as their context.
	 */
	public static ChooseLocationActivity instance = null;
	/**
	 * Shared login record: reConnect reads its gateway, authen reads its password, and the
	 * gateway-info reply fills in the host name and schedule tag before it is passed to
	 * openMainHome.
	 */
	public static LoginHistoryDto dtoLoginHis = new LoginHistoryDto();
	/**
	 * Set to true when discovery reports its end (a null message object); nothing in this class
	 * sets it back to false.
	 */
	public static boolean isDiscoverOver = false;
	ChooseLocationView chooseLocationView;

	/**
	 * rpc error  maybe timeout logout  change project
	 */
	Integer errorId;
	/**
	 * get Ip gateway response
	 */
	private RepGetIpGwInfo repG;
	/**
	 * Created by connect and cancelled and nulled by disconnect or just before the main home
	 * screen opens, so no timeout can fire after the user has left.
	 */
	Timer timer;

	/**
	 * Reset by connect and by every rpcCmdCallback, so the timeout measures silence since the last
	 * reply. For example, with a reply at 50 s, the check at 60 s sees only 10 s, and the check at
	 * 120 s sees 70 s and fires.
	 */
	private Date startTime;
	private Toast toast;

	public Toast getToast() {
		return this.toast;
	}

	public void setToast(Toast toast) {
		this.toast = toast;
	}
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Override the default theme
		setTheme(R.style.YourTheme);

		// Always call onCreate on your superclass.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras errorId stays null, so onResume shows no error dialog.
		if (bundle != null) {
			this.errorId = bundle.getInt("errorId");
		}
		
		initActivityKit();
		this.getSupportActionBar().hide();
		// A full-size wrapper layout holds the chooser view, which is built in code rather than
		// inflated.
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		chooseLocationView = new ChooseLocationView(this, null);
		ll.addView(chooseLocationView);
		this.setContentView(ll);
		instance = this;
		// Built once so that other code can reuse the same toast through getToast instead of
		// stacking new ones.
		toast = Toast.makeText(this, R.string.history_record_is_full, Toast.LENGTH_LONG);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down outside an input hides the soft keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focused = this.getCurrentFocus();
			if (focused != null) {
				BaseApp.softInput.hideSoftInputFromWindow(
						focused.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resets shared state on each return to this screen: the TV panel, the scheduler files,
		// and the saved map, which is overwritten with an empty one. The chooser flag is cleared
		// again in onPause.
		TvControllPanelView.clearPannel();
		BaseApp.clearSchedulerFileRoot();
		BaseApp.isChooseLocation = true;
		BaseApp.saveHashmapToFile(new HashMap<String, Object>());
		if (null != errorId) {
			Utils.showAlertDialog(errorId, this);
		}
		// Cleared so that later resumes do not show the same error again.
		errorId = null;

		// History records are reloaded only while the first tab (index 0) is selected.
		if (chooseLocationView.getTabHost() != null
				&& chooseLocationView.getTabHost().getCurrentTab() == 0) {
			LocationHistory.showHistoryRecords();
		}
	}

	public void onPause() {
		super.onPause();
		BaseApp.isChooseLocation = false;
	}

	/**
	 * Back closes the pad gateway overlay, removing it and its backdrop from the view, when that
	 * overlay is visible; otherwise it asks whether to exit. True is returned only for back, so
	 * the key is consumed; all other keys return false.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean canQuit = false;

		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (GatewayChooseAdapter.padDialog != null
						&& GatewayChooseAdapter.padDialog.getVisibility() == View.VISIBLE) {
					chooseLocationView.removeView(GatewayChooseAdapter.padDialog);
					chooseLocationView.removeView(GatewayChooseAdapter.backView);
					GatewayChooseAdapter.padDialog.setVisibility(View.GONE);
				} else {
					exitDialog();
				}
				canQuit = true;

			}

		} catch (Exception e) {
			logger.error(new Date().toString() + " "
								+ Build.VERSION.RELEASE + " "
								+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

		return canQuit;

	}

	/**
	 * Shows the exit confirmation dialog.
	 */
	private void exitDialog() {
		try {
			AlertDialog.Builder waiteBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.logout_layout, null);
			if (Utils.isPad(this)) {
				LinearLayout llLog = (LinearLayout) view
						.findViewById(R.log.llLog);
				llLog.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtil
						.dip2px(this, 350), LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// The dialog is shown first and its content is then replaced with the inflated logout
			// layout.
			final AlertDialog jumpChoice = waiteBuilder.show();
			jumpChoice.setContentView(view);
			jumpChoice.setCanceledOnTouchOutside(true);
			jumpChoice.setCancelable(false);

			TextView tvMsg = (TextView) view.findViewById(R.log.tvMsg);
			ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view
					.findViewById(R.lg.btnCancel);
			ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view
					.findViewById(R.lg.btnOk);

			AndroidUtil.setArialBold(
					ChooseLocationActivity.this, btnOk.getTxtBtn());
			AndroidUtil.setArialBold(
					ChooseLocationActivity.this, btnCancle.getTxtBtn());
			AndroidUtil.setArialUniCode(
					ChooseLocationActivity.this, tvMsg);
			btnCancle.setBtnText(R.string.cancel);
			btnOk.setBtnText(R.string.exit);
			tvMsg.setText(R.string.exit_msg);
			btnCancle.setOnMyClickListener(new OnMyClickListener() {
				public void onMyClick(View v) {

					jumpChoice.dismiss();

				}
			});
			// Exit sends the user to the launcher and then ends the whole process with
			// System.exit(0).
			btnOk.setOnMyClickListener(new OnMyClickListener() {
				public void onMyClick(View v) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);

				}
			});

		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ Build.VERSION.RELEASE + " "
					+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	@Override
	public void rpcCmdCallback(Message msg) {
		try {
			// Marks activity for TimeoutTask, so the 60 s limit restarts with each reply.
			startTime = new Date(System.currentTimeMillis());
			if (msg.what == RpcJsonParm.IdSsdp) {
				// A null object signals the end of discovery; a non-null object is one found
				// gateway and is added to the scan list.
				if (msg.obj == null) {
					isDiscoverOver = true;
					if (LocationScan.instance.scanGateWayList != null
							&& LocationScan.instance.scanGateWayList.size() > 0) {
						LocationScan.instance.llEmptyText.setVisibility(View.GONE);
						LocationScan.instance.lvGateway.setVisibility(View.VISIBLE);
					} else {
						LocationScan.instance.tvEmptyText
								.setText(R.string.cloc_no_scan);
						LocationScan.instance.llEmptyText.setVisibility(View.VISIBLE);
						LocationScan.instance.lvGateway.setVisibility(View.GONE);
					}
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
						getActivityKit().dismissCancelbleProgress();
					}
				} else {

					LocationScan.instance
							.addScanList((RepLanIpGw) msg.obj);
				}

			} else if (msg.what == RpcJsonParm.IdConnected) {
				boolean iscon = (Boolean) msg.obj;
				if (iscon) {
					authen();
				} else {
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}

					disconnect();
					Utils.showAlertDialog(
							R.string.rpc_connectFail,
							this);
				}
			} else if (msg.what == RpcJsonParm.IdAuthen) {
				RepCommonResult rep = (RepCommonResult) msg.obj;
				if (rep.isTimeout()) {
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}
					disconnect();
					Utils.showAlertDialog(
							R.string.request_timeout, instance);

				} else {
					if (rep.getResult().getRetCode() != 0) {
						if (getActivityKit() != null) {
							getActivityKit().dismissLoadingDialog();
						}
						disconnect();
						Utils.showAlertDialog(BaseApp
								.getRetCodeString(rep.getResult().getRetCode()),
								instance);
					} else {
						// Authentication succeeded, so the gateway info is requested next.
						RpcCommand.getInstance().getIpGwInfo(false);
					}
				}
			} else if (msg.what == RpcJsonParm.IdGetIpGwInfo) {
				repG = (RepGetIpGwInfo) msg.obj;
				// A missing result is reported with the text for code -9.
				if (repG.getResult() == null) {
					Utils.showAlertDialog(BaseApp
							.getRetCodeString(-9), instance);
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}
					disconnect();
				} else {
					// The info and the schedule tag are stored before the timeout and return-code
					// checks, so they are set even when those checks fail.
					BaseApp.setIpGwInfo(repG);
					BaseApp.setTempSchedulerUpdateTag(repG.getResult()
							.getScheduleUpdateTag());
					if (repG.isTimeout()) {
						if (getActivityKit() != null) {
							getActivityKit().dismissLoadingDialog();
						}
						disconnect();
						Utils.showAlertDialog(
								R.string.request_timeout,
								instance);

					} else {
						if (repG.getResult().getRetCode() != 0) {
							if (getActivityKit() != null) {
								getActivityKit().dismissLoadingDialog();
							}
							disconnect();
							Utils.showAlertDialog(BaseApp.getRetCodeString(repG.getResult()
									.getRetCode()), this);
						} else {

							BaseApp.instance.setExtAddr(repG.getResult()
									.getExtAddrString());

							// get project tag from database, 
							// if the tag get from net != the tag from database not same, goto downloadfile;
							dtoLoginHis.setHostName(repG.getResult().getHostName());
							File fileProject = new File(SwitchUtil.getULTIPath(repG
									.getResult().getExtAddrString())
									+ "_project.xml");
							LoginHistoryDto fileTag = LoginHistoryDao
									.getLoginFileTag(repG.getResult().getExtAddrString());
							BaseApp.instance.setLoginInfo(LoginHistoryDao
									.getLoginHistory(repG.getResult().getExtAddrString(),
											dtoLoginHis.getGateway()));
							dtoLoginHis.setScheduleUpdateTag(fileTag
									.getScheduleUpdateTag());
							// The local project file is reused only when it exists and its stored
							// tag equals the gateway's. For example, gateway tag "5" against
							// stored tag "4" clears the stored info and starts a download.
							isFileProjectExist = 
									fileProject.exists()
									&& repG.getResult().getProjectUpdateTag()
											.equals(fileTag
													.getProjectUpdateTag());
							if (!isFileProjectExist) {
								SwitchUtil.deleteAllInfo(ChooseLocationActivity.this, BaseApp.instance.extAddr());
								RpcCommand.getInstance().downLoadFile(
										"project", repG.getResult()
												.getProjectUpdateTag(), false);
							} else {
								if (getActivityKit() != null) {
									getActivityKit().dismissLoadingDialog();
								}
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
								SeActivityUtil.openMainHome(
										this,
										repG.getResult(), dtoLoginHis);

							}
						}
					}

				}
			} else if (msg.what == RpcJsonParm.IdFileBegin) {
				RepFileBegin rep = (RepFileBegin) msg.obj;
				// Success needs no step here; the file contents arrive through the IdDownloadFile
				// branch.
				if (rep.isTimeout()) {
					getActivityKit().dismissLoadingDialog();
					disconnect();
					Utils.showAlertDialog(
							R.string.request_timeout,
							this);
				} else {
					if (rep.getResult().getRetCode() != 0) {
						disconnect();
						getActivityKit().dismissLoadingDialog();
						// Return code -103 also clears the stored info for this gateway before the
						// alert.
						if (rep.getResult().getRetCode() == -103) {
							SwitchUtil.deleteAllInfo(ChooseLocationActivity.this, BaseApp.instance.extAddr()); 
						}
						Utils.showAlertDialog(
								R.string.rpc_projectfileNotExist,
								instance);
					}
				}
			} else if (msg.what == RpcJsonParm.IdFileRecvData) {
				RepFile result = (RepFile) msg.obj;
				if (result.isTimeout()) {
					// Closes and drops the partly written project file so that a later download
					// starts a fresh stream.
					if (fout != null)
						fout.close();
					fout = null;
					Utils.showAlertDialog(
							R.string.request_timeout, instance);

					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}
					disconnect();
				} else if (result.getResult().getRetCode() != 0) {
					if (fout != null)
						fout.close();
					fout = null;
					Utils.showAlertDialog(BaseApp.getRetCodeString(result.getResult()
							.getRetCode()), instance);

					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}

					disconnect();
				}

			} else if (msg.what == RpcJsonParm.IdDownloadFile) {
				// Reset for each chunk; it becomes true again only after the last chunk is
				// written.
				isFileProjectExist = false;
				try {
					// Once a chunk has failed, later chunks are discarded and the connection
					// closed; the flag is cleared only by reConnect.
					if (hasErrorOnDownloadScheduler) {

						if (fout != null)
							fout.close();
						fout = null;
						this.disconnect();
					} else {

						RepFile rep = (RepFile) msg.obj;
						if (rep != null) {
							if (rep.isTimeout()) {
								getActivityKit().dismissLoadingDialog();
								hasErrorOnDownloadScheduler = true;
								Utils.showAlertDialog(
										R.string.request_timeout,
										this);
								this.disconnect();
							} else if (rep.getResult().getRetCode() != 0) {
								getActivityKit().dismissLoadingDialog();
								hasErrorOnDownloadScheduler = true;
								Utils.showAlertDialog(BaseApp.getRetCodeString(rep
										.getResult().getRetCode()), this);
								this.disconnect();
							} else {
								if (getActivityKit() != null) {
									getActivityKit().dismissLoadingDialog();
								}
								try {

									BaseApp.instance.setExtAddr(repG.getResult()
											.getExtAddrString());

									// The stream is opened on the first chunk, which truncates any
									// old file; later chunks append through the same stream.
									if (fout == null) {
										File pf = new File(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString()) + "_project.xml");
										if (!pf.exists())
											pf.createNewFile();
										fout = new FileOutputStream(pf);
									}
									// String.getBytes uses the platform default charset to encode
									// the chunk.
									fout.write(rep.getResult().getContent()
											.getBytes());

									// The last chunk closes the file and marks the project as
									// present, which lets the block below open the main home
									// screen.
									if (!rep.getResult().isMoreData()) {
										getActivityKit().dismissLoadingDialog();
										fout.close();
										fout = null;

										isFileProjectExist = true;

									}

								} catch (IOException e) {
									logger.error(new Date().toString() + " "
														+ Build.VERSION.RELEASE + " "
														+ Build.VERSION.SDK_INT, e);
									e.printStackTrace();
									hasErrorOnDownloadScheduler = true;
									this.disconnect();
								}
								if (isFileProjectExist) {
									if (timer != null) {
										timer.cancel();
										timer = null;
									}

									getActivityKit().dismissLoadingDialog();
									SeActivityUtil.openMainHome(this
											,
											repG.getResult(), dtoLoginHis);
								}
							}
						}

					}

				} catch (IOException e) {
					logger.error(new Date().toString() + " "
										+ Build.VERSION.RELEASE + " "
										+ Build.VERSION.SDK_INT, e);
					e.printStackTrace();
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}
					Utils.showAlertDialog(
							R.string.rpc_systemError, this);
					this.disconnect();

				}
			}
		} catch (Exception e) {
			// Any unexpected error in a branch ends the attempt by disconnecting, which also
			// cancels the timer.
			logger.error(new Date().toString() + " "
					+ Build.VERSION.RELEASE + " "
					+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
			if (getActivityKit() != null) {
				getActivityKit().dismissLoadingDialog();
			}
			disconnect();
		}
	}

	@Override
	public void eventCallback(Message msg) {
		super.eventCallback(msg);
	}
	
	/**
	 * 60,000 millisecond timeout
	 */
	private int timeOut = 60 * 1000;

	/**
	 * Runs on the thread that built the activity, so the timer and worker threads hand work back
	 * to it. Message 1 means timeout; any other message starts reConnect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (getActivityKit() != null) {
					getActivityKit().dismissLoadingDialog();
				}
				Utils.showAlertDialog(
						R.string.request_timeout,
						instance);
				disconnect();
			} else {
				reConnect();
			}
		}
	};

	/**
	 * Starts the timer, whose first check runs at once but cannot fire because startTime was just
	 * set. It then closes any existing socket on a worker thread before reConnect runs, or calls
	 * reConnect directly when no RPC instance exists.
	 */
	public void connect() {
		if (timer == null) {
			timer = new Timer();
		}
		startTime = new Date(System.currentTimeMillis());
		timer.schedule(new TimeoutTask(), 0, timeOut);
		if (RpcCommand.getInstance() != null && SslSocketKit.getInstance() != null) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					SslSocketKit.getInstance().disconnect();

                    handler.sendEmptyMessage(0);

				}
			};
			new Thread(runnable).start();
		} else {
            handler.sendEmptyMessage(0);
        }
	}

	/**
	 * Each step checks for null first, so repeated calls leave the timer and file alone and only
	 * repeat the socket close on a new thread.
	 */
	private void disconnect() {
		if (RpcCommand.getInstance() != null && SslSocketKit.getInstance() != null) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					SslSocketKit.getInstance().disconnect();
				}
			};
			new Thread(runnable).start();
		}
		if (timer != null) {
			logger.error(
					new Date().toString() + "timer is cancle");
			timer.cancel();
			timer = null;
		}
		if (fout != null) {
			try {
				fout.close();
			} catch (IOException e) {
				logger.error(new Date().toString() + " close project file", e);
			}
			fout = null;
		}

	}

	boolean isFileProjectExist = false;

	FileOutputStream fout = null;
	
	private boolean hasErrorOnDownloadScheduler = false;
	
	public void reConnect() {
		// Clears the download error so that a new attempt can accept chunks.
		hasErrorOnDownloadScheduler = false;
		try {
			RpcCommand.init(PlatForm.Android, this, 15);
			getActivityKit().showProgress(null, Integer.valueOf(R.string.loading));
			if (dtoLoginHis.getGateway().equals("111.111.111.111:111")) {

			}
			String gateway = dtoLoginHis.getGateway();
			if (gateway.indexOf(":") < 0) {
				gateway += ":55700";
			}
			String[] ipGate = gateway.split(":");
			// Only a false return is handled here; otherwise the outcome arrives later in the
			// IdConnected branch of rpcCmdCallback.
			if (!SwitchUtil.connect(this, ipGate)) {
				Utils.showAlertDialog(
						R.string.rpc_connectFail, this);
				disconnect();
				if (getActivityKit() != null) {
					getActivityKit().dismissLoadingDialog();
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
								+ Build.VERSION.RELEASE + " "
								+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends the saved password with the device id; the reply is handled in the IdAuthen branch.
	 */
	public void authen() {
		try {
			RpcCommand.getInstance().authen(
					dtoLoginHis.getPassword(),
					AndroidUtil.id(this), 
					false);

		} catch (Exception e) {
			logger.error(new Date().toString() + " "
								+ Build.VERSION.RELEASE + " "
								+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the Timer thread and only posts message 1 to the handler, so the dialog and
	 * disconnect run on the handler's thread.
	 */
	private class TimeoutTask extends TimerTask {

		@Override
		public synchronized void run() {

			Date now = new Date(System.currentTimeMillis());
			if (now.getTime() - startTime.getTime() >= timeOut) {
                handler.sendEmptyMessage(1);
			}

		}

	}
}
