/*
 * Builds the pad scene screen. It inflates a layout sized to the measured root and creates one
 * SceneItemClickPadView per scene. Each item is wired to the shared detail panel, scroll view and
 * parent, registered in the activity's view list, given an async image load, and added to the top
 * row. Only the first scene's devices are loaded into the detail panel during the build. Static
 * fields keep the first item and the detail panel so that setFirst can reselect them later, which
 * means showSceneView must run before setFirst.
 */
package com.welvibex.electric.smarthome.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.FriendlyScrollView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class SceneMainLayout {
	private static final Logger logger = LoggerFactory.getLogger(ScenesView.class);
	Context context;
	static SceneItemClickPadView sceneItemViewFirst;
	static LinearLayout layout;
	static AppScene sceneFirst;
	static LinearLayout llayDetail;

	public static LinearLayout showSceneView(GestureFrameLayout root, List<AppScene> sceneList, Context context) {

		// Clearing the activity list means it holds only the items of this build.
		SmartHomePadActivity.getInstance().getListview().clear();
		sceneItemViewFirst = null;
		sceneFirst = null;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.show_scene_layout, null);
		try {
			// If root has not been measured yet, both sizes are 0.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(root.getMeasuredWidth(), root.getMeasuredHeight());
			layout.setLayoutParams(params);
			LinearLayout llayTop = (LinearLayout) layout.findViewById(R.scene.llayTop);
			FriendlyScrollView sclMain = (FriendlyScrollView) layout.findViewById(R.scene.sclMain);
			llayDetail = (LinearLayout) layout.findViewById(R.scene.llayDetail);
			TextView sceneTitle = (TextView) layout.findViewById(R.scene.tvTitle);
			AndroidUtil.setArialBold(context, sceneTitle);
			// Ensures initView fills the detail panel only for the first scene in the list.
			boolean refirstFlag = false;
			for (AppScene scene : sceneList) {
				SceneItemClickPadView sceneItemView = new SceneItemClickPadView(context);
				sceneItemView.setItemName(scene.getName());
				sceneItemView.setSceneDetail(llayDetail);
				sceneItemView.setLlMain(root);
				sceneItemView.setParentRoot(layout);
				sceneItemView.setScene(scene);
				sceneItemView.setSclMain(sclMain);
				sceneItemView.setTag(scene.getAppScnId());
				sceneItemView.showSceneOnOff(scene.isStatus());

				SmartHomePadActivity.getInstance().getListview().add(sceneItemView);
				if (!refirstFlag) {
					sceneItemView.initView(llayDetail, scene.getListDevice());
					refirstFlag = true;
				}

				// Set only while null; it is reset at the start of each build, so it holds the
				// first item of this build.
				if (sceneItemViewFirst == null) {
					sceneItemViewFirst = sceneItemView;
					sceneFirst = scene;
				}
				// Each item gets a new task because an AsyncTask instance can be executed only
				// once.
				ShowSceneItemTask task = new ShowSceneItemTask();
				task.execute(sceneItemView);
				llayTop.addView(sceneItemView);
			}
		}
		catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		// If an exception stops the loop, the layout is still returned with the items added so
		// far.
		return layout;
	}

	/**
	 * Makes the first item of the latest build the selected one. The previous selection's border
	 * is hidden if it is a different item, the scroll view returns to the top, and the first
	 * scene's devices are reloaded into the detail panel. Nothing happens when the last build had
	 * no scenes.
	 */
	public static void setFirst() {
		if (sceneItemViewFirst != null) {
			if (SceneItemClickPadView.preView != null && SceneItemClickPadView.preView != sceneItemViewFirst) {
				SceneItemClickPadView.preView.getBoderSview().setVisibility(View.GONE);
			}
			sceneItemViewFirst.getSclMain().scrollTo(0, 0);
			SceneItemClickPadView.preView = sceneItemViewFirst;
			sceneItemViewFirst.initView(llayDetail, sceneFirst.getListDevice());
		}
	}

}
