/*
 * A draggable, resizable home-screen tile that shows one Device or AppScene inside a
 * LinearLayoutForSizeChangeAbleViewMobile grid and sends on/off commands for it. A touch goes
 * first to onTouchEvent, which records sizes and the touched edge and schedules a long press, and
 * then to the GestureDetector, whose onDown takes the screen position and the sibling tiles. A
 * long press starts a drag: a bitmap copy floats in a WindowManager overlay, the tile is hidden,
 * and a border and a remove bar appear. On release, onDrop deletes the tile, snaps and saves it,
 * or sends it back, and dropping it near its own cell switches it into resize mode. In resize
 * mode, moves stretch one edge and release rounds the size to 1, 2 or 4 grid units through
 * setLastSizeAction and setLastSize. Static fields of BaseFrameLayoutMobile (coverView, toAddView,
 * llRemove, sm) are shared with the other tiles, and command replies arrive through
 * showDeviceOnOff, setOnOffTog and setSceneOnOff.
 */
package com.welvibex.electric.smarthome.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.ResizeView;
import com.welvibex.electric.smarthome.aircontrol.AcControllPanelView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SizeChangeAbleViewMobile extends FrameLayout implements GestureDetector.OnGestureListener {
	
	private static final Logger logger = LoggerFactory.getLogger(SizeChangeAbleViewMobile.class);
	/**
	 * Created in startDrag when a drag begins and reused by moveView to move the floating copy.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Screen position of this tile, taken in onDown. It is the drag's starting point, the target
	 * for a return in onDrop, and the fixed corner for right and bottom resizing.
	 */
	private int[] location = new int[2];
	private GestureDetector detector;
	private Context context;
	/**
	 * Edge being resized: 0 for none, then 1 right, 2 left, 3 top, 4 bottom. It is reset to 0 on
	 * every ACTION_DOWN and set by adjustDirection.
	 */
	private int direction;
	/**
	 * Gap in pixels between grid cells. It appears in every snapping tolerance, in the unit sizes
	 * in setLastSizeAction and in getUnitX/getUnitY.
	 */
	private int offset = 1;
	/**
	 * True from the start of a long-press drag until onDrop handles the release. While it is set,
	 * moveView moves the tile and the parent auto-scrolls.
	 */
	private boolean dragAbleFlag;
	private boolean resizeAbleFlag;
	/**
	 * Size of one grid unit, given by the parent through setWidth/setHeight. Resizing never goes
	 * below it, and it is the divisor when sizes are saved as unit counts.
	 */
	private int width;
	private int height;
	/**
	 * Width of the edge band in which a touch grabs an edge for resizing. The constructor replaces
	 * this start value with 25dp.
	 */
	private int dragZone = 35;
	private ResizeView resizeView;
	/**
	 * Either a Device or an AppScene; every branch on type tests Device or AppScene and casts the
	 * other way.
	 */
	private Object obj;

	/**
	 * Floating bitmap copy of the tile held by the WindowManager while dragging; onDrop removes it
	 * and sets it back to null.
	 */
	ImageView dragViewTemp;
	private int[] parentLocation = new int[2];
	/**
	 * Top-left corners of the grid cells in the parent's coordinates, compared with getX/getY when
	 * snapping.
	 */
	private List<Integer[]> locationList;

	/**
	 * Screen position of the remove bar. findRemoveLocation fills it lazily while its y is 0, and
	 * moveView refreshes it on every drag move.
	 */
	int[] reLocation = new int[2];
	/**
	 * Tiles in the parent, cleared on ACTION_DOWN and refilled by onDown. It includes this tile,
	 * which adjustIntersectView skips.
	 */
	List<View> listAll = new ArrayList<View>();

	/**
	 * Screen bottom-right corner from onDown. Left and top resizing keep this corner fixed.
	 */
	private int bottomX;
	private int bottomY;
	/**
	 * Dark translucent overlay shown over the tile while its device is reported off.
	 */
	View cview = null;
	/**
	 * Screen position minus parent-relative position, taken in onDown. Subtracting these from a
	 * screen coordinate gives the value for setX/setY.
	 */
	private float offsetX;
	private float offsetY;

	private boolean addView;
	private LinearLayoutForSizeChangeAbleViewMobile parentRoot;
	private HomeViewsDto viewDto;
	private ResizableImageView imageHome;
	private ImageView imgWarning;
	private Button btnDetail;
	private TextView tvName;
	/**
	 * Half of the tile size, taken on ACTION_DOWN. It centres the dragged copy under the finger
	 * and bounds the move limits.
	 */
	private int width_half;
	private int height_half;

	/**
	 * Tile size at touch-down. setLastSizeAction replaces these with the measured target size, and
	 * onDrop uses the width as the base of its one-fifth movement threshold.
	 */
	int widthTemp;
	int heightTemp;

	List<View> listIntersectView = new ArrayList<View>();
	/**
	 * Last finger position in screen coordinates. Auto-scroll steps from the parent (a null event
	 * in moveView) move rawY from here.
	 */
	int rawX = 0;
	int rawY = 0;
	final Handler handler = new Handler();
	private ProgressBar pgbOnOff;

	/**
	 * Highlight layer: alpha 0.5 while a finger is down, 0 after release or cancel.
	 */
	private View selectcover;
	private ImageView imgToggle;
	boolean turnOffFlag;

	private LibrarySelectImgDto libdto;
	/**
	 * Holds a resolved colour value from getColor, not a resource id: light green for on, AC, TV
	 * and library images, selected_view for a device that is off.
	 */
	private int backgroundId;

	/**
	 * Posted 1000 ms after ACTION_DOWN and removed on ACTION_UP, ACTION_CANCEL and in onLongPress.
	 * Its body matches onLongPress, so whichever of the two runs first starts the drag.
	 */
	Runnable mLongPressed = new Runnable() {
		@Override
		public void run() {
			try {
				// No drag starts while a resize-mode cover is on screen.
				if (BaseFrameLayoutMobile.coverView == null) {
					parentRoot.removeView(BaseFrameLayoutMobile.toAddView);
					// Takes any other tile out of resize mode so that only one tile is ever being
					// changed.
					for (View view : listAll) {
						if (view instanceof SizeChangeAbleViewMobile) {
							SizeChangeAbleViewMobile view1 = (SizeChangeAbleViewMobile) view;
							if (view1.isResizeAbleFlag()) {

								view1.setResizeAbleFlag(false);
								view1.invalidate();
							}
						}
					}
					// Set back to false in onDrop when the drag ends.
					parentRoot.getScl().setTouchFlag(true);
					// The cache is dropped and rebuilt so the snapshot shows the tile as it looks
					// now; createBitmap copies it, so the overlay keeps its own image.
					destroyDrawingCache();
					setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(getDrawingCache());
					// The overlay starts at the screen position onDown recorded, exactly over the
					// tile.
					startDrag(bm, location[0], location[1]);
					dragAbleFlag = true;
					BaseFrameLayoutMobile.sm.setSlidingEnabled(false);

					parentRoot.getLocationOnScreen(parentLocation);
					borderView = new DrawBorderView(context);
					borderView.setMinimumHeight(height_half * 3);
					borderView.setMinimumWidth(width_half * 3);
					// The border marks the tile's current cell at its full size; moveView redraws
					// it as the tile moves.
					borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, false);
					parentRoot.addView(borderView);
					// removeControl toggles, so this shows the hidden remove bar and the
					// removeControl call in onDrop hides it again.
					removeControl(BaseFrameLayoutMobile.llRemove);
					// Only the overlay and the border stay visible while dragging; onDrop makes
					// the tile visible again.
					setVisibility(View.GONE);
					bringToFront();
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
				e.printStackTrace();
			}
		}
	};

	private DrawBorderView borderView;
	
	/**
	 * Inflates the tile layout into this FrameLayout and gets its child views. Errors are logged
	 * and not rethrown, so a failed lookup leaves the fields null.
	 */
	public SizeChangeAbleViewMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_view_layout, this, true);
		this.context = context;
		dragZone = AndroidUtil.dip2px(context, 25);

		try {
			detector = new GestureDetector(this);
			imageHome = (ResizableImageView) findViewById(R.home.imgHome);
			imgWarning = (ImageView) findViewById(R.home.imgWarning);
			btnDetail = (Button) findViewById(R.home.btnDetail);
			tvName = (TextView) findViewById(R.home.tvName);
			selectcover = findViewById(R.home.selectcover);
			imgToggle = (ImageView) findViewById(R.home.imgToggle);
			AndroidUtil.setArialBold(context, tvName);
			pgbOnOff = (ProgressBar) findViewById(R.home.pgbOnOff);

			// Adds the detail view to the parent, then requests fresh state so that view is filled
			// by the replies. A scene queries each of its devices.
			btnDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						LinearLayout layout = showDetailLayout();
						if (layout != null) {
							parentRoot.addView(layout);
							if (obj instanceof Device) {
								requestByDevice((Device) obj);
							} else {
								requestByAppScene((AppScene) obj);
							}
							parentRoot.getScl().setTouchFlag(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}

	}

	public SizeChangeAbleViewMobile(Context context) {
		this(context, null);
	}

	/**
	 * Picks queries by the device-type suffix: GDIMMER and GAdaptr get on/off and level, GCURTAI
	 * level only, GSWITCH and DOUBLEPOLE on/off only; any other type sends nothing.
	 */
	private void requestByDevice(Device device) {
		try {
			if (device.getType().endsWith("GDIMMER")) {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			} else if (device.getType().endsWith("GCURTAI")) {
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			} else if (device.getType().endsWith("GSWITCH")) {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			} else if (device.getType().endsWith("GAdaptr")) {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			} else if (device.getType().endsWith("DOUBLEPOLE")) {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	private void requestByAppScene(AppScene appScene) {
		for (Device device : appScene.getListDevice()) {
			requestByDevice(device);
		}
	}

	public Object getObj() {
		return obj;
	}

	public ProgressBar getPgbOnOff() {
		return pgbOnOff;
	}

	public void setPgbOnOff(ProgressBar pgbOnOff) {
		this.pgbOnOff = pgbOnOff;
	}

	public ImageView getImgWarning() {
		return imgWarning;
	}

	public void setImgWarning(ImageView imgWarning) {
		this.imgWarning = imgWarning;
	}

	/**
	 * Stores the item and loads its image on a background thread through ShowSceneItemTask. The
	 * task reads the obj field when it runs, so it shows whatever obj holds at that moment.
	 */
	public synchronized void setObj(Object obj, String which, int swidth, int sheight) {
		this.obj = obj;
		ShowSceneItemTask aa = new ShowSceneItemTask();
		aa.execute(which, swidth, sheight);
	}

	/**
	 * Synchronous counterpart of setObj, used while resizing so the image matches each new size at
	 * once. Only the scene bitmap is scaled to swidth × sheight; the device bitmap is set as
	 * returned.
	 */
	public synchronized void setDragObj(Object obj, String which, int swidth, int sheight) {
		try {
			this.obj = obj;
			if (obj instanceof AppScene) {
				AppScene scene = (AppScene) obj;
				// Trigger scenes get no toggle icon; every other control type shows it.
				if (!"Trigger".equals(scene.getCtrlType()))
					imgToggle.setVisibility(View.VISIBLE);
				Bitmap bmp = SwitchUtil.getSceneBitmap(scene, context, which);
				if (bmp != null) {
					setImageHome(scaleBitmap(bmp, swidth, sheight));
				} else {
					// The type argument separates the lookup keys: 1 for a scene id, 2 for a
					// device address/endpoint, as in ShowSceneItemTask.
					libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
					if (libdto != null) {
						setImageHomeById(libdto.getWhiteImgId());
						backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
						setBackgroundColor(backgroundId);
					}
				}
				btnDetail.setVisibility(View.VISIBLE);
				setTvName(scene.getName());

			} else {
				Device dev = (Device) obj;
				String type = dev.getType();
				// AC and TV tiles are always shown light green whatever their on/off state; other
				// devices turn selected_view when off.
				if (type.endsWith("AC") || type.endsWith("TV")) {
					backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
				} else {
					if (!dev.isOnOff())
						backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
					else
						backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
				}
				showDeviceDetailBtn(type, dev.isOnOff());
				setBackgroundColor(backgroundId);
				Bitmap bm = SwitchUtil.getDeviceBitmap(dev, context, which);
				if (bm != null) {
					setImageHome(bm);
				} else {
					libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
					if (libdto != null) {
						setImageHomeById(libdto.getWhiteImgId());
					} else {
						setImageHomeById(SwitchUtil.showDeviceWhiteImage(type));
					}
				}
				setTvName(dev.getName());
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * A zero target size returns the bitmap unchanged, because createScaledBitmap rejects
	 * non-positive dimensions.
	 */
	private Bitmap scaleBitmap(Bitmap bmp, int swidth, int sheight) {
		if(swidth==0||sheight==0){
			return bmp;
		}
		return Bitmap.createScaledBitmap(bmp, swidth, sheight, true);
	}

	public HomeViewsDto getViewDto() {
		return viewDto;
	}

	public void setViewDto(HomeViewsDto viewDto) {
		this.viewDto = viewDto;
	}

	public ImageView getImageHome() {
		return imageHome;
	}

	public void setImageHome(Bitmap bmp) {
		// FIT_XY stretches a full-tile bitmap to fill the image view.
		imageHome.setScaleType(ImageView.ScaleType.FIT_XY);
		imageHome.setImageBitmap(bmp);
	}

	/**
	 * Resource icons are drawn centred in a fixed 40dp square rather than stretched.
	 */
	public void setImageHomeById(int image) {
		imageHome.setImageResource(image);
		imageHome.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = AndroidUtil.dip2px(context, 40);
		imageHome.setLayoutParams(new FrameLayout.LayoutParams(size, size));
	}

	public Button getBtnDetail() {
		return btnDetail;
	}

	public void setBtnDetailVisibilty(boolean visiable) {
		if (visiable)
			btnDetail.setVisibility(View.VISIBLE);
		else
			btnDetail.setVisibility(View.GONE);
	}

	public TextView getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName.setText(tvName);
	}

	public boolean isResizeAbleFlag() {
		return resizeAbleFlag;
	}

	public void setResizeAbleFlag(boolean resizeAbleFlag) {
		this.resizeAbleFlag = resizeAbleFlag;
	}

	public boolean isAddView() {
		return addView;
	}

	public void setAddView(boolean addView) {
		this.addView = addView;
	}

	public List<Integer[]> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<Integer[]> locationList) {
		this.locationList = locationList;
	}

	public LinearLayoutForSizeChangeAbleViewMobile getParentRoot() {
		return parentRoot;
	}

	/**
	 * The parent's screen position taken here is refreshed in moveView and when a drag starts.
	 */
	@SuppressLint("NewApi")
	public void setParentRoot(LinearLayoutForSizeChangeAbleViewMobile myLinearLayout) {
		myLinearLayout.getLocationOnScreen(parentLocation);
		this.parentRoot = myLinearLayout;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * True when the finger is within the remove bar's horizontal span and at or above its bottom
	 * edge; there is no upper limit. Example: bar at (0, 50) sized 720×100 gives true for (300,
	 * 120) and false for (300, 160).
	 */
	public boolean findRemoveLocation(int rawX, int rawY) {
		try {
			if (reLocation[1] == 0)
				BaseFrameLayoutMobile.llRemove.getLocationOnScreen(reLocation);
			return rawY <= reLocation[1] + BaseFrameLayoutMobile.llRemove.getHeight() && rawX >= reLocation[0] && rawX <= reLocation[0] + BaseFrameLayoutMobile.llRemove.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private float movex, movey;

	/**
	 * Two modes. A null event is an auto-scroll step from the parent: scrollDirection 1 moves rawY
	 * 5 px down and 2 moves it 5 px up. An event is a finger move and acts only while dragging.
	 */
	@SuppressLint("NewApi")
	public void moveView(MotionEvent eve, int scrollDirection) {
		try {
			parentRoot.getLocationOnScreen(parentLocation);
			if (eve == null) {
				if (scrollDirection == 1) {
					rawY += 5;
					// Keeps the finger inside the parent. Example: parent top 100, height 1000,
					// half height 60: rawY 1030 stays, rawY 1045 becomes 1100 - 120 = 980.
					rawY = rawY < parentLocation[1] + parentRoot.getHeight() - height_half ? rawY : parentLocation[1] + parentRoot.getHeight() - height_half * 2;
				} else if (scrollDirection == 2) {
					rawY -= 5;
					rawY = rawY < parentLocation[1] + height_half ? parentLocation[1] : rawY;
				}
				// The parent turns the finger position into its location[1], which becomes the
				// tile's new Y below.
				parentRoot.adjustFingerLocation(rawX, rawY);
				Log.e("getX", getX() + "");
				// The border's last argument is true only when another tile overlaps.
				if (adjustIntersectView() == 2 || adjustIntersectView() == 1) {
					borderView.initParams(getX(), parentRoot.location[1], width_half * 2, height_half * 2, false);
				} else {
					borderView.initParams(getX(), parentRoot.location[1], width_half * 2, height_half * 2, true);
				}
				setY(parentRoot.location[1]);
			} else {
				rawX = (int) eve.getRawX();
				rawY = (int) eve.getRawY();
				// x and y are relative to this tile, unlike the raw screen values above.
				int x = (int) eve.getX();
				int y = (int) eve.getY();

				if (dragAbleFlag) {

					if (dragViewTemp != null) {
						// The floating copy is drawn 60% opaque and centred under the finger.
						windowParams.alpha = 0.6f;
						windowParams.x = (int) (rawX - width_half);
						windowParams.y = (int) (rawY - height_half);
						windowManager.updateViewLayout(dragViewTemp, windowParams);
					}

					// Refreshed on every move so the remove test uses the bar's current place
					// during its slide animation.
					BaseFrameLayoutMobile.llRemove.getLocationOnScreen(reLocation);
					if (findRemoveLocation(rawX, rawY)) {
						BaseFrameLayoutMobile.llRemove.setBackgroundColor(Color.RED);
						borderView.setVisibility(View.GONE);
					} else {
						BaseFrameLayoutMobile.llRemove.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.rred));
						borderView.setVisibility(View.VISIBLE);
					}

					// Horizontal moves are made only for finger input (scrollDirection 3), and
					// only while the finger is more than half a tile inside the parent.
					// Subtracting the half width centres the tile: X 200, finger x 150, half 120
					// gives 230.
					if (rawX > parentLocation[0] + width_half && rawX < parentLocation[0] + parentRoot.getmWidth() - width_half && scrollDirection == 3) {
						setX(getX() + x - width_half);
					}
					if (rawY > parentLocation[1] + height_half && rawY < parentLocation[1] + parentRoot.getHeight() - height_half) {
						float positiony = getY() + y - height_half;
						setY(positiony);
					}
					// Keeps the largest distance from the starting screen position on each axis.
					// onDrop compares it with one fifth of the tile size to decide on resize mode,
					// then sets it back to zero.
					movex = (movex > Math.abs(location[0] - (getX() + parentLocation[0]))) ? movex : Math.abs(location[0] - (getX() + parentLocation[0]));
					movey = (movey > Math.abs(location[1] - (getY() + parentLocation[1]))) ? movey : Math.abs(location[1] - (getY() + parentLocation[1]));
					// snap to the first grid cell close enough to the current position
					for (Integer[] location : locationList) {
						// Tolerance is half a unit plus the gap. With width 200 and offset 10, any
						// cell within 105 px of the shifted position on both axes is taken.
						if ((Math.abs(location[0] - getX() - offset) <= ((width + offset) / 2)) && (Math.abs(location[1] - getY() - offset) <= ((height + offset) / 2))) {
							setX(location[0]);
							setY(location[1]);
							break;
						}
					}
					if (adjustIntersectView() == 2 || adjustIntersectView() == 1) {
						borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, false);
						Log.e("adjustIntersectView", getY() + "");
					} else {
						borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, true);
					}
					borderView.invalidate();
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Ends a drag and opens or closes resize mode. isRefresh is false after a resize, so the
	 * parent's resetLocation is skipped. The position is read before anything moves the tile.
	 */
	private void onDrop(int rawX, int rawY, boolean isRefresh) {
		try {
			Log.e(">>>>>>onDrop", rawX + " " + rawY);
			float locationX = getX();
			float locationY = getY();

			if (dragAbleFlag) {
				dragAbleFlag = false;
				removeControl(BaseFrameLayoutMobile.llRemove);
				parentRoot.getScl().setTouchFlag(false);
				if (dragViewTemp != null) {
					// The overlay must be taken out of the WindowManager, or it would stay on
					// screen after the tile reappears.
					windowManager.removeView(dragViewTemp);
					dragViewTemp = null;
					setVisibility(View.VISIBLE);
				}
				// Stops the parent's auto-scroll timer, which otherwise would keep calling
				// moveView with null events.
				if (parentRoot.timer != null) {
					parentRoot.timer.cancel();
					parentRoot.timer = null;
				}
				// Dropped over the remove bar: the tile and its record are deleted, the grid list
				// is reloaded and the add tile is rebuilt. The early return skips the resize
				// handling below.
				if (findRemoveLocation(rawX, rawY)) {
					parentRoot.removeView(this);
					HomeLocationDao.deleteHomeViews(viewDto.getType(), viewDto.getItemId());
					BaseFrameLayoutMobile.llRemove.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.rred));
					BaseFrameLayoutMobile.sm.setSlidingEnabled(true);
					parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr()));
					parentRoot.createAddView(false);
					return;
				} else {
					// Snapping and saving happen only on free space. A drop over another tile or
					// view returns the tile to its cell.
					if (adjustIntersectView() == 2) {
						for (Integer[] location : locationList) {
							if ((Math.abs(location[0] - locationX) <= width / 2) && (Math.abs(location[1] - locationY) <= height / 2)) {
								setX(location[0]);
								setY(location[1]);
								// The saved location is in 1-based grid units (see getUnitX), not
								// pixels.
								viewDto.setLocationx(getUnitX(getX()));
								viewDto.setLocationy(getUnitY(getY()));
								HomeLocationDao.saveView(viewDto);
								parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr()));
								// dropped back on its original cell with little movement: enter resize mode
								if (location[0] == (this.location[0] - offsetX) && location[1] == (this.location[1] - offsetY)) {
									// Example: a tile 240 px wide that moved at most 40 px (under
									// 48) enters resize mode; one that moved 60 px does not.
									if (movex > (widthTemp / 5) || movey > (heightTemp / 5)) {
										resizeAbleFlag = false;
									} else {
										resizeAbleFlag = true;
									}
								}
							}
						}
					} else {

						// Back to the starting cell: screen position minus the parent offset. The
						// same position is set again by a runnable 20 ms later.
						setX(this.location[0] - offsetX);
						setY(this.location[1] - offsetY);
						this.postDelayed(new Runnable() {
							@Override
							public void run() {
								setX(SizeChangeAbleViewMobile.this.location[0] - offsetX);
								setY(SizeChangeAbleViewMobile.this.location[1] - offsetY);
							}
						}, 20);
					}
				}
			}
			movex = 0;
			movey = 0;

			if (resizeAbleFlag) {
				parentRoot.getScl().setTouchFlag(true);
				btnDetail.setClickable(false);
				BaseFrameLayoutMobile.sm.setSlidingEnabled(false);

				// One cover per screen: a black layer at 60% opacity over the whole parent.
				// Tapping it leaves resize mode, drops the ResizeView, rebuilds the add tile and
				// re-enables the detail button.
				if (BaseFrameLayoutMobile.coverView == null) {
					BaseFrameLayoutMobile.coverView = new View(context);
					BaseFrameLayoutMobile.coverView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					parentRoot.addView(BaseFrameLayoutMobile.coverView);
					BaseFrameLayoutMobile.coverView.setBackgroundColor(Color.BLACK);
					BaseFrameLayoutMobile.coverView.setAlpha(0.6f);
					BaseFrameLayoutMobile.coverView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							parentRoot.removeView(BaseFrameLayoutMobile.coverView);
							resizeAbleFlag = false;

							BaseFrameLayoutMobile.sm.setSlidingEnabled(true);
							parentRoot.getScl().setTouchFlag(false);
							BaseFrameLayoutMobile.coverView = null;
							parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr()));
							parentRoot.createAddView(false);
							btnDetail.setClickable(true);
							removeView(resizeView);
							resizeView = null;
							invalidate();

						}
					});
					// The cover was just added above all children, so this tile is brought in
					// front of it to stay usable.
					this.bringToFront();
				}

				// The handle overlay is created once, at the tile's current size; the change*Size
				// methods update it afterwards.
				if (resizeView == null) {
					resizeView = new ResizeView(context);
					resizeView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					resizeView.initParams(getWidth(), getHeight(), resizeAbleFlag);
					addView(resizeView);
				}
			} else {
				BaseFrameLayoutMobile.sm.setSlidingEnabled(true);
				parentRoot.createAddView(false);
			}

			invalidate();
			if (isRefresh) {
				// Assumes the direct parent is the grid layout; resetLocation lets it rearrange
				// the tiles after the move.
				LinearLayoutForSizeChangeAbleViewMobile aa = (LinearLayoutForSizeChangeAbleViewMobile) getParent();
				aa.resetLocation();
			}
		} catch (Exception e1) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e1);
			e1.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void onDrop(int rawX, int rawY) {
		onDrop(rawX, rawY, true);
	}

	/**
	 * Applies a size chosen by setLastSizeAction and saves it. The image is redrawn for the
	 * picture variant SwitchUtil.getPicNum picks for the new size against one unit.
	 */
	@SuppressLint("NewApi")
	private void setLastSize(int width, int height) {
		try {
			Log.e(">>>>>>>setLastSize111", "setLastSize");
			setDragObj(obj, SwitchUtil.getPicNum(width, height, this.width, this.height), width, height);
			Log.e(">>>>>>>setLastSize222", "setLastSize");
			if (resizeView != null)
				resizeView.initParams(width, height);
			if (cview != null)
				cview.setLayoutParams(new FrameLayout.LayoutParams(width, height));

			// Right and bottom resizing keep the top-left corner. Left and top resizing move the
			// tile so the bottom-right corner from onDown stays put: X = bottomX - width -
			// offsetX.
			if (direction == 1) {
				setLayoutParams(new FrameLayout.LayoutParams(width, height));
			} else if (direction == 2) {
				setX(bottomX - width - offsetX);
				setY(bottomY - height - offsetY);
				setLayoutParams(new FrameLayout.LayoutParams(width, height));
			} else if (direction == 3) {
				setX(bottomX - width - offsetX);
				setY(bottomY - height - offsetY);
				setLayoutParams(new FrameLayout.LayoutParams(width, height));
			} else if (direction == 4) {
				setLayoutParams(new FrameLayout.LayoutParams(width, height));
			}
			// Integer division gives unit counts: with unit width 200 and gap 10, sizes 200, 410
			// and 830 are saved as 1, 2 and 4.
			viewDto.setHeight(height / this.height);
			viewDto.setWidth(width / this.width);
			viewDto.setLocationx(getUnitX(getX()));
			viewDto.setLocationy(getUnitY(getY()));
			Log.e(">>>>>>>setLastSize333", "setLastSize");
			HomeLocationDao.saveView(viewDto);
			Log.e(">>>>>>>setLastSize444", "setLastSize");
			parentRoot.invalidate();
			Log.e(">>>>>>>setLastSize555", "setLastSize");
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * New width is the finger's distance from the left edge, never under one unit. Example: left
	 * 100, finger 420, unit 200 gives 320; finger 250 gives 200. Ignored once the finger passes
	 * the parent's right edge.
	 */
	private void changeRightSize(int rawX, int rawY) {
		try {
			if (rawX < parentRoot.getWidth() + parentLocation[0]) {
				int i = rawX - location[0] >= width ? rawX - location[0] : width;
				if (resizeView != null) {
					resizeView.initParams(i, getHeight());
					setDragObj(obj, SwitchUtil.getPicNum(i, getHeight(), width, height), i, getHeight());

				}
				if (cview != null)
					cview.setLayoutParams(new FrameLayout.LayoutParams(i, getHeight()));

				setLayoutParams(new FrameLayout.LayoutParams(i, getHeight()));

			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	// Returns 2 when nothing overlaps, 0 when another tile overlaps, 1 when only other views overlap.
	private int adjustIntersectView() {
		// Compares screen rectangles. It checks whether a corner of this tile lies in the other
		// view, whether a corner of the other lies in this one, and two cases where one crosses
		// the other completely. The comparisons include equality, so tiles that only touch count
		// as overlapping. An exception returns 0, the tile-overlap result.
		try {
			int[] locationTemp = new int[2];
			int[] moveLocation = new int[2];
			getLocationOnScreen(moveLocation);
			float x1 = moveLocation[0];
			float x2 = moveLocation[0] + getWidth();
			float y1 = moveLocation[1];
			float y2 = moveLocation[1] + getHeight();
			// The list is kept for setLastSizeAction, which reads it after this call.
			listIntersectView.clear();
			for (View view : listAll) {
				if (view != this) {
					view.getLocationOnScreen(locationTemp);
					int width1 = view.getWidth();
					int height1 = view.getHeight();
					if (locationTemp[0] <= x1 && locationTemp[0] + width1 >= x1 && locationTemp[1] <= y1 && locationTemp[1] + height1 >= y1) {
						listIntersectView.add(view);
					} else if (locationTemp[0] <= x2 && locationTemp[0] + width1 >= x2 && locationTemp[1] <= y1 && locationTemp[1] + height1 >= y1) {
						listIntersectView.add(view);
					} else if (locationTemp[0] <= x1 && locationTemp[0] + width1 >= x1 && locationTemp[1] <= y2 && locationTemp[1] + height1 >= y2) {
						listIntersectView.add(view);
					} else if (locationTemp[0] <= x2 && locationTemp[0] + width1 >= x2 && locationTemp[1] <= y2 && locationTemp[1] + height1 >= y2) {
						listIntersectView.add(view);
					}
					else if (locationTemp[0] >= x1 && locationTemp[0] <= x2 && locationTemp[1] >= y1 && locationTemp[1] <= y2) {
						listIntersectView.add(view);
					} else if (locationTemp[0] + width1 >= x1 && locationTemp[0] + width1 <= x2 && locationTemp[1] >= y1 && locationTemp[1] <= y2) {
						listIntersectView.add(view);
					} else if (locationTemp[0] <= x2 && locationTemp[0] >= x1 && locationTemp[1] + height1 <= y2 && locationTemp[1] + height1 >= y1) {
						listIntersectView.add(view);
					} else if (locationTemp[0] + width1 <= x2 && locationTemp[0] + width1 >= x1 && locationTemp[1] + height1 <= y2 && locationTemp[1] + height1 >= y1) {
						listIntersectView.add(view);
					}

					else if (locationTemp[0] <= x2 && locationTemp[0] >= x1 && locationTemp[1] <= y1 && locationTemp[1] + height1 >= y2) {
						listIntersectView.add(view);
					}
					else if (locationTemp[1] >= y1 && locationTemp[1] <= y2 && locationTemp[0] <= x1 && locationTemp[0] + width1 >= x2) {
						listIntersectView.add(view);
					}

				}
			}
			if (listIntersectView.size() > 0) {
				for (View view : listIntersectView) {
					if (view instanceof SizeChangeAbleViewMobile) {
						return 0;
					}
				}
				return 1;
			} else {
				return 2;
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * New height is the finger's distance from the top, never under one unit, stopping at the
	 * parent's bottom. The image is reloaded through setObj, the asynchronous path, unlike the
	 * other three edges.
	 */
	private void changeDownSize(int rawX, int rawY) {
		try {
			if (rawY < parentRoot.getHeight() + parentLocation[1]) {
				int i = rawY - location[1] >= height ? rawY - location[1] : height;
				if (resizeView != null) {
					resizeView.initParams(getWidth(), i);
					setObj(obj, SwitchUtil.getPicNum(getWidth(), i, width, height), getWidth(), i);
				}

				if (cview != null)
					cview.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), i));

				setLayoutParams(new FrameLayout.LayoutParams(getWidth(), i));
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Height is measured up from the fixed bottom edge, never under one unit. Example: bottomY
	 * 900, finger 500, unit 200 gives 400, and the top moves to 500 - offsetY.
	 */
	@SuppressLint("NewApi")
	private void changeUpSize(int rawX, int rawY) {
		try {

			if (rawY > parentLocation[1]) {
				int i = bottomY - rawY >= height ? bottomY - rawY : height;
				int widthTemp = getWidth();
				if (resizeView != null) {
					resizeView.initParams(widthTemp, i);
					setDragObj(obj, SwitchUtil.getPicNum(widthTemp, i, width, height), widthTemp, i);

				}
				setX(bottomX - widthTemp - offsetX);
				setY(bottomY - i - offsetY);
				if (cview != null)
					cview.setLayoutParams(new FrameLayout.LayoutParams(widthTemp, i));

				setLayoutParams(new FrameLayout.LayoutParams(widthTemp, i));
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Width is measured left from the fixed right edge, never under one unit, and the tile is
	 * shifted so its right edge stays at bottomX.
	 */
	@SuppressLint("NewApi")
	private void changeLeftSize(int rawX, int rawY) {
		try {
			if (rawX > parentLocation[0]) {
				int i = bottomX - rawX >= width ? bottomX - rawX : width;
				int heightTemp = getHeight();
				if (resizeView != null) {
					resizeView.initParams(i, heightTemp);
					setDragObj(obj, SwitchUtil.getPicNum(i, heightTemp, width, height), i, heightTemp);

				}
				setX(bottomX - i - offsetX);
				setY(bottomY - heightTemp - offsetY);
				if (cview != null)
					cview.setLayoutParams(new FrameLayout.LayoutParams(i, heightTemp));

				setLayoutParams(new FrameLayout.LayoutParams(i, heightTemp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resizes only in resize mode and while the finger is inside the parent. Each move is sent to
	 * the edge method for the direction chosen on this gesture.
	 */
	private void resizeView(int rawX, int rawY) {
		parentRoot.getScl().setTouchFlag(true);
		try {
			if (rawX > parentLocation[0] && rawX < parentLocation[0] + parentRoot.getWidth() && rawY > parentLocation[1] && rawY < parentLocation[1] + parentRoot.getHeight()
					&& resizeAbleFlag) {
				if (direction == 1) {
					changeRightSize(rawX, rawY);
				} else if (direction == 2) {
					changeLeftSize(rawX, rawY);
				} else if (direction == 3) {
					changeUpSize(rawX, rawY);
				} else if (direction == 4) {
					changeDownSize(rawX, rawY);
				}
			}
			parentRoot.invalidate();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	// Picks the edge being dragged: 1 right, 2 left, 3 top, 4 bottom.
	private void adjustDirection(int rawX, int rawY) {
		// Only the first matching touch sets the edge, since direction stays until the next
		// ACTION_DOWN. Each band is dragZone wide and leaves out the corners. Example: tile at
		// (100, 200) sized 300×300, zone 50: touch (120, 350) is in the left band and gives 2. On
		// ACTION_DOWN this runs before the detector's onDown refreshes location and bottomX, so
		// that check uses the previous touch's values.
		try {
			if (direction == 0) {
				if (rawX >= bottomX - getWidth() && rawX <= bottomX - getWidth() + dragZone && rawY > bottomY - getHeight() + dragZone && rawY < bottomY - dragZone) {
					direction = 2;
				} else if (rawX >= location[0] + getWidth() - dragZone && rawX <= location[0] + getWidth() && rawY > location[1] + dragZone && rawY < location[1] + getHeight() - dragZone) {
					direction = 1;
				} else if (rawX >= bottomX - getWidth() + dragZone && rawX <= bottomX - dragZone && rawY < bottomY - getHeight() + dragZone && rawY > bottomY - getHeight()) {
					direction = 3;
				} else if (rawY >= location[1] + getHeight() - dragZone && rawY <= location[1] + getHeight() && rawX > location[0] + dragZone && rawX < location[0] + getWidth() - dragZone) {
					direction = 4;
				} else if (rawX >= location[0] + dragZone && rawX < location[0] + getWidth() - dragZone && rawY >= location[1] + dragZone && rawY < location[1] + getHeight() - dragZone
						|| (rawX >= bottomX - getWidth() + dragZone && rawX < bottomX - dragZone && rawY >= bottomY - getHeight() + dragZone && rawY < bottomY - dragZone)) {

				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Works out the width or height the tile may take, then rounds it to whole units and calls
	 * setLastSize. The nearest overlapping tile in the resize direction limits the size: the
	 * smallest x for right, the largest x for left, the smallest y for down, the largest y for up.
	 */
	private void setLastSizeAction(int rawX, int rawY) {
		try {
			SizeChangeAbleViewMobile tempView = null;
			int[] interestceLocation = new int[2];
			int[] interestceLocationTemp = new int[2];

			adjustIntersectView();
			if (listIntersectView.size() > 1) {
				// The casts hold because listAll, the source of the list, is filled in onDown with
				// SizeChangeAbleViewMobile instances only.
				tempView = (SizeChangeAbleViewMobile) listIntersectView.get(0);
				tempView.getLocationOnScreen(interestceLocation);
				for (int i = 1; i < listIntersectView.size(); i++) {
					interestceLocationTemp = new int[2];
					listIntersectView.get(i).getLocationOnScreen(interestceLocationTemp);
					if (direction == 1) {
						if (interestceLocation[0] > interestceLocationTemp[0]) {
							tempView = (SizeChangeAbleViewMobile) listIntersectView.get(i);
							interestceLocation = interestceLocationTemp;
						}
					} else if (direction == 2) {
						if (interestceLocation[0] < interestceLocationTemp[0]) {
							tempView = (SizeChangeAbleViewMobile) listIntersectView.get(i);
							interestceLocation = interestceLocationTemp;
						}
					} else if (direction == 4) {
						if (interestceLocation[1] > interestceLocationTemp[1]) {
							tempView = (SizeChangeAbleViewMobile) listIntersectView.get(i);
							interestceLocation = interestceLocationTemp;
						}
					} else if (direction == 3) {
						if (interestceLocation[1] < interestceLocationTemp[1]) {
							tempView = (SizeChangeAbleViewMobile) listIntersectView.get(i);
							interestceLocation = interestceLocationTemp;
						}
					}
				}
			} else if (listIntersectView.size() == 1) {
				tempView = (SizeChangeAbleViewMobile) listIntersectView.get(0);
				tempView.getLocationOnScreen(interestceLocation);
			}
			if (direction == 1 || direction == 2) {

				widthTemp = getWidth();
				if (tempView != null) {
					if (direction == 1)
						widthTemp = interestceLocation[0] - location[0];
					else if (direction == 2)
						widthTemp = location[0] + width_half * 2 - (interestceLocation[0] + tempView.getMeasuredWidth());
				}
				// Example with unit 200 and gap 10: while the height is under 620, widths of 310
				// to 630 become 410 (2 units), wider ones 830 (4 units), others 200. Taller tiles
				// can only be 1 or 2 units wide. A height of exactly 620 matches neither branch
				// and sets no size.
				if (heightTemp < height * 3 + offset * 2) {
					if (widthTemp >= width * 1.5 + offset && widthTemp <= width * 3 + offset * 3) {
						setLastSize(width * 2 + offset, heightTemp);
					} else if (widthTemp > width * 3 + offset * 3) {
						setLastSize(width * 4 + offset * 3, heightTemp);
					} else {
						setLastSize(width, heightTemp);
					}
				} else if (heightTemp > height * 3 + offset * 2) {
					if (widthTemp > width * 1.5 + offset) {
						setLastSize(width * 2 + offset, heightTemp);
					} else {
						setLastSize(width, heightTemp);
					}
				}

			} else if (direction == 3 || direction == 4) {

				// A finger released below the parent takes the overshoot off the height. Example:
				// parent bottom at 1100, finger 1150, height 500 gives 450.
				if (rawY > parentLocation[1] + parentRoot.getHeight()) {
					heightTemp = getHeight() - (rawY - parentLocation[1] - parentRoot.getHeight());
				} else {
					heightTemp = getHeight();
				}

				if (tempView != null) {
					if (direction == 4) {
						heightTemp = interestceLocation[1] - location[1];
					} else if (direction == 3) {
						heightTemp = location[1] + height_half * 2 - (interestceLocation[1] + tempView.getMeasuredHeight());
					}

				}
				// Same rounding on the vertical axis, with the width limit of 3 units plus 2 gaps
				// deciding whether 4 units may be used.
				if (widthTemp < width * 3 + offset * 2) {
					if (heightTemp > height * 1.5 + offset && heightTemp <= height * 3 + offset * 3) {
						setLastSize(widthTemp, height * 2 + offset);
					} else if (heightTemp > height * 3 + offset * 3) {
						setLastSize(widthTemp, height * 4 + offset * 3);
					} else {
						setLastSize(widthTemp, height);
					}

				} else if (widthTemp > width * 3 + offset * 2) {
					if (heightTemp > height * 1.5 + offset) {
						setLastSize(widthTemp, height * 2 + offset);
					} else {
						setLastSize(widthTemp, height);
					}
				}

			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * ACTION_DOWN resets per-gesture state and schedules the long press. ACTION_MOVE drags,
	 * auto-scrolls and resizes. ACTION_UP finishes a resize before onDrop and removes the border.
	 * Each event is then passed to the detector, which calls onDown, onLongPress and
	 * onSingleTapUp.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent eve) {
		try {
			int rawX = (int) eve.getRawX();
			int rawY = (int) eve.getRawY();
			switch (eve.getAction()) {
				case MotionEvent.ACTION_DOWN:
					direction = 0;
					// Cleared here and refilled by the detector's onDown at the end of this same
					// call.
					listAll.clear();
					selectcover.setAlpha(0.5f);
					width_half = getWidth() / 2;
					height_half = getHeight() / 2;
					adjustDirection(rawX, rawY);
					widthTemp = getWidth();
					heightTemp = getHeight();
					handler.postDelayed(mLongPressed, 1000);
					break;
				case MotionEvent.ACTION_MOVE:
					adjustDirection(rawX, rawY);
					if (dragAbleFlag) {
						// The parent scrolls when the dragged finger comes near its top or bottom.
						parentRoot.scollTo(rawY, height_half, this);
					}
					moveView(eve, 3);
					if (resizeAbleFlag)
						resizeView(rawX, rawY);
					break;
				case MotionEvent.ACTION_UP:
					selectcover.setAlpha(0.0f);
					if (resizeAbleFlag) {
						// The size must be rounded and saved before onDrop opens or closes resize
						// mode.
						setLastSizeAction(rawX, rawY);
						onDrop(rawX, rawY, false);
					} else {
						onDrop(rawX, rawY, true);
					}
					if (borderView != null)
						parentRoot.removeView(borderView);
					handler.removeCallbacks(mLongPressed);
					break;
				case MotionEvent.ACTION_CANCEL:
					selectcover.setAlpha(0.0f);
					handler.removeCallbacks(mLongPressed);
					break;
			}

		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}

		// onDown returns true, so the detector keeps this view as the target for the rest of the
		// gesture.
		return detector.onTouchEvent(eve);
	}

	@Override
	public boolean onDown(MotionEvent eve) {
		try {
			// Collects every tile in the parent for the overlap checks during this gesture.
			for (int i = 0; i < parentRoot.getChildCount(); i++) {
				View view = parentRoot.getChildAt(i);
				if (view instanceof SizeChangeAbleViewMobile)
					listAll.add(view);
			}
			getLocationOnScreen(location);
			bottomX = location[0] + getWidth();
			bottomY = location[1] + getHeight();
			// Example: screen x 300 with getX 280 gives 20, so screen x 500 later maps to
			// setX(480).
			offsetX = location[0] - getX();
			offsetY = location[1] - getY();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Starts the drag like mLongPressed. The pending runnable is removed first so the timed copy
	 * does not start a second drag.
	 */
	@Override
	public void onLongPress(MotionEvent ev) {
		try {
			handler.removeCallbacks(mLongPressed);
			if (BaseFrameLayoutMobile.coverView == null) {
				parentRoot.removeView(BaseFrameLayoutMobile.toAddView);
				for (View view : listAll) {
					if (view instanceof SizeChangeAbleViewMobile) {
						SizeChangeAbleViewMobile view1 = (SizeChangeAbleViewMobile) view;
						if (view1.isResizeAbleFlag()) {
							view1.setResizeAbleFlag(false);
							view1.invalidate();
						}
					}
				}
				parentRoot.getScl().setTouchFlag(true);
				destroyDrawingCache();
				setDrawingCacheEnabled(true);
				Bitmap bm = Bitmap.createBitmap(getDrawingCache());
				startDrag(bm, location[0], location[1]);
				dragAbleFlag = true;
				BaseFrameLayoutMobile.sm.setSlidingEnabled(false);

				parentRoot.getLocationOnScreen(parentLocation);
				borderView = new DrawBorderView(context);
				borderView.setMinimumHeight(height_half * 3);
				borderView.setMinimumWidth(width_half * 3);
				borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, false);
				parentRoot.addView(borderView);
				removeControl(BaseFrameLayoutMobile.llRemove);
				setVisibility(View.GONE);
				bringToFront();
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onScroll(MotionEvent eve1, MotionEvent eve2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent ev) {

	}

	/**
	 * A tap does nothing while a cover is shown. In resize mode it only leaves resize mode;
	 * otherwise it controls the item. It returns false but always marks this tile as the
	 * activity's current view group.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		try {
			SmartHomePhoneActivity.instance.currentViewGroup = this;
			if (BaseFrameLayoutMobile.coverView == null) {
				int rawX = (int) ev.getRawX();
				int rawY = (int) ev.getRawY();
				adjustDirection(rawX, rawY);

				if (resizeAbleFlag) {
					resizeAbleFlag = false;
					BaseFrameLayoutMobile.sm.setSlidingEnabled(true);
					parentRoot.getScl().setTouchFlag(false);
				} else {
					if (obj instanceof AppScene) {
						pgbOnOff.setVisibility(View.VISIBLE);
						AppScene appScene = (AppScene) obj;
						// Control codes sent: 0 for On, 1 for Off, 3 for Trigger scenes; any other
						// scene is toggled from its stored status.
						if ("On".equals(appScene.getCtrlType()))
							SwitchUtil.controlSceneStatus(0, appScene);
						else if ("Off".equals(appScene.getCtrlType()))
							SwitchUtil.controlSceneStatus(1, appScene);
						else if ("Trigger".equals(appScene.getCtrlType()))
							SwitchUtil.controlSceneStatus(3, appScene);
						else {
							if (appScene.isStatus())
								SwitchUtil.controlSceneStatus(1, appScene);
							else
								SwitchUtil.controlSceneStatus(0, appScene);
						}

					} else {
						if (obj instanceof Device) {
							Device device = (Device) obj;
							String devType = device.getType();
							// Switch-like devices send the inverse of their stored state and
							// register this tile so the reply can find it. AC and TV open a
							// control panel instead, and curtains move in direction 0 when off and
							// 1 when on.
							if (devType.endsWith("GDIMMER") || devType.endsWith("GSWITCH") || devType.endsWith("GAdaptr") || devType.endsWith("DOUBLEPOLE")) {
								pgbOnOff.setVisibility(View.VISIBLE);
								setHomeViewList();
								if (device.isOnOff()) {
									RpcCommand.getInstance().setOnOffTog(device.getIntAddr(), device.getIntEp(), 2, 0, false);
								} else {
									RpcCommand.getInstance().setOnOffTog(device.getIntAddr(), device.getIntEp(), 2, 1, false);
								}
							} else if (devType.endsWith("AC")) {
								SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, new AcControllPanelView((Activity) context, null, device, parentRoot)), device.getName());
							} else if (devType.endsWith("TV")) {
								SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, new TvControllPanelView((Activity) context, null, device, parentRoot)), device.getName());
							} else if (devType.endsWith("GCURTAI")) {
								pgbOnOff.setVisibility(View.VISIBLE);
								setHomeViewList();

								if (!device.isOnOff()) {
									RpcCommand.getInstance().move(device.getIntAddr(), device.getIntEp(), 2, 0, SHConstants.CURTAIN_RATE, false);
								} else {
									RpcCommand.getInstance().move(device.getIntAddr(), device.getIntEp(), 2, 1, SHConstants.CURTAIN_RATE, false);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps one entry per tag in the activity's list of tiles awaiting replies: entries whose tag
	 * equals this tile's are replaced, otherwise the tile is appended. Tags must be Strings.
	 */
	private void setHomeViewList() {
		try {
			if (SmartHomePhoneActivity.instance.getListReturnView().size() > 0) {
				boolean hadflag = false;
				for (int i = 0; i < SmartHomePhoneActivity.instance.getListReturnView().size(); i++) {
					String tagTemp = (String) getTag();
					String tag = (String) SmartHomePhoneActivity.instance.getListReturnView().get(i).getTag();
					if (tagTemp.equals(tag)) {
						SmartHomePhoneActivity.instance.getListReturnView().set(i, this);
						hadflag = true;
					}
				}
				if (!hadflag) {
					SmartHomePhoneActivity.instance.getListReturnView().add(this);
				}
			} else {
				SmartHomePhoneActivity.instance.getListReturnView().add(this);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Adds a bitmap copy as its own window at screen coordinates, sized like the tile. It is not
	 * focusable and not touchable, so touches still reach this tile and keep driving the drag.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		try {
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;

			windowParams.x = x;
			windowParams.y = y;

			windowParams.height = getHeight();
			windowParams.width = getWidth();
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;

			ImageView viewTemp = new ImageView(getContext());
			viewTemp.setImageBitmap(bm);

			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

			windowManager.addView(viewTemp, windowParams);
			dragViewTemp = viewTemp;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the remove bar: a hidden bar is shown with the slide-out animation, a shown one is
	 * hidden with the slide-in animation.
	 */
	public void removeControl(LinearLayout tvRemove) {
		try {
			Animation translateinto = AnimationUtils.loadAnimation(context, R.anim.remove_translate_into);
			Animation translateout = AnimationUtils.loadAnimation(context, R.anim.remove_translate_out);
			if (tvRemove.getVisibility() == View.GONE) {
				tvRemove.setVisibility(View.VISIBLE);
				tvRemove.startAnimation(translateout);
			} else {
				tvRemove.setVisibility(View.GONE);
				tvRemove.startAnimation(translateinto);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}

	}

	/**
	 * Always returns a new detail view, so the null check in the detail button's handler always
	 * passes.
	 */
	private LinearLayout showDetailLayout() {
		HomeAddedView views = null;
		views = new HomeAddedView(context, null, parentRoot, obj);
		SmartHomePhoneActivity.instance.currentViewGroup=views;
		return views;
	}

	/**
	 * Called with a scene reply. It switches to the UI thread, hides the spinner and stores the
	 * reported status, which the next tap's toggle uses.
	 */
	public void setSceneOnOff(final ParamSceneEvent result) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					pgbOnOff.setVisibility(View.GONE);
					final AppScene appScene = (AppScene) obj;
					appScene.setStatus(result.isStatus());

				} catch (Exception e) {
					logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts to the UI thread to show the detail button.
	 */
	public void showSceneOnOff(final boolean status) {
		this.post(new Runnable() {

			@Override
			public void run() {
				try {
					btnDetail.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Applies an on/off reply on the UI thread. A reply counts only with a result, return code 0
	 * and no timeout; otherwise the warning icon appears and the stored state is left as it was.
	 */
	public void showDeviceOnOff(final RepGetOnOff rep) {
		this.post(new Runnable() {

			@Override
			public void run() {
				try {
					final Device dev = (Device) obj;
					final String type = dev.getType();

					if (pgbOnOff.getVisibility() == View.VISIBLE)
						pgbOnOff.setVisibility(View.GONE);
					if (rep != null && rep.getResult() != null && rep.getResult().getRetCode() == 0 && !rep.isTimeout()) {
						dev.setOnOff(rep.getResult().isOn());
						if (!rep.getResult().isOn()) {
							backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
							// When the device is off, a dimming overlay is added once, but only if
							// the "0" image variant exists.
							if (cview == null && SwitchUtil.getDeviceBitmap(dev, context, "0") != null) {
								createCview();
								addView(cview);
							}
						}

						else {
							// Removing the overlay and nulling it lets a later off state add a new
							// one.
							if (cview != null) {
								removeView(cview);
								cview = null;
							}
							backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
						}

						setBackgroundColor(backgroundId);
						showDeviceDetailBtn(type, rep.getResult().isOn());
					} else {
						imgWarning.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Applies a toggle reply. The spinner is hidden at once on the calling thread; the view
	 * updates run on the UI thread and only for ParamOnLevel results. A good reply also hides a
	 * warning left by an earlier failure.
	 */
	public void setOnOffTog(Object result) {
		pgbOnOff.setVisibility(View.GONE);
		if (result instanceof ParamOnLevel) {
			final ParamOnLevel rep = (ParamOnLevel) result;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (imgWarning.getVisibility() == View.VISIBLE)
							imgWarning.setVisibility(View.GONE);
						final Device dev = (Device) obj;
						final String type = dev.getType();
						dev.setOnOff(rep.isOn());
						if (!rep.isOn()) {
							backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
							if (cview == null) {
								if (SwitchUtil.getDeviceBitmap(dev, context, "0") != null) {
									createCview();
									addView(cview);
								}
							}
						}

						else {
							if (cview != null) {
								removeView(cview);
								cview = null;
							}
							backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
						}

						setBackgroundColor(backgroundId);
						showDeviceDetailBtn(type, rep.isOn());
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT,e);
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * The overlay covers the tile at its current size; later resizes update its layout params too.
	 */
	private void createCview() {
		cview = new View(context);
		cview.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), getHeight()));
		cview.setBackgroundColor(Color.BLACK);
		cview.setAlpha(0.6f);
	}

	/**
	 * Loads a tile image off the UI thread. The execute parameters must be, in order, a String
	 * picture variant and two Integer sizes, as setObj passes them.
	 */
	class ShowSceneItemTask extends AsyncTask<Object, Integer, Bitmap> {
		int sheight;
		int swidth;
		String which;

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bmp = null;
			which = (String) params[0];
			swidth = (Integer) params[1];
			sheight = (Integer) params[2];
			if (obj instanceof AppScene) {
				AppScene scene = (AppScene) obj;
				Log.e("SizeChangeAbleViewMobile AppScene>>>>>>>>", scene.getAppScnId());
				libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
				if (libdto == null) {
					bmp = SwitchUtil.getSceneBitmap(scene, context, which);
				}
			} else {
				Device dev = (Device) obj;
				Log.e("SizeChangeAbleViewMobile Device>>>>>>>>", dev.getAddrEp());
				libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
				if (libdto == null) {
					bmp = SwitchUtil.getDeviceBitmap(dev, context, which);
				}

			}
			return bmp;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			try {
				if (obj instanceof AppScene) {
					AppScene scene = (AppScene) obj;
					if (!"Trigger".equals(scene.getCtrlType()))
						imgToggle.setVisibility(View.VISIBLE);
					libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
					if (libdto != null) {
						setImageHomeById(libdto.getWhiteImgId());
						backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
						setBackgroundColor(backgroundId);
					} else if (bmp != null) {
						setImageHome(bmp);
					}
					btnDetail.setVisibility(View.VISIBLE);
					setTvName(scene.getName());

				} else {
					Device dev = (Device) obj;
					String type = dev.getType();
					if (type.endsWith("AC") || type.endsWith("TV")) {
						backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
					} else {
						if (!dev.isOnOff())
							backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
						else
							backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
					}
					showDeviceDetailBtn(type, dev.isOnOff());
					setBackgroundColor(backgroundId);
					libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
					if (libdto != null) {
						setImageHomeById(libdto.getWhiteImgId());
					} else if (bmp != null) {
						setImageHome(bmp);
					} else {
						setImageHomeById(SwitchUtil.showDeviceWhiteImage(type));
					}
					setTvName(dev.getName());
				}
			} catch (Exception e) {
				logger.error(e);
			}

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
		}
	}


	/**
	 * Shows the warning icon for a timeout, a nonzero return code or a null result, and always
	 * hides the spinner.
	 */
	public void timeOutShow(Object obj) {
		if (SwitchUtil.getTimeOut((Object) obj) || SwitchUtil.getRectCode(obj) != 0 || obj == null) {
			imgWarning.setVisibility(View.VISIBLE);
		}
		pgbOnOff.setVisibility(View.GONE);

	}

	/**
	 * 1-based grid column: (x + unit + gap) / (unit + gap) with integer division. Unit 200 and gap
	 * 10: x 0 gives 1, x 210 gives 2, x 420 gives 3.
	 */
	public int getUnitX(float x) {
		return (int) (width + x + offset) / (width + offset);
	}

	/**
	 * 1-based grid row, worked out like getUnitX with the unit height.
	 */
	public int getUnitY(float y) {
		return (int) (height + y + offset) / (height + offset);
	}

	/**
	 * Only dimmer, adaptor and curtain tiles hide the detail button while off; other types leave
	 * its visibility unchanged.
	 */
	private void showDeviceDetailBtn(String type, boolean onOff) {
		if (type.endsWith("GDIMMER") || type.endsWith("GAdaptr") || type.endsWith("GCURTAI")) {
			if (onOff) {
				btnDetail.setVisibility(View.VISIBLE);
			} else {
				btnDetail.setVisibility(View.GONE);
			}
		}
	}

}
