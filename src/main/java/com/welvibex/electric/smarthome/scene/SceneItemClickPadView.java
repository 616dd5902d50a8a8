/*
 * Shows one scene as a tile with its image and name, and lets the user either select it or drag a
 * copy of it onto the home layout. A tap reaches onSingleTapUp through the GestureDetector, which
 * moves the selection border here and calls itemClickListener to fill the shared detail panel with
 * scene buttons and one row per device, each wired to SwitchUtil. A long press builds a new home
 * layer holding a sizable copy of the scene and captures that copy as a bitmap in a window
 * overlay. onTouchEvent then feeds moves to onDrag until onDrop places, discards or saves the copy
 * through HomeLocationDao. The fields action_up, view, llHome, width and height are shared by
 * these steps. setScene and the setters for the panel, root, main layout and scroll view must run
 * before any gesture, because those paths read these fields.
 */
package com.welvibex.electric.smarthome.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.BottomLine;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.FriendlyScrollView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.aircontrol.AirControlItemClickView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.television.TelevisionItemClickView;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleView;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamSceneEvent;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The listener callbacks come from the detector built in the constructor. onTouchEvent hands it
 * every event and returns its answer.
 */
public class SceneItemClickPadView extends FrameLayout implements GestureDetector.OnGestureListener {
	private static final Logger logger = LoggerFactory.getLogger(SceneItemClickPadView.class);
	private LinearLayout llImage;
	private ImageView itemImage;
	private TextView itemName;
	private AppScene scene;
	private ImageView imgToggle;
	View cview;
	/**
	 * Bitmap from setItemImage; when the panel is bound, itemClickListener shows it in preference
	 * to the library image.
	 */
	private Bitmap image;	// 缩放的图片
	// 阴影view的定义
	private View coveritemview;
	private AlertDialog jumpChoiceLibrary;
	/**
	 * Set only by setItemImgByLibraryImg and cleared by setItemImage, so whichever of the two ran
	 * last decides the image source.
	 */
	private LibrarySelectImgDto libdto;
	public AlertDialog getJumpChoiceLibrary() {
		return jumpChoiceLibrary;
	}

