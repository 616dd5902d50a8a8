/*
 * Shows one scene as a tile in the phone scene grid and reacts to touch, click and long press on
 * it. The touch listener records the raw screen position of each press, and the long-press handler
 * passes that position and the scene to the home screen through static fields of
 * BaseFrameLayoutMobile. A click opens the scene's detail view only if the tile was built as
 * clickable. The tile image works in one of two modes. A bitmap fills the tile and the name is
 * drawn in white, or a resource icon is shown at a fixed size with a gray name and a border view
 * added after layout. The bitmap field records which mode is active, and setSceneOnOff reads it.
 */
package com.welvibex.electric.smarthome.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamSceneEvent;

import java.util.Date;

public class SceneItemClickPoneView extends FrameLayout {

	private static final Logger logger = LoggerFactory.getLogger(SceneItemClickPoneView.class);
	private ImageView imgToggle;
	private View sceneitemcover;
	private ImageView itemImage;
	/**
	 * Raw screen coordinates of the latest press. The touch listener writes them, and the
	 * long-press handler reads them. Touch events arrive before long-click handling, so the values
	 * belong to the press that triggered the long click.
	 */
	private float rawx;
	private float rawy;
	private TextView itemName;
	private SceneDetailView sceneDetailView;
	private Context context;
	private AppScene scene;
	private LinearLayout llImage;
	private LinearLayout detailScene;
	/**
	 * Non-null only after setItemImage(Bitmap). setItemImage(int) sets it back to null, and
	 * setSceneOnOff adds a border only while it is null.
	 */
	private Bitmap bitmap;
	private int imgId;

	public LinearLayout getDetailScene() {
		return detailScene;
	}

	public void setDetailScene(LinearLayout detailScene) {
		this.detailScene = detailScene;
	}

	/**
	 * This constructor only calls super and never inflates the layout. On an instance built this
	 * way every child view field stays null, so the setters must not be called.
	 */
	public SceneItemClickPoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SceneItemClickPoneView(final Context context, final AppScene scene, final boolean clickable) {
		this(context, scene, null, clickable);
	}

