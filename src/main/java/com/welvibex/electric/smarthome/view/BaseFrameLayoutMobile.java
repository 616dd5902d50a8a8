/*
 * Frame layout that drives dragging a scene or device tile onto the home grid and storing where it
 * lands. The drag state lives in static fields shared with other classes: the object being placed,
 * the target layout, the remove bar, the sliding menu and the last finger position. When
 * createflag is set, initView builds the tile and, once it has been laid out, snapshots it into a
 * floating window. dispatchTouchEvent then moves that window and the border preview, and on finger
 * up onDrop removes the window and either discards the tile or stores its grid position through
 * HomeLocationDao. A finger lifted before the window exists is remembered in action_up, so the
 * tile is dropped at once.
 */
package com.welvibex.electric.smarthome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrator.fw.R;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.MyScrollView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;
import java.util.Timer;

public class BaseFrameLayoutMobile extends FrameLayout implements
		GestureDetector.OnGestureListener {
	private static final Logger logger = LoggerFactory
			.getLogger(BaseFrameLayoutMobile.class);
	HomeViewsDto dto;
	/**
	 * Set outside this class to ask initView to create a tile for obj; cleared once the tile is
	 * dropped or its drag has started.
	 */
	public static boolean createflag = false;
	public static Context context;
	public static LinearLayout llRemove;
	public static Object obj;
	public static LinearLayoutForSizeChangeAbleViewMobile llHome;
	public static View coverView;
	private static DrawBorderView borderView;
	public static SlidingMenu sm;
	static ToAddNewView toAddView;
	/**
	 * Last finger position in screen coordinates, written by onDrag and shifted by handlerScl
	 * while the container scrolls.
	 */
	public static int x, y;
	public int[] parentLocation = new int[2];
	private static SizeChangeAbleViewMobile view;
	/**
	 * Per-drag guard so dispatchTouchEvent measures the offsets and half sizes only once; cleared
	 * in onDrop.
	 */
	private boolean exist;

	private static ImageView dragViewTemp;
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams windowParams;
	/**
	 * Half of the tile's width and height, used to centre the tile and its snapshot on the finger.
	 */
	private int width;
	private int height;
	public int dragOffsetX;
	public int dragOffsetY;

	public BaseFrameLayoutMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView scl;
	public Timer timer;

	// scrolls the container by 5px: what 1 = down, what 2 = up
	public Handler handlerScl = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				scl.smoothScrollBy(0, 5);
				if ((msg.obj instanceof SizeChangeAbleViewMobile)) {
					SizeChangeAbleViewMobile mobileShortcut = (SizeChangeAbleViewMobile) msg.obj;
					mobileShortcut.moveView(null, 1);
				} else {
					y += 5;
					onScrollDrag(x, y);
				}
			} else if (msg.what == 2) {
				scl.smoothScrollBy(0, -5);
				if ((msg.obj instanceof SizeChangeAbleViewMobile)) {
					SizeChangeAbleViewMobile mobileShortcut = (SizeChangeAbleViewMobile) msg.obj;
					mobileShortcut.moveView(null, 2);
				} else {
					y -= 5;
					onScrollDrag(x, y);
				}
			}
		}
	};

	/**
	 * Acts only when createflag is set. The new tile is added INVISIBLE so it is laid out without
	 * being seen. If the finger is already up (action_up), the tile is dropped at the stored
	 * position right away. Otherwise the snapshot is taken in a posted Runnable, because the tile
	 * has no size until layout has run.
	 */
	public void initView() {
		try {
			if (createflag) {
				SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
				ma.leftMenu.setVisibility(View.VISIBLE);
				ma.menuStatus.setVisibility(View.VISIBLE);
				ma.menuRoom.setVisibility(View.VISIBLE);
				ma.leftMenuBack.setVisibility(View.GONE);
				borderView = new DrawBorderView(context);
				borderView.setMinimumHeight(300);
				borderView.setMinimumWidth(300);
				borderView.setVisibility(View.GONE);
				llHome.addView(borderView);
				view = llHome.addNewView();
				if (obj instanceof AppScene) {
					view.setTvName(((AppScene) obj).getName());
				} else if (obj instanceof Device) {
					view.setTvName(((Device) obj).getName());
				}
				view.setDragObj(obj, "0", llHome.getvWidth(),
						llHome.getvHeight());
				view.setParentRoot(llHome);
				view.setVisibility(View.INVISIBLE);
				llHome.addView(view);
				llHome.setParentLocation();
				view.removeControl(llRemove);
				if (action_up) {
					onDrop(x, y);
					createflag = false;
				} else {
					exist = true;
					if (view != null) {
						view.post(new Runnable() {
							public void run() {
								try {
									// The finger may lift between posting and running, in which
									// case the tile is dropped instead of dragged.
									if (!action_up) {
										width = view.getWidth() / 2;
										height = view.getHeight() / 2;
										view.destroyDrawingCache();
										view.setDrawingCacheEnabled(true);
										if (view.getDrawingCache() != null
												&& createflag) {
											view.setVisibility(View.GONE);
											Bitmap bm = Bitmap.createBitmap(view
													.getDrawingCache());
											startDrag(bm, x - width, y - height);
											view.bringToFront();
										}
									} else {
										onDrop(x, y);
									}
									createflag = false;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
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
	 * removes the child views whose visibility differs from the given one
	 * 
	 * @param visable the visibility to keep
	 */
	private void removeGoneView(int visable) {
		// After a removal the next child shifts into index i, so i is stepped back to test it.
		// With children [hidden A, visible B] and VISIBLE kept, A is removed at i = 0, i becomes
		// -1, and the loop then checks B at index 0.
		try {
			for (int i = 0; i < llHome.getChildCount(); i++) {
				View view = llHome.getChildAt(i);
				if (view.getVisibility() != visable) {
					llHome.removeView(view);
					i--;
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
	 * Returning true for the down event lets onTouchEvent claim the gesture, so this layout keeps
	 * receiving its later events.
	 */
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public static SlidingMenu getSm() {
		return sm;
	}

	public static void setSm(SlidingMenu sm) {
		BaseFrameLayoutMobile.sm = sm;
	}

	public static LinearLayout getLlRemove() {
		return llRemove;
	}

	public static void setLlRemove(LinearLayout llRemove) {
		BaseFrameLayoutMobile.llRemove = llRemove;
	}

	/**
	 * Set when the finger lifts while a tile is pending but no floating snapshot exists yet; read
	 * by initView and reset by onDrop.
	 */
	private static boolean action_up = false;

	/**
	 * Runs before the children see the event, and always passes it on to super afterwards.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			int rawx = (int) ev.getRawX();
			int rawy = (int) ev.getRawY();
			int eventx = (int) ev.getX();
			int eventy = (int) ev.getY();
			if (!exist && view != null) {
				// rawX minus x gives the layout's left edge on screen; the vertical offset also
				// subtracts the remove bar's height.
				dragOffsetX = rawx - eventx;
				dragOffsetY = rawy - eventy - llRemove.getHeight();
				width = view.getWidth() / 2;
				height = view.getHeight() / 2;
				exist = true;
			}
			// While the snapshot window exists, the real tile stays GONE and is only repositioned
			// in layout coordinates, while the snapshot follows the raw screen coordinates.
			if (dragViewTemp != null) {
				if (view != null) {
					view.setVisibility(View.GONE);
					onDrag(rawx, rawy);
					llHome.scollTo(rawy, height, null);
					view.setX(eventx - width);
					view.setY(eventy - height);
				}
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					onDrop(rawx, rawy);
					// Clears out the children left hidden or gone by the drag.
					removeGoneView(View.VISIBLE);
					break;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP && createflag) {
				action_up = true;
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			// Turns the sliding menu's sliding back on, as onDrop does on a normal drop.
			sm.setSlidingEnabled(true);
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);

	}

	/**
	 * Moves the floating snapshot at 60% opacity so that its top-left corner is the finger
	 * position minus the half sizes. For example, a finger at (300, 800) with a 200x100 tile puts
	 * it at (200, 750). The finger position is also stored for handlerScl. Over the remove area
	 * the bar turns opaque red and the border preview is hidden; elsewhere the bar takes the rred
	 * colour and the border shows.
	 */
	public void onDrag(int x, int y) {
		try {
			windowParams.alpha = 0.6f;
			windowParams.x = x - width;
			windowParams.y = y - height;
			BaseFrameLayoutMobile.y = y;
			BaseFrameLayoutMobile.x = x;
			windowManager.updateViewLayout(dragViewTemp, windowParams);
			llHome.dragView(borderView, x, y);
			borderView.setVisibility(View.VISIBLE);
			if (view.findRemoveLocation(x, y)) {
				llRemove.setBackgroundColor(0xffff0000);
				borderView.setVisibility(View.GONE);// hide the border
			} else {
				llRemove.setBackgroundColor(context.getResources().getColor(
						R.color.rred));
				borderView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same remove-area and border update as onDrag, without moving the snapshot window.
	 */
	public void onScrollDrag(int x, int y) {
		try {
			llHome.dragView(borderView, x, y);
			borderView.setVisibility(View.VISIBLE);
			if (view.findRemoveLocation(x, y)) {
				llRemove.setBackgroundColor(0xffff0000);
				borderView.setVisibility(View.GONE);// hide the border
			} else {
				llRemove.setBackgroundColor(context.getResources().getColor(
						R.color.rred));
				borderView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GestureDetector detector = new GestureDetector(this);

	/**
	 * Tears down the drag in every case: snapshot window, timer, per-drag flags, border preview
	 * and remove control, then turns sliding back on. If the target layout has no toAddView, the
	 * tile is simply removed. Otherwise a tile dropped on the remove area is discarded. Anywhere
	 * else it is stored as a 1x1 entry at its grid cell, with type 0 for a scene and 1 for a
	 * device, keyed by scene id or address-endpoint.
	 */
	private void onDrop(int x, int y) {
		Log.e("BaseFrameLayoutMobile onDrop x>>>>y>>>>", x + "  " + y);
		try {
			if (dragViewTemp != null) {
				windowManager.removeView(dragViewTemp);
				dragViewTemp = null;
			}
			if (timer != null) {
				timer.cancel();
			}
			exist = false;
			action_up = false;
			llHome.removeView(borderView);
			view.removeControl(llRemove);
			sm.setSlidingEnabled(true);
			if (LinearLayoutForSizeChangeAbleViewMobile.toAddView == null) {
				llHome.removeView(view);
			} else {
				llHome.adjustFingerLocation(x, y);
				llHome.setLastLocation(view);
				if (view.findRemoveLocation(x, y)) {
					llHome.removeView(view);
					llHome.createAddView(false);
				} else {
					view.setVisibility(View.VISIBLE);
					HomeViewsDto dto = new HomeViewsDto();
					dto.setExtAddr(BaseApp.instance.extAddr());
					dto.setHeight(1);
					dto.setWidth(1);
					dto.setLocationx(view.getUnitX(view.getX()));
					dto.setLocationy(view.getUnitY(view.getY()));
					dto.setImagePath("ddd");
					HomeViewsDto homeDto;
					if (obj instanceof AppScene) {
						dto.setType(0);
						String appScn = ((AppScene) obj).getAppScnId();
						dto.setItemId(appScn);
						view.showSceneOnOff(((AppScene) obj).isStatus());
						view.setTag(((AppScene) obj).getAppScnId());
						homeDto = HomeLocationDao.getHomeViewsDto(0, appScn);
					} else {
						dto.setType(1);
						String addrEp = ((Device) obj).getAddrEp();
						dto.setItemId(addrEp);
						view.setTag(addrEp);
						homeDto = HomeLocationDao.getHomeViewsDto(1, addrEp);
					}
					// Only an item not yet on this home's grid is saved; a duplicate tile is
					// removed and an alert is shown. The view is registered only when saveView
					// returns 1.
					if (homeDto == null) {
						if (HomeLocationDao.saveView(dto) == 1) {
							view.setViewDto(dto);
							setHomeViewList();
							if (obj instanceof Device) {// device add success
														// need update
														// onoffstatus
								Device device = (Device) obj;
								String devType = device.getType();
								// For these device-type suffixes the tile shows a progress
								// indicator, and the current on/off state is requested over RPC.
								if (devType.endsWith("GDIMMER")
										|| devType.endsWith("GSWITCH")
										|| devType.endsWith("GCURTAI")
										|| devType.endsWith("GAdaptr")||devType.endsWith("DOUBLEPOLE")) {
									view.getPgbOnOff().setVisibility(
											View.VISIBLE);
									RpcCommand.getInstance().getOnOff(
											device.getIntAddr(),
											device.getIntEp(), 2, false); // on
																			// off
																			// device
								}
							}
						}
					} else {
						llHome.removeView(view);
						Utils.showAlertDialog(com.welvibex.smarthome.R.string.homeViewRepeat, context);
					}
					// The layout's entry list is reloaded from the database after either outcome,
					// so it matches what is stored.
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
	 * Keeps the activity's list of home views unique by tag. Every entry whose tag equals this
	 * tile's tag is replaced, and the tile is appended when none matches or the list is empty.
	 */
	private void setHomeViewList() {
		if (SmartHomePhoneActivity.instance.getListReturnView().size() > 0) {
			boolean hadflag = false;
			for (int i = 0; i < SmartHomePhoneActivity.instance
					.getListReturnView().size(); i++) {
				if (((String) view.getTag()).equals((String) SmartHomePhoneActivity.instance
						.getListReturnView().get(i).getTag())) {
					SmartHomePhoneActivity.instance.getListReturnView().set(i,
							view);
					hadflag = true;
				}
			}
			if (!hadflag) {
				SmartHomePhoneActivity.instance.getListReturnView().add(view);
			}
		} else {
			SmartHomePhoneActivity.instance.getListReturnView().add(view);
		}
	}

	/**
	 * The window is sized to twice the half sizes, so an odd dimension loses one pixel (101 px
	 * becomes 100). NOT_TOUCHABLE lets touches pass through to this layout, which keeps driving
	 * the drag. NOT_FOCUSABLE keeps input focus where it was.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		try {
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = x;
			windowParams.y = y;
			windowParams.height = height * 2;
			windowParams.width = width * 2;
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;
			dragViewTemp = new ImageView(context);
			dragViewTemp.setImageBitmap(bm);
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(dragViewTemp, windowParams);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

}