	Context context;
	private LinearLayout sceneDetail;
	private LinearLayout parentRoot;
	private View boderSview;
	SizeChangeAbleView view;
	//定义是否结束的标记
	private boolean action_up;
	boolean Binding;
	ImageView showView;
	final Handler handler = new Handler();
	/**
	 * Started by onLongPress once the drag begins, it re-posts itself every 5 ms. When action_up
	 * turns true it calls onDrop with the last raw coordinates that onTouchEvent stored in x and
	 * y. onDrop removes any queued copy of it, which ends the loop. action_up is cleared on
	 * ACTION_DOWN and set on ACTION_UP or ACTION_CANCEL when no overlay exists.
	 */
	final Runnable run = new Runnable() {
		public void run() {
			if (action_up) {
				onDrop(x, y);
				return;
			}
			if (run != null) {
				handler.postDelayed(run, 5);
			}
		}
	};
	/**
	 * -1 means no gesture is being tracked. onTouchEvent records the first pointer id it sees, and
	 * up, cancel and onDrop reset it. onLongPress starts a drag only while it is at most 0.
	 */
	public int pointerId = -1;
	/**
	 * Non-null from startDrag until onDrop, or until a failed touch removes it; while it is set,
	 * onTouchEvent treats events as drag steps.
	 */
	ImageView dragViewTemp;
	DrawBorderView borderView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private LinearLayoutForSizeChangeAbleView llHome;
	private GestureFrameLayout llMain;
	/**
	 * Last raw screen coordinates seen by onTouchEvent, read by run when it triggers the drop.
	 */
	int x;
	int y;
	/**
	 * Half the measured width and height of the dragged copy, set in onLongPress after the copy is
	 * laid out. Subtracting them from the finger position centres the overlay under the finger. A
	 * 200 by 120 copy gives 100 and 60, so a finger at (500, 400) puts the overlay's corner at
	 * (400, 340). startDrag doubles them again to size the window.
	 */
	private int width;
	private int height;
	//存储HomeViewsDto对象
	private HomeViewsDto dto;
	/**
	 * Tile's screen position minus its layout position, with sclMain's horizontal scroll added to
	 * the x part; onTouchEvent subtracts them, along with the half sizes, when it moves the hidden
	 * copy.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private FriendlyScrollView sclMain;
	private DeviceLinearLayout deviceView;
	public SceneItemClickPadView(Context context) {
		this(context, null);

	}

	private GestureDetector detector;

	/**
	 * Inflates show_item_layout into this frame and keeps its child views; the detector is created
	 * with this view as its listener.
	 */
	public SceneItemClickPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.show_item_layout, this, true);
		this.context = context;
		itemImage = (ImageView) findViewById(R.item.itemImage);
		itemName = (TextView) findViewById(R.item.itemName);
		llImage = (LinearLayout) findViewById(R.item.llImage);
		imgToggle = (ImageView) findViewById(R.item.imgToggle);
		AndroidUtil.setArialBold(context, itemName);
		boderSview = findViewById(R.item.boderSview);
		cview = findViewById(R.item.cview);
		//设置覆盖阴影效果
		selectview = findViewById(R.item.selectview);
		detector = new GestureDetector(this);
	}

	public View getBoderSview() {
		return boderSview;
	}

	public void setBoderSview(View boderSview) {
		this.boderSview = boderSview;
	}

	public LinearLayout getParentRoot() {
		return parentRoot;
	}

	public void setParentRoot(LinearLayout parentRoot) {
		this.parentRoot = parentRoot;
	}

	public LinearLayout getSceneDetail() {
		return sceneDetail;
	}

	public void setSceneDetail(LinearLayout sceneDetail) {
		this.sceneDetail = sceneDetail;
	}

	public ImageView getItemImage() {
		return itemImage;
	}

	public AppScene getScene() {
		return scene;
	}

	public GestureFrameLayout getLlMain() {
		return llMain;
	}

	public void setLlMain(GestureFrameLayout llMain) {
		this.llMain = llMain;
	}

	/**
	 * scene is dereferenced at once, so it must not be null. The toggle image is made visible for
	 * every control type other than "Trigger". This must run before itemClickListener, which reads
	 * the scene.
	 */
	public void setScene(AppScene scene) {
		// 根据类型隐藏显示切换图片
		if (!"Trigger".equals(scene.getCtrlType())) {
			imgToggle.setVisibility(View.VISIBLE);
		}
		this.scene = scene;
	}

	/**
	 * The work is posted to itemImage, so it runs on the UI thread after pending layout. Clearing
	 * libdto makes the bitmap the image source. The panel image is refreshed only if
	 * itemClickListener has already bound showImage.
	 */
	public void setItemImage(final Bitmap bmp) {
		itemImage.post(new Runnable() {

			public void run() {
				try {
					libdto = null;
					itemImage.setPadding(0, 0, 0, 0);
					itemImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					itemName.setTextColor(getContext().getResources().getColor(com.jalrator.fw.R.color.white));
					itemImage.setImageBitmap(bmp);
					image = bmp;
					if (showImage != null) {
						setShowImage(bmp);
					}
				} catch (Exception e) {
					logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Needs showImage, which only itemClickListener assigns; the callers check it first.
	 */
	public void setShowImage(Bitmap bmp) {
		showImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		showImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		showImage.setImageBitmap(bmp);
	}
	private int imgId ;
	//设置场景显示的图片
	private void setShowImage(int imgId){
		if (showImage!=null) {
			// The panel image becomes a square of 1.5 row heights, for example 60 by 60 pixels
			// when row_height is 40 pixels. Before the panel is bound, nothing happens.
			int params = (int) (context.getResources().getDimension(R.dimen.row_height) * 1.5);
            showImage.setLayoutParams(new LinearLayout.LayoutParams(params, params));
            showImage.setImageResource(imgId);
		}
	}

	/**
	 * A null argument is ignored. The gray library image is shown on the tile as a square one row
	 * height wide, on a white background with the cover view hidden, and also in the panel if it
	 * is bound.
	 */
	public void setItemImgByLibraryImg(LibrarySelectImgDto libdto) {
		if (libdto != null) {
			try {
				this.libdto = libdto;
				imgId = libdto.getGrayImgId();
				itemName.setTextColor(this.context.getResources().getColor(com.jalrator.fw.R.color.grayb));
				llImage.setBackgroundResource(com.jalrator.fw.R.color.white);
				cview.setVisibility(View.GONE);
				itemImage.setImageResource(imgId);
		        int params = (int)context.getResources().getDimension(R.dimen.row_height);
		        itemImage.setLayoutParams(new LinearLayout.LayoutParams(params, params));
		        setShowImage(libdto.getGrayImgId());

			} catch (Exception e) {
				logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	}

	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(String name) {
		itemName.setText(name);
	}
	/**
	 * Binds the panel for this scene, shows the selection border and records this tile in preView.
	 * A library image is applied after binding, so it overrides a bitmap that itemClickListener
	 * may have shown.
	 */
	public void initView(LinearLayout sceneDetail,List<Device> deviceList) {
		try {
			itemClickListener(sceneDetail,deviceList);
			boderSview.setVisibility(View.VISIBLE);
			preView = this;
	        if(libdto!=null){
	        	//初始化图片
	        	setShowImage(libdto.getGrayImgId());
	        }
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	private ImageView showImage;
	/**
	 * Static, so a single selected tile is shared by all instances; onSingleTapUp uses it to hide
	 * the previous tile's border.
	 */
	public static SceneItemClickPadView preView;
	private LinearLayout llDetail;
	private Timer timer;
	private View selectview;
	private ImageButton showHide;
	private int img;
	/**
	 * One flag per device, at the same index as deviceList. AC and TV rows start true; other rows
	 * turn true when touched, or all turn true when the expansion poll finishes. setArrowDirection
	 * reads these flags.
	 */
	private boolean[] allClick;

    /**
     * Rebuilds the shared detail panel for this scene on every call, rewiring views found in
     * sceneDetail. scene must already be set. An exception is logged and can leave the panel
     * partly built.
     */
    public void itemClickListener(LinearLayout sceneDetail,final List<Device> deviceList) {
    	try {
    		((SmartHomePadActivity)context).obj =  this;
    		//初始化一系列内容
    		img = R.drawable.arrow_expand;
    		sceneDetail.setVisibility(View.VISIBLE);
    		// 列表中只保留场景项
    		for (int i = 0; i < SmartHomePadActivity.getInstance().getListview().size(); i++) {
				// Removes every entry of the activity's list that is not a scene tile. i is
				// stepped back after each removal, so the entry that slides into slot i is checked
				// as well. With [scene, light, curtain, scene], i=1 removes light, slot 1 is
				// checked again and curtain goes too, leaving two scenes.
				if (!(SmartHomePadActivity.getInstance().getListview().get(i) instanceof SceneItemClickPadView)) {
					SmartHomePadActivity.getInstance().getListview().remove(i);
					i--;
				}
			}
			allClick = new boolean[deviceList.size()];
			for (int i = 0; i < allClick.length; i++) {
				Device device = deviceList.get(i);
				if (device.getType().endsWith("AC")||device.getType().endsWith("TV")) {
					allClick[i] = true;
				}else{
					allClick[i] = false;
				}
			}
			llDetail = (LinearLayout) sceneDetail.findViewById(R.scene.llDetail);
			// Cleared first so that a repeated bind does not append a second set of device rows.
			llDetail.removeAllViews();
			showImage = (ImageView)sceneDetail.findViewById(R.scene.showImage);
			
			ButtonWithCoverLable btnOn = (ButtonWithCoverLable) sceneDetail.findViewById(R.scene.btnOn);
			ButtonWithCoverLable btnOff = (ButtonWithCoverLable) sceneDetail
					.findViewById(R.scene.btnOff);
			View line = (View) sceneDetail.findViewById(R.id.line);
			
			ButtonWithCoverLable btnStop = (ButtonWithCoverLable) sceneDetail
					.findViewById(R.scene.btnStop);
			View line2 = (View) sceneDetail.findViewById(R.id.line2);
			// The control type decides the buttons. "On" and "Off" each show a single button,
			// "OpenCloseStop" shows open, close and stop with both separators, and "Trigger" shows
			// one trigger button. Any other type shows on and off with one separator.
			if ("On".equals(scene.getCtrlType())) {
				btnOff.setVisibility(View.GONE);
				btnOn.setVisibility(View.VISIBLE);
				btnOn.setBtnText(R.string.on);
				btnStop.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else if ("Off".equals(scene.getCtrlType())) {
				btnOn.setVisibility(View.GONE);
				btnOff.setVisibility(View.VISIBLE);
				btnOff.setBtnText(R.string.off);
				btnStop.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else if ("OpenCloseStop".equals(scene.getCtrlType())) {
				btnOff.setVisibility(View.VISIBLE);
				btnOff.setBtnText(R.string.close);
				btnOn.setVisibility(View.VISIBLE);
				btnOn.setBtnText(R.string.open);
				btnStop.setVisibility(View.VISIBLE);
				btnStop.setBtnText(R.string.stop);
				line.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			} else if ("Trigger".equals(scene.getCtrlType())) {
				btnOff.setVisibility(View.GONE);
				btnOn.setVisibility(View.VISIBLE);
				btnOn.setBtnText(R.string.trigger);
				btnStop.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				btnOff.setVisibility(View.VISIBLE);
				btnOn.setVisibility(View.VISIBLE);
				btnOff.setBtnText(R.string.off);
				btnOn.setBtnText(R.string.on);
				btnStop.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
			}
			// The On button sends code 3 for a Trigger scene and 0 otherwise, Off sends 1 and Stop
			// sends 2, all through SwitchUtil.controlSceneStatus.
			btnOn.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

				public void onMyClick(View arg0) {
					if ("Trigger".equals(scene.getCtrlType())) {
						SwitchUtil.controlSceneStatus(3, scene);
					} else {
						SwitchUtil.controlSceneStatus(0, scene);
					}
				}
			});
			btnOff.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

				public void onMyClick(View arg0) {
					SwitchUtil.controlSceneStatus(1, scene);
				}
			});
			btnStop.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

				@Override
				public void onMyClick(View v) {

					SwitchUtil.controlSceneStatus(2, scene);
				}
			});
			showHide = (ImageButton) sceneDetail.findViewById(R.scene.showHide);
			final TextView tvTitle = (TextView) sceneDetail.findViewById(R.scene.tvTitle);
			tvTitle.setTextColor(Color.WHITE);
			
			AndroidUtil.setArialBold(context, tvTitle);
			
			showHide.setImageResource(img);
			// img tracks the panel state: arrow_expand while the rows are collapsed,
			// arrow_collapsed while they are expanded. ACTION_DOWN only grays the title and shows
			// a pressed arrow. ACTION_UP switches the state and sets the final arrow. Returning
			// true makes the button consume the gesture.
			showHide.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View arg0, MotionEvent eve) {
					try {
						switch (eve.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tvTitle.setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.grayb));
							if (img == R.drawable.arrow_collapsed) {
								showHide
										.setImageResource(R.drawable.stretch);
							} else {
								showHide
										.setImageResource(R.drawable.collapse);

							}
							break;
						case MotionEvent.ACTION_CANCEL:
							tvTitle.setTextColor(Color.WHITE);
							break;
						case MotionEvent.ACTION_UP:
							tvTitle.setTextColor(Color.WHITE);
							// Collapse hides the centre area of each light, curtain, adapter and
							// double pole row. It also resets allClick to the AC/TV-only starting
							// values, so the other rows must be touched again.
							if (img == R.drawable.arrow_collapsed) {
								img = R.drawable.arrow_expand;
								for (int i = 0; i < llDetail.getChildCount(); i++) {
									View view = llDetail.getChildAt(i);
									if (view instanceof TableLightView) {
										((TableLightView) view)
												.hiddenFlcenter();
									} else if (view instanceof CurtainView) {
										((CurtainView) view).hiddenFlcenter();
									} else if (view instanceof AdaptrView) {
										((AdaptrView) view).hiddenFlcenter();
									} else if (view instanceof DoublePoleView) {
										((DoublePoleView) view).hiddenFlcenter();
									}
								}
								for (int i = 0; i < allClick.length; i++) {
									
									Device device = deviceList.get(i);
									if (device.getType().endsWith("AC")||device.getType().endsWith("TV")) {
										allClick[i] = true;
									}else{
										allClick[i] = false;
									}
								}
								
							} else {
								// Expand shows a progress dialog and cancels any earlier poll
								// timer before starting a new one, so at most one timer polls at a
								// time.
								img = R.drawable.arrow_collapsed;
								((SmartHomePadActivity)context)
								.getActivityKit().showProgress(null, null,160,150);
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								timer.schedule(new TimerTask(){@Override
									public void run() {
										// Runs on the Timer's own thread, at once and then every
										// 300 ms. The wait counts as done when each row other than
										// AC and TV shows either its detail part or its error
										// part. It then cancels the timer, dismisses the progress
										// dialog and sets every device flag to true.
										boolean allExpand = true;
										for (int i = 0; i < llDetail.getChildCount(); i++) {
											View view = llDetail.getChildAt(i);
											if(view instanceof DeviceLinearLayout && !(view instanceof AirControlItemClickView) && !(view instanceof TelevisionItemClickView)){
												DeviceLinearLayout deviceView = (DeviceLinearLayout)view;
												if(deviceView.llDetail.getVisibility()!=View.VISIBLE && deviceView.llDeviceError.getVisibility()!=View.VISIBLE){
													allExpand = false;
													break;
												}
											}
										}
										if(allExpand){
											if(timer!=null){
												timer.cancel();
											}
											if(((SmartHomePadActivity)context).getActivityKit()!=null){
												((SmartHomePadActivity)context).getActivityKit().dismissLoadingDialog();
											}
											for (int i = 0; i < allClick.length; i++) {
												allClick[i] = true;
											}
										}
									}
								}, 0, 300);								
								for (int i = 0; i < llDetail.getChildCount(); i++) {
									View view = llDetail.getChildAt(i);
									if (view instanceof TableLightView) {
										((TableLightView) view).showFlcenter();
									} else if (view instanceof AdaptrView) {
											((AdaptrView) view).showFlcenter();
									} else if (view instanceof CurtainView) {
										((CurtainView) view)
												.showFlcenter();
									} else if (view instanceof DoublePoleView) {
										((DoublePoleView) view).showFlcenter();
									}
								}
								// A second way to end the wait: when AnimUtil calls back with
								// true, the poll timer is cancelled and the progress dialog is
								// dismissed.
								AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {

										@Override
										public void setOnTimerListener(boolean msg) {
											if(msg){
												if(timer!=null){
													timer.cancel();
												}
												if(((SmartHomePadActivity)context).getActivityKit()!=null){
													((SmartHomePadActivity)context).getActivityKit().dismissLoadingDialog();
												}
											}
										}
									}, 60000);
							}
							showHide.setImageResource(img);
							break;
						}
					} catch (Exception e) {
						logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
					return true;
				}
			});
			// The panel image prefers the tile's bitmap and falls back to the gray library image.
			if (image != null) {
				setShowImage(image);
			} else if(libdto!=null){
				setShowImage(libdto.getGrayImgId());
			}
			// Opens the pad picture chooser for this scene and passes this tile along.
			showImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Utils.choosePicForPad(context, scene, SceneItemClickPadView.this);
				}
			});
			// SwitchUtil builds a row for each device. The third argument is true only for scenes
			// whose imp type is "SCN", and the last says whether the scene is a Trigger. A gray
			// one-pixel BottomLine follows every device, even when no row was built.
			for (Device dev : deviceList) {
				LinearLayout layout;				
				if("SCN".equals(scene.getImpType())){
					layout = SwitchUtil.getDeviceView(context, dev, true, scene.isStatus(),"Trigger".equals(scene.getCtrlType()));
				}else{
					layout = SwitchUtil.getDeviceView(context, dev, false, scene.isStatus(),"Trigger".equals(scene.getCtrlType()));					
				}
				if (layout != null) {
					llDetail.addView(layout);
				}
				BottomLine view = new BottomLine(context);
				view.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 1));
				view.setBackgroundColor(Color.GRAY);
				llDetail.addView(view);
			}
			// Hit-tests llDetail's children against the touch point in local coordinates.
			// ACTION_DOWN picks the row under the finger, marks its device as touched and shows
			// its cover view. ACTION_UP acts on that row: AC and TV rows open their control panel,
			// while light, curtain, adapter and double pole rows request their status unless their
			// progress view is visible. The cover is hidden on up and on cancel.
			llDetail.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View arg0, MotionEvent event) {
					try {
						int x = (int) event.getX();
						int y = (int) event.getY();
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							deviceView = null;
							coveritemview = null;
							for (int i = 0; i < llDetail.getChildCount(); i++) {
								View view = llDetail.getChildAt(i);
								if(x>=view.getX() && x<=view.getX()+view.getWidth() && y>=view.getY() && y<=view.getY()+view.getHeight()){
									if(view instanceof BottomLine){
										continue;
									}
									// Every child that is not a separator is cast to
									// DeviceLinearLayout; if several children contain the point,
									// the last one checked is kept.
									deviceView = (DeviceLinearLayout) view;
									for (int j = 0; j < deviceList.size(); j++) {
										Device device = deviceList.get(j);
										// Devices are matched by address, so every device sharing
										// this row's address is marked.
										if(deviceView.device.getAddrEp().equals(device.getAddrEp())){
											if (!allClick[j]) {
												allClick[j] = true;
											}											
										}
									}
									// 蒙板的显示
									coveritemview = (View) view.findViewById(R.id.coverview);
									coveritemview.setVisibility(View.VISIBLE);
								}
							}
							break;
						case MotionEvent.ACTION_UP:
							if (deviceView instanceof AirControlItemClickView) {
								((AirControlItemClickView) deviceView)
										.showAcControllPanel();
							} else if (deviceView instanceof TableLightView) {
								if (((TableLightView) deviceView).pgwatting
										.getVisibility() != View.VISIBLE) {
									setArrowDirection();
									((TableLightView) deviceView)
											.getLightViewStatus();
								}
							} else if (deviceView instanceof CurtainView) {
								if (((CurtainView) deviceView).pgwatting
										.getVisibility() != View.VISIBLE) {
									setArrowDirection();
									((CurtainView) deviceView)
											.getCurtainStatus();
								}
							} else if (deviceView instanceof TelevisionItemClickView) {
								((TelevisionItemClickView) deviceView)
										.showTvControllPanel();
							}else if(deviceView instanceof AdaptrView){
								if(((AdaptrView)deviceView).pgwatting.getVisibility()!=View.VISIBLE){
									setArrowDirection();
									((AdaptrView)deviceView).getAdaptrStatus();
								}
							}else if(deviceView instanceof DoublePoleView){
								DoublePoleView dpview = (DoublePoleView) deviceView;
								if (dpview.pgwatting.getVisibility()!= View.VISIBLE){
									setArrowDirection();
									dpview.getDPStatus();
								}
							}
							// 取消覆盖的显示
							if (coveritemview != null) {
								coveritemview.setVisibility(View.GONE);
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							// 取消覆盖的显示
							if (coveritemview != null) {
								coveritemview.setVisibility(View.GONE);
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
					return true;
				}
			});
    	} catch (Exception e) {
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
    	}
    }
    /**
     * Switches the arrow to the collapse image only when every flag is true; an empty array counts
     * as all true.
     */
    private void setArrowDirection(){
		boolean allExpand = true;
		for (int i = 0; i < allClick.length; i++) {
			if (!allClick[i]) {
				allExpand = false;
			}
		}
		if (allExpand) {
			img = R.drawable.arrow_collapsed;
			showHide.setImageResource(img);
		}
    }
    /**
     * Records the raw coordinates on each event, then works in one of two modes. While the overlay
     * exists, moves drag it and shift the hidden copy, and up or cancel drops it. Otherwise DOWN
     * highlights the tile and clears action_up, CANCEL detaches a home layer that was never shown,
     * and UP drops a copy if one was already made. Every event is also passed to the detector,
     * whose answer is returned.
     */
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (pointerId == -1) {
				pointerId = ev.getPointerId(ev.getActionIndex());
			}
			x = (int) ev.getRawX();
			y = (int) ev.getRawY();
			if (dragViewTemp != null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					onDrop(x, y);
					break;
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					onDrag(x, y);
					// For example, a finger at x 500 with width 100 and dragOffsetX 20 puts the
					// copy's left edge at 380.
					view.setX(x- width-dragOffsetX);
					view.setY(y - height-dragOffsetY);
					break;
				}
			} else {

				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					pointerId = -1;
					selectview.setAlpha(0);
					action_up = true;
					// view is non-null here when the long press created the copy but the finger
					// lifted before the overlay started.
					if (view != null) {
						parentRoot.setVisibility(View.GONE);
						llHome.setVisibility(View.VISIBLE);
						SmartHomePadActivity.getInstance().jumpToHome();
						view.removeControl(GestureFrameLayout.llRemove);
						onDrop(x, y);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					pointerId = -1;
					// An invisible home layer means the long press never reached the drag stage.
					if (llHome!=null&&llHome.getVisibility() != View.VISIBLE) {
						llMain.removeView(llHome);
					}
					action_up = true;
					selectview.setAlpha(0);
					break;
				case MotionEvent.ACTION_DOWN:
					action_up = false;
					selectview.setAlpha(0.5f);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
			}
		} catch (Exception e) {
			// Removes the overlay window when anything failed, so it does not stay on screen.
			if (dragViewTemp != null) {
				windowManager.removeView(dragViewTemp);
				dragViewTemp = null;
			}
			e.printStackTrace();
		}
		return detector.onTouchEvent(ev);
	}

    	
  
  /**
   * Keeps the overlay at 60% opacity and centred on the finger, and tells llHome where the finger
   * is for its border preview. While the finger is over the remove area, the remove bar turns red
   * and the border is hidden.
   */
  public void onDrag(int x, int y) {	
	  try {
		  if(dragViewTemp!=null){
				windowParams.alpha = 0.6f;
				windowParams.x = x-width;
				windowParams.y = y -height;
				windowManager.updateViewLayout(dragViewTemp, windowParams);
				llHome.dragView(borderView, x, y);
				if (view.findRemoveLocation(x, y)) {
					GestureFrameLayout.llRemove
							.setBackgroundColor(Color.RED);
					borderView.setVisibility(View.GONE);
				} else {

					GestureFrameLayout.llRemove
							.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.rred));
					borderView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, exp);
		}
	}
	/**
	 * Ends a drag in a fixed order: stop the run loop, remove the overlay, detach the panel root
	 * and border, and re-enable the list, then decide what happens to the copy. With no pending
	 * toAddView the copy is discarded. Dropped on the remove area, it is discarded and the add
	 * view is recreated. Anywhere else it is kept and saved.
	 */
	private void onDrop(int x, int y) {
		try {
			pointerId = -1;
			handler.removeCallbacks(run);
			if(dragViewTemp!=null){			
				windowManager.removeView(dragViewTemp);
				dragViewTemp = null;
			}
			llHome.adjustFingerLocation(x, y);
			llMain.removeView(parentRoot);
			llHome.removeView(borderView);	
			view.removeControl(GestureFrameLayout.llRemove);
			SmartHomePadActivity.getInstance().lvShowList.setEnabled(true);	
			if (LinearLayoutForSizeChangeAbleView.toAddView == null) {
				llHome.removeView(view);
			} else {
				llHome.setLastLocation(view);
				if (view.findRemoveLocation(x, y)) {
					llHome.removeView(view);
					llHome.createAddView(false);
				} else {
					view.setVisibility(View.VISIBLE);
					view.setTag(scene.getAppScnId());
					view.showSceneOnOff(scene.isStatus());
					// 插入数据库
					dto = HomeLocationDao.getHomeViewsDto(0,scene.getAppScnId());
					// A scene gets at most one home entry of type 0. A new 1 by 1 entry is saved
					// at the copy's position converted to layout units. Only when saveView returns
					// 1 is the view bound to the entry and put in the activity list. If an entry
					// already exists, the copy is removed and the repeat alert is shown.
					if (dto == null) {
						dto = new HomeViewsDto();
						dto.setExtAddr(BaseApp.instance.extAddr());
						dto.setHeight(1);
						dto.setWidth(1);
						dto.setLocationx(this.view.getUnitX(this.view.getX()));
						dto.setLocationy(this.view.getUnitY(this.view.getY()));
						dto.setImagePath("ddd");
						dto.setType(0);					
						dto.setItemId(scene.getAppScnId());
						if (HomeLocationDao.saveView(dto) == 1) {
							view.setViewDto(dto);
							setHomeViewList();
						}
					}else{
						llHome.removeView(view);
						Utils.showAlertDialog(com.welvibex.smarthome.R.string.homeViewRepeat, context);
					}
					// Reloaded from the database on both paths, so llHome matches what is stored.
					llHome.setHomeViewsDtoList(HomeLocationDao
							.getHomeViewsDtoList(BaseApp.instance.extAddr()));
					llHome.createAddView(false);
				}
			}	
			// Cleared so that a later ACTION_UP without an overlay does not drop again.
			view = null;
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces each list entry whose String tag equals this copy's tag, which onDrop set to the
	 * scene id. If no entry matches, or the list is empty, the copy is appended.
	 */
	private void setHomeViewList() {
		try {
			if (SmartHomePadActivity.getInstance().getListview().size() > 0) {
				boolean hadflag = false;
				for (int j = 0; j < SmartHomePadActivity.getInstance().getListview().size(); j++) {
					
					if (((String)this.view.getTag())
							.equals((String) ((View) SmartHomePadActivity.getInstance()
									.getListview().get(j)).getTag())) {
						hadflag = true;
						SmartHomePadActivity.getInstance().getListview().set(j, this.view);
					}
				}
				//设置到首页显示
				if (!hadflag) {
					
					SmartHomePadActivity.getInstance().getListview().add(this.view);
				}
			} else {				
				SmartHomePadActivity.getInstance().getListview().add(this.view);
			}
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}

	/**
	 * Returning true claims the gesture; without it the detector would not go on to report a long
	 * press or a tap.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	//长按图片，获取到图片进行处理
	@Override
	public void onLongPress(MotionEvent ev) {
		// Starts only when no other pointer is being tracked. The setup is split over two posts.
		// The first runs from llMain's queue and adds the border and a sizable copy of this scene
		// to a new home layer. The second runs from the copy's queue after it is laid out, so its
		// size can be measured. Both check action_up, so lifting the finger early stops the setup.
		try {
			if (pointerId <= 0) {
				//获取按住的坐标
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				int[] location=new int[2];  
				getLocationOnScreen(location);
				dragOffsetX = location[0]-getLeft()+sclMain.getScrollX();  
				dragOffsetY = location[1]-getTop(); 
				llHome = new LinearLayoutForSizeChangeAbleView(context);
				// The layer stays invisible until the drag begins, which is how onTouchEvent's
				// cancel path recognises an aborted long press.
				llHome.setVisibility(View.INVISIBLE);
				llHome.intiView(llMain,false);
				llMain.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (!action_up) {								
								borderView = new DrawBorderView(context);
								borderView.setMinimumHeight(3 * height);
								borderView.setMinimumWidth(3 * width);
								llHome.addView(borderView);
								view = llHome.addNewView();
								view.setObjNoTask(scene,"0",llHome.getvWidth(),llHome.getvHeight());
								view.setParentRoot(llHome);
								llHome.addView(view);	
								llMain.addView(llHome);
								view.post(new Runnable() {

									public void run() {
										try {
											if (!action_up) {
												Log.e("DDDDDDDDDD",String.valueOf(action_up));
												view.removeControl(GestureFrameLayout.llRemove);
												sclMain.setTouchflag(true);
												width = view.getWidth()/2 ;
												height = view.getHeight()/2 ;
												// The drawing cache is rebuilt so the bitmap shows
												// the copy as it is now. The copy is then hidden,
												// and only the overlay follows the finger.
												view.destroyDrawingCache();
												view.setDrawingCacheEnabled(true);
												SmartHomePadActivity
												.getInstance().lvShowList.setEnabled(false);
												Bitmap bm = Bitmap
														.createBitmap(view
																.getDrawingCache());
												startDrag(bm, x - width, y
														- height);
												view.setVisibility(View.GONE);
												view.bringToFront();
												llHome.setVisibility(View.VISIBLE);
												parentRoot.bringToFront();
												parentRoot.setVisibility(View.GONE);
												SmartHomePadActivity.getInstance().jumpToHome();
												// From here on, run watches action_up and performs
												// the drop when the finger lifts.
												if (run != null) {
													handler.post(run);
												}
											}
										} catch (Exception e1) {
											e1.printStackTrace();
											logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e1);
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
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
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		try {
			// Hides the previously selected tile's border and makes this tile the selected one.
			// The panel is rebuilt only if this tile's border was hidden, so tapping the selected
			// tile again leaves the panel as it is.
			if (preView!=null&&preView!=this) {
				preView.getBoderSview().setVisibility(View.GONE);
			}
			preView = this;
			if(boderSview.getVisibility() == View.GONE){
				itemClickListener(sceneDetail,scene.getListDevice());
				boderSview.setVisibility(View.VISIBLE);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, exp);
		}
		return false;

	}
	/**
	 * 开始拖拽
	 * 
	 * @param bm
	 * @param x
	 * @param y
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		try {
			// The overlay is a plain ImageView in its own window, anchored top-left at the given
			// screen position and sized to the whole copy, twice the stored halves.
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = x;
			windowParams.y = y;
			windowParams.height = height*2;
			windowParams.width = width*2;	
			// The overlay is neither focusable nor touchable, so events keep reaching this tile
			// and onTouchEvent can follow the drag. The screen is kept on during the drag.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			windowParams.format =PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;
			ImageView viewTemp = new ImageView(getContext());
			viewTemp.setImageBitmap(bm);
			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(viewTemp, windowParams);
			// Stored only after addView succeeds, so a failure leaves drag mode off.
			dragViewTemp = viewTemp;
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, exp);
		}
	}

	public void setSclMain(FriendlyScrollView sclMain) {
		this.sclMain = sclMain;
	}
	public FriendlyScrollView getSclMain() {
		return sclMain;
	}

	/**
	 * Updates only the stored scene status; the tile is not redrawn here.
	 */
	public void setSceneOnOff(ParamSceneEvent result) {
		try {
			scene.setStatus(result.isStatus());
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, exp);
		}		
	}

	public void showSceneOnOff(boolean status) {
		try {
			if(libdto!=null){
				//照片显隐
				setItemImgByLibraryImg(libdto);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, exp);
		}		
	}
}