	public SceneItemClickPoneView(final Context context, final AppScene scene, AttributeSet attrs, final boolean clickable) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// which is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.show_scene_item_layout, this, true);
		this.context = context;
		try {
			itemImage = (ImageView) findViewById(R.scene.itemImage);
			itemName = (TextView) findViewById(R.scene.itemName);
			sceneitemcover = findViewById(R.scene.coverview);
			imgToggle = (ImageView) findViewById(R.item.imgToggle);
			llImage = (LinearLayout) findViewById(R.scene.llImage);
			AndroidUtil.setArialBold(context, itemName);
			this.scene = scene;
			// Calling equals on the literal also covers a null control type, so the toggle is made
			// visible for every type except "Trigger".
			if (!"Trigger".equals(scene.getCtrlType())) {
				imgToggle.setVisibility(VISIBLE);
			}
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						rawx = event.getRawX();
						rawy = event.getRawY();
					}
					catch (Exception e) {
						logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
					// Returning false leaves the event unconsumed, so the view still detects
					// clicks and long presses after the coordinates are stored.
					return false;
				}
			});
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (clickable) {
							showScenesDetail();
						}
					}
					catch (Exception e) {
						logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					try {
						// The press position and the scene are placed in static fields and
						// createflag is set before the switch to the home fragment. Sliding is
						// turned off first.
						BaseFrameLayoutMobile.x = (int) rawx;
						BaseFrameLayoutMobile.y = (int) rawy;
						BaseFrameLayoutMobile.obj = scene;
						BaseFrameLayoutMobile.createflag = true;
						BaseFrameLayoutMobile.sm.setSlidingEnabled(false);
						((SmartHomePhoneActivity) context).switchContent(new MasterHomeFragment(context, false), R.string.menu_home);
						BaseApp.instance.setMenuNum(0);
						FrameLayout llView = ((SmartHomePhoneActivity) context).getFragmentMenu().getHomeMenu();
						((SmartHomePhoneActivity) context).getFragmentMenu().getLlSelected().findViewById(R.id.coverview)
								.setBackgroundResource(com.jalrator.fw.R.color.clear);
						// Moves the menu highlight to home: the old selected entry's cover is
						// cleared, the home entry's cover is painted green, and the home entry is
						// recorded as the new selection.
						llView.findViewById(R.id.coverview).setBackgroundResource(com.actionbarsherlock.R.color.light_green);
						((SmartHomePhoneActivity) context).getFragmentMenu().setLlSelected(llView);
					}
					catch (Exception e) {
						logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
					// A long press that returns false is not consumed, so Android can still
					// deliver a click when the finger lifts.
					return false;
				}
			});
		}
		catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Removes every entry that is not a scene tile from the activity's return-view list, then
	 * switches to a new SceneDetailView titled with the scene name. After each removal, i is
	 * stepped back so the element that shifts into slot i is checked too. For example, with [tile,
	 * X, Y, tile], X is removed at i=1, Y then moves into slot 1 and is removed as well, and the
	 * last tile is kept.
	 */
	public void showScenesDetail() {
		for (int i = 0; i < SmartHomePhoneActivity.instance.getListReturnView().size(); i++) {
			View view = (View) SmartHomePhoneActivity.instance.getListReturnView().get(i);
			if (!(view instanceof SceneItemClickPoneView)) {
				SmartHomePhoneActivity.instance.getListReturnView().remove(i);
				i--;
			}
		}
		sceneDetailView = new SceneDetailView(context, null, scene);
		SmartHomePhoneActivity.instance.switchContent(new CommonFragment(sceneDetailView), scene.getName());
	}

	public ImageView getItemImage() {
		return itemImage;
	}

	/**
	 * Bitmap mode: the image loses its padding and fills the tile, and the name turns white.
	 */
	public void setItemImage(Bitmap bmp) {
		itemName.setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.white));
		itemImage.setPadding(0, 0, 0, 0);
		itemImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		itemImage.setImageBitmap(bmp);
		this.bitmap = bmp;
	}

	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName.setText(itemName);
	}

	/**
	 * Stores the new status on the scene. In icon mode (no bitmap) it also adds a border sized
	 * from llImage's current width, and its height minus 6 px, then reapplies the gray library
	 * icon. The record lookup happens even when the bitmap branch is skipped. A null record makes
	 * getGrayImgId throw, and the catch logs it.
	 */
	public void setSceneOnOff(ParamSceneEvent result) {
		try {
			scene.setStatus(result.isStatus());
			LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
			if (bitmap == null) {
				View rview = new View(context);
				rview.setLayoutParams(new FrameLayout.LayoutParams(llImage.getWidth(), llImage.getHeight() - 6));
				rview.setBackgroundResource(R.drawable.border_style_scene_phone);
				addView(rview);
				setItemImage(libdto.getGrayImgId());
			}
		}
		catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Icon mode. Before layout llImage measures 0, so the border is added in a global-layout
	 * callback. The callback removes itself first and therefore runs once per call, but each call
	 * registers another callback and adds another border view. With 4 dp at a density of 2, offset
	 * is 8 px, and the border is the measured height minus 8.
	 */
	public void setItemImage(int imgId) {
		final int offset = AndroidUtil.dip2px(context, 4);
		ViewTreeObserver viewTreeObserver = llImage.getViewTreeObserver();
		// Draw the border once the image container has been measured
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					llImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int width = llImage.getMeasuredWidth();
					int height = llImage.getMeasuredHeight();
					View rview = new View(context);
					rview.setLayoutParams(new FrameLayout.LayoutParams(width, height - offset));
					rview.setBackgroundResource(R.drawable.border_style_scene_phone);
					addView(rview);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		itemName.setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.grayb));
		itemImage.setImageResource(imgId);
		itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The dimension is converted to pixels and cut to an int, and the icon is set to that size
		// in both directions.
		int paramss = (int) context.getResources().getDimension(R.dimen.phone_device_item_img);
		// Clearing the bitmap marks the tile as icon-based for later calls to setSceneOnOff.
		bitmap = null;
		itemImage.setLayoutParams(new LinearLayout.LayoutParams(paramss, paramss));
	}
}
