/*
 * Lets a user long-press a device item in this layout and drag a copy of it onto the home grid, or
 * tap an item to open its control panel or refresh its state. A long press finds the child under
 * the finger and builds a container and a new sized view for that device. It snapshots that view
 * into a floating image added through WindowManager, hides the list and jumps to home. Move events
 * shift both the floating image and the view. Lifting the finger, or the polling runnable seeing
 * action_up, calls onDrop, which tears the drag down and either discards the view or saves its
 * position through HomeLocationDao. A non-null dragViewTemp is what routes touch events into drag
 * handling.
 */
package com.welvibex.electric.smarthome.allcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrator.fw.R;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.BottomLine;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.customview.MyScrollView;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.aircontrol.AirControlItemClickView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.television.TelevisionItemClickView;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleView;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

/**
 * Children are the device item views. setSclView, setLlMain and setParentRoot must be called
 * before a long press, because the drag code dereferences sclView, llMain and parentRoot without
 * null checks.
 */
@SuppressLint("NewApi")
public class ControlLayout extends LinearLayout implements
		GestureDetector.OnGestureListener {
	private WindowManager.LayoutParams windowParams;
	private WindowManager windowManager;
	private LinearLayoutForSizeChangeAbleView llHome;
	private GestureFrameLayout llMain;
	private LinearLayout dragLayout;
	private View dragView;
	/**
	 * Raw minus local coordinate at the press, which is this layout's screen origin; it converts
	 * between screen and layout coordinates.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private MyScrollView sclView;
	/**
	 * Set on ACTION_UP while no floating image exists and cleared on ACTION_DOWN. The runnables
	 * posted from onLongPress check it to abandon drag setup if the finger lifted first.
	 */
	private boolean action_up;
	private Context context;
	ImageView showView;
	/**
	 * The floating snapshot added to WindowManager; while non-null, onTouchEvent treats events as
	 * part of a drag.
	 */
	ImageView dragViewTemp;
	/**
	 * Half of the dragged view's size, measured only after it is laid out; used to center the
	 * image and the view on the finger.
	 */
	private int half_height;
	private int half_width;
	private View coverview;
	private LinearLayout parentRoot;
	/**
	 * The new view being placed on the home grid, created in onLongPress and positioned or removed
	 * in onDrop.
	 */
	private SizeChangeAbleView view;
	private HomeViewsDto dto;
	private GestureDetector detector;
	DrawBorderView borderView;
	/**
	 * Device of the pressed child, copied into the new view and used in onDrop as the storage key
	 * via getAddrEp.
	 */
	Device device;
	private static final Logger logger = LoggerFactory
			.getLogger(ControlLayout.class);
	private LinearLayout ctrTop;

	public ControlLayout(Context context) {
		super(context, null);
	}

	public ControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		detector = new GestureDetector(this);
	}

	public void setSclView(MyScrollView sclView) {
		this.sclView = sclView;
	}

	public LinearLayout getParentRoot() {
		return parentRoot;
	}

	public void setParentRoot(LinearLayout parentRoot) {
		this.parentRoot = parentRoot;
	}

	public GestureFrameLayout getLlMain() {
		return llMain;
	}

	public void setLlMain(GestureFrameLayout llMain) {
		this.llMain = llMain;
	}

	public LinearLayout getDragLayout() {
		return dragLayout;
	}

	public void setDragLayout(LinearLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	public LinearLayout getCtrTop() {
		return ctrTop;
	}

	public void setCtrTop(LinearLayout ctrTop) {
		this.ctrTop = ctrTop;
	}

	// 处理拖动逻辑，主要功能是手指移动时候，图标跟着移动
	int x;
	/**
	 * x and y hold the last raw screen coordinates seen by onTouchEvent, which the runnable and
	 * onDrop read; onLongPress and onSingleTapUp declare locals with the same names that hide
	 * them.
	 */
	int y;
	final Handler handler = new Handler();
	/**
	 * Polls every 5 ms after a drag starts and drops at the last raw position whenever action_up
	 * is true.
	 */
	Runnable run = new Runnable() {
		@Override
		public synchronized void run() {
			if (action_up)
				onDrop(x, y);
			if (run != null)
				handler.postDelayed(run, 5);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			x = (int) ev.getRawX();
			y = (int) ev.getRawY();
			// Drag in progress: the floating image exists, so moves and ups are handled here.
			if (dragViewTemp != null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					onDrop(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					onDrag(x, y);
					// Converts raw coordinates to layout coordinates and centers the view on the
					// finger. With raw x 500, offset 400 and half_width 60, the view's x becomes
					// 40; Y also subtracts the scroll so the view tracks the visible content.
					view.setX(x - half_width - dragOffsetX);
					view.setY(y - half_height - dragOffsetY
							- sclView.getScrollY());
					break;
				default:
					break;
				}
			} else {
				// No floating image yet. An up here means the finger lifted during setup, so if
				// the view already exists it is dropped straight away.
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					action_up = true;
					if (view != null) {
						parentRoot.setVisibility(View.GONE);
						SmartHomePadActivity.getInstance().jumpToHome();
						onDrop(x, y);
					}
				} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					action_up = false;
				}
			}
		} catch (Exception e) {
			// Removes the overlay on any failure so a stale image is not left floating over the
			// screen.
			if (dragViewTemp != null) {
				windowManager.removeView(dragViewTemp);
				dragViewTemp = null;
			}
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		// onDown returns true, so for ACTION_DOWN this returns true and the layout keeps receiving
		// the MOVE and UP events the drag relies on.
		return detector.onTouchEvent(ev);
	}

	public void onDrag(int xT, int yT) {
		try {
			windowParams.alpha = 0.6f; // 透明度
			// Window coordinates are the image's top-left corner, so subtracting half the size
			// keeps it centered under the finger.
			windowParams.x = xT - half_width;
			windowParams.y = yT - half_height;
			windowManager.updateViewLayout(dragViewTemp, windowParams); // 更新WindowManager中的参数

			llHome.dragView(borderView, xT, yT);
			// Inside the remove area, the delete strip turns red and the border preview is hidden
			// to show the item will be discarded; otherwise both are restored.
			if (view.findRemoveLocation((int) xT, (int) (yT))) {
				GestureFrameLayout.llRemove.setBackgroundColor(Color.RED);
				borderView.setVisibility(View.GONE);
			} else {
				GestureFrameLayout.llRemove.setBackgroundColor(context
						.getResources().getColor(R.color.rred));
				borderView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}

	private void onDrop(int xT, int yT) {
		Log.e("ControlLayout onDrop x>>>>y>>>>", xT + "  " + yT);
		try {
			// Teardown comes first so the drag UI disappears whatever the outcome, and the list is
			// re-enabled after being disabled in onLongPress.
			llMain.removeView(parentRoot);
			llHome.removeView(borderView);
			handler.removeCallbacks(run);
			view.removeControl(GestureFrameLayout.llRemove);
			SmartHomePadActivity.getInstance().lvShowList.setEnabled(true);
			if (dragViewTemp != null) {
				windowManager.removeView(dragViewTemp);
				dragViewTemp = null;
			}
			// A null toAddView means there is nowhere to place the item, so the new view is
			// discarded.
			if (LinearLayoutForSizeChangeAbleView.toAddView == null) {
				llHome.removeView(view);
			} else {
				llHome.adjustFingerLocation(xT, yT);
				llHome.setLastLocation(view);
				// Dropping on the remove area discards the view and rebuilds the add placeholder.
				if (view.findRemoveLocation(xT, yT)) {
					llHome.removeView(view);
					llHome.createAddView(false);
				} else {
					view.setVisibility(View.VISIBLE);
					view.setTag(device.getAddrEp());
					// Looks up an existing record of type 1 for this device. If none exists, a 1x1
					// record at the view's grid units is saved; if one exists, the device is
					// already on the home screen, so the duplicate is removed and an alert shown.
					dto = HomeLocationDao.getHomeViewsDto(1, device.getAddrEp());
					if (dto == null) {
						dto = new HomeViewsDto();
						dto.setExtAddr(BaseApp.instance.extAddr());
						dto.setHeight(1);
						dto.setWidth(1);
						dto.setLocationx(view.getUnitX(view.getX()));
						dto.setLocationy(view.getUnitY(view.getY()));
						dto.setImagePath("ddd");
						dto.setType(1);
						dto.setItemId(device.getAddrEp());
						long saveResult = HomeLocationDao.saveView(dto);
						String devType = device.getType();
						// The view is registered only when the save reports 1. Devices whose type
						// ends in one of these suffixes show a progress indicator and request
						// their on/off state.
						if (saveResult == 1) {
							view.setViewDto(dto);
							setHomeViewList();
							if(devType.endsWith("GDIMMER") || devType.endsWith("GSWITCH") || devType.endsWith("GAdaptr")|| devType.endsWith("GCURTAI")|| devType.endsWith("DOUBLEPOLE")){
								view.getPgbOnOff().setVisibility(View.VISIBLE);
								RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
							}
						}
					} else {
						llHome.removeView(view);
						Utils.showAlertDialog(com.welvibex.smarthome.R.string.homeViewRepeat, context);
					}
					// Reloads the saved layout for this extAddr so the grid reflects the new or
					// rejected item, then restores the add placeholder.
					llHome.setHomeViewsDtoList(HomeLocationDao
							.getHomeViewsDtoList(BaseApp.instance.extAddr()));
					llHome.createAddView(false);
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Entries in the activity's view list whose String tag equals the view's tag (device addrEp)
	 * are replaced by the view; if none match it is appended. Several matches all get replaced,
	 * and a non-String tag throws, which is caught and logged.
	 */
	private void setHomeViewList() {
		try {
			if (SmartHomePadActivity.getInstance().getListview().size() > 0) {
				boolean hadflag = false;
				for (int i = 0; i < SmartHomePadActivity.getInstance()
						.getListview().size(); i++) {
					if (((String) view.getTag()).equals((String) ((View) SmartHomePadActivity
							.getInstance().getListview().get(i)).getTag())) {
						SmartHomePadActivity.getInstance().getListview()
								.set(i, view);
						hadflag = true;
					}
				}
				if (!hadflag) {
					SmartHomePadActivity.getInstance().getListview().add(view);
				}
			} else {
				SmartHomePadActivity.getInstance().getListview().add(view);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Hit test: the child's screen position minus the offset gives its bounds in layout
	 * coordinates, compared with the local touch point. The last matching child that is not a
	 * BottomLine becomes dragView.
	 */
	@Override
	public void onLongPress(MotionEvent ev) {
		try {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragView = null;
			dragOffsetX = (int) (ev.getRawX() - x);
			dragOffsetY = (int) (ev.getRawY() - y);
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int[] locations = new int[2];
				v.getLocationOnScreen(locations);
				if (x >= locations[0] - dragOffsetX
						&& x <= locations[0] + v.getWidth() - dragOffsetX
						&& y >= locations[1] - dragOffsetY
						&& y <= locations[1] + v.getHeight() - dragOffsetY) {
					if(!(v instanceof BottomLine)) {
						dragView = v;
					}
				}
			}

			if (dragView != null) {
				device = ((DeviceLinearLayout) dragView).device;
				sclView.setTouchFlag(true);
				// Each long press builds a fresh container inside llMain. The two nested posts
				// wait for it, and then for the new view, to be laid out before their sizes are
				// read.
				llHome = new LinearLayoutForSizeChangeAbleView(context);
				llHome.intiView(llMain,false);
				llMain.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (!action_up) {
								borderView = new DrawBorderView(context);
								borderView.setMinimumHeight(half_height * 3);
								borderView.setMinimumWidth(half_width * 3);
								llHome.addView(borderView);
								view = llHome.addNewView();
								// Copies the pressed device into the new view, sized to the
								// container's unit width and height.
								view.setObjNoTask(device, "0", llHome.getvWidth(), llHome.getvHeight());
								view.setParentRoot(llHome);
								llHome.addView(view);
								llMain.addView(llHome);
								view.removeControl(GestureFrameLayout.llRemove);
								view.post(new Runnable() {
									@Override
									public void run() {
										try {
											if (!action_up) {
												// Measured here because getWidth and getHeight
												// return real values only after layout.
												half_width = view.getWidth() / 2;
												half_height = view.getHeight() / 2;
												view.destroyDrawingCache();
												view.setDrawingCacheEnabled(true);
												SmartHomePadActivity
														.getInstance().lvShowList
														.setEnabled(false);
												Bitmap bm = Bitmap
														.createBitmap(view
																.getDrawingCache());
												// These x and y are the onLongPress locals, so x
												// plus dragOffsetX is the raw finger x. With local
												// 100, offset 400 and half_width 60, the image's
												// left edge is 440, centered on the finger at 500.
												startDrag(
														bm,
														x - half_width
																+ dragOffsetX,
														y - half_height
																+ dragOffsetY);
												parentRoot
														.setVisibility(View.GONE);
												view.setVisibility(View.GONE);
												SmartHomePadActivity
														.getInstance()
														.jumpToHome();
												view.bringToFront();
												// Starts the polling runnable once the drag is fully
												// set up.
												if (run != null)
													handler.postDelayed(
															run, 5);
											}
										} catch (Exception e) {
											logger.error(
													new Date().toString()
													+ " "
													+ android.os.Build.VERSION.RELEASE
													+ " " 
													+ android.os.Build.VERSION.SDK_INT,e);
											e.printStackTrace();
										}
									}
								});
							}
						} catch (Exception e) {
							logger.error(new Date().toString() + " "
									+ android.os.Build.VERSION.RELEASE + " "
									+ android.os.Build.VERSION.SDK_INT, e);
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Uses the same hit test as onLongPress. For the hit child it shows its coverview briefly,
	 * hidden by AnimUtil's timer callback given 150. Air-conditioner and television views open
	 * their control panels; light, adaptor, curtain and double-pole views request status only
	 * while their pgwatting indicator is not visible, so no second request starts during a wait.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		try {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragOffsetX = (int) (ev.getRawX() - x);
			dragOffsetY = (int) (ev.getRawY() - y);
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int[] locations = new int[2];
				v.getLocationOnScreen(locations);
				if (x >= locations[0] - dragOffsetX
						&& x <= locations[0] + v.getWidth() - dragOffsetX
						&& y >= locations[1] - dragOffsetY
						&& y <= locations[1] + v.getHeight() - dragOffsetY) {
					if(!(v instanceof BottomLine)) {
						coverview = (View) v.findViewById(com.welvibex.smarthome.R.id.coverview);
						coverview.setVisibility(View.VISIBLE);
						AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
							@Override
							public void setOnTimerListener(boolean boolRs) {
								coverview.setVisibility(View.GONE);
							}
						}, 150);
					}
					if (v instanceof AirControlItemClickView) {
						AirControlItemClickView acview = (AirControlItemClickView) v;
						acview.showAcControllPanel();
					} else if(v instanceof TableLightView) {
						TableLightView ltview = (TableLightView) v;
						if(ltview.pgwatting.getVisibility()!= View.VISIBLE)
							ltview.getLightViewStatus();
					} else if(v instanceof AdaptrView) {
						AdaptrView adview = (AdaptrView) v;
						if(adview.pgwatting.getVisibility()!= View.VISIBLE)
							adview.getAdaptrStatus();
					} else if (v instanceof CurtainView) {
						CurtainView ctview = (CurtainView) v;
						if(ctview.pgwatting.getVisibility()!= View.VISIBLE)
							ctview.getCurtainStatus();	
					} else if (v instanceof TelevisionItemClickView) {
						TelevisionItemClickView acview = (TelevisionItemClickView) v;
						acview.showTvControllPanel();
					}else if(v instanceof DoublePoleView){
						DoublePoleView dpview = (DoublePoleView)v;
						if(dpview.pgwatting.getVisibility()!=View.VISIBLE)
							dpview.getDPStatus();
						 
					}
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		// Returning false leaves the tap unconsumed by this listener.
		return false;
	}

	private void startDrag(Bitmap bm, int x, int y) {
		try {
			Log.e("=-=startDrag===", x + ":" + y);
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = x;
			windowParams.y = y;
			// Twice the halves gives the view's size rounded down to even; a width of 121 gives
			// half 60 and a window 120 wide.
			windowParams.height = half_height * 2;
			windowParams.width = half_width * 2;
			// NOT_TOUCHABLE and NOT_FOCUSABLE let touches pass through the overlay, so this layout
			// keeps receiving the move and up events that steer it.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;
			ImageView iv = new ImageView(getContext());
			iv.setImageBitmap(bm);
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.addView(iv, windowParams);
			dragViewTemp = iv;
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
}
