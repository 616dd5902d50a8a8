/*
 * Lays out the phone scene grid in rows of four tiles. The width of each tile comes from the
 * screen width, and its height from MAIN_HEIGHT divided by six. When the back button is showing
 * and the grid is not clickable, the constructor first restores the normal menu and switches to
 * the home fragment. Each tile shows the scene's stored bitmap if one exists, otherwise the gray
 * icon from its library record, which is created with defaults when missing. Every tile is also
 * added to the activity's return-view list. Only the two-argument constructor sets up the title
 * bar, which on phones hides the menu items and wires the back button to restore them.
 */
package com.welvibex.electric.smarthome.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class ScenesView extends LinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(ScenesView.class);
	private Context context;
	private List<AppScene> sceneList;

	/**
	 * Builds the grid first and then runs initTitleBar. The three-argument constructor skips the
	 * title bar.
	 */
	public ScenesView(Context context, final boolean clickable) {
		this(context, null, clickable);
		initTitleBar();
	}

	public ScenesView(Context context, AttributeSet attrs, final boolean clickable) {
		super(context, attrs);
		
		this.context = context;
		SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
		// Restores the menu only when the activity exists, its back button is visible, and this
		// grid is not clickable.
		if (ma != null && ma.leftMenuBack != null && ma.leftMenuBack.getVisibility() == View.VISIBLE && !clickable) {
			ma.switchContent(new MasterHomeFragment(context), R.string.menu_home);
			ma.leftMenu.setVisibility(VISIBLE);
			ma.menuStatus.setVisibility(VISIBLE);
			ma.menuRoom.setVisibility(VISIBLE);
			ma.leftMenuBack.setVisibility(GONE);
			ma.sm.setSlidingEnabled(true);
		}
		int offset = AndroidUtil.dip2px(context, 4);
		// Clearing the list before filling it means it mirrors this grid's tiles in order.
		SmartHomePhoneActivity.instance.getListReturnView().clear();
		LayoutInflater.from(context).inflate(R.layout.scene_main_layout, this, true);
		try {
			// The cast requires an Activity context. Any other context throws, and the catch below
			// logs it.
			int width = ((Activity) (context)).getWindowManager().getDefaultDisplay().getWidth();

			LinearLayout sceneMainLL = (LinearLayout) findViewById(R.scenes.sceneMainLL);
			sceneMainLL.removeAllViews();

			sceneList = ProjectHandler.getProject().getListAppScene();

			LinearLayout detailScene = null;
			for (int i = 0; i < sceneList.size(); i++) {
				// Starts a new row at i = 0, 4, 8 and so on. For example, six scenes give two rows
				// of four and two tiles. Because i=0 always creates a row, detailScene is non-null
				// when the first tile is added.
				if (i % 4 == 0) {
					detailScene = new LinearLayout(context);
					detailScene.setPadding(offset, offset, offset, 0);
					detailScene.setLayoutParams(new LinearLayout.LayoutParams(width, SmartHomePhoneActivity.MAIN_HEIGHT / 6));
					detailScene.setOrientation(LinearLayout.HORIZONTAL);
					sceneMainLL.addView(detailScene);
				}
				AppScene scene = sceneList.get(i);
				SceneItemClickPoneView itemView = new SceneItemClickPoneView(context, scene, clickable);
				// Adds a right gap to every tile except the last in each row (i = 3, 7, …).
				if ((i + 1) % 4 != 0) {
					itemView.setPadding(0, 0, offset, 0);
				}
				// Integer division sets the tile size. For example, a width of 1080 with an offset
				// of 8 gives (1080 − 16) / 4 = 266 px.
				itemView.setLayoutParams(new LinearLayout.LayoutParams((width - offset * 2) / 4, (SmartHomePhoneActivity.MAIN_HEIGHT - offset) / 6));
				String imagePath = SwitchUtil.getSceneImgPath();
				String imagePre = imagePath + scene.getAppScnId() + "-" + "0.png";
				Bitmap bmp = SwitchUtil.getSceneBitmap(scene, context, "0");
				if (bmp != null) {
					itemView.setItemImage(bmp);
				} else {
					LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
					// A missing record is created with the gray and white library defaults and
					// type 1. It is saved so later lookups for this scene find it.
					if (libdto == null) {
						libdto = new LibrarySelectImgDto();
						libdto.setExtAddr(BaseApp.instance.extAddr());
						libdto.setGrayImgId(R.drawable.photo_library_grey);
						libdto.setWhiteImgId(R.drawable.photo_library_white);
						libdto.setRsId(scene.getAppScnId());
						libdto.setType(1);
						LibrarySelectImgDao.updateLibrarySelectImg(context, libdto);
					}
					itemView.setItemImage(libdto.getGrayImgId());
				}
				itemView.setItemName(scene.getName());
				detailScene.addView(itemView);
				itemView.setTag(scene.getAppScnId());
				SmartHomePhoneActivity.instance.getListReturnView().add(itemView);
			}
		}
		catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public void initTitleBar() {
		try {
			// The title-bar changes apply only to non-pad devices.
			if (!Utils.isPad(context)) {
				/**
				 * 标题栏的初始化
				 */
				final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
				ma.leftMenu.setVisibility(View.GONE);
				ma.menuStatus.setVisibility(View.GONE);
				ma.menuRoom.setVisibility(View.GONE);
				ma.leftMenuBack.setVisibility(VISIBLE);
				ma.sm.setSlidingEnabled(false);
				ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
					@Override
					public void onMyClick(View view) {
						try {
							// The back button's tag is set to true before the switch back to home.
							ma.leftMenuBack.setTag(true);
							ma.switchContent(new MasterHomeFragment(context), R.string.menu_home);
							ma.leftMenu.setVisibility(View.VISIBLE);
							ma.menuStatus.setVisibility(VISIBLE);
							ma.menuRoom.setVisibility(VISIBLE);
							ma.leftMenuBack.setVisibility(View.GONE);
							ma.sm.setSlidingEnabled(true);
							// If the static toast is null, the exception is caught and printed.
							LinearLayoutForSizeChangeAbleViewMobile.toast.cancel();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

}
