/*
 * Loads one pad scene item's bitmap in the background, then on the UI thread shows either the
 * bitmap or the library icon. If the scene has no library record, a default one is created and
 * saved.
 */
package com.welvibex.electric.smarthome.scene;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.smarthome.R;

class ShowSceneItemTask extends AsyncTask<SceneItemClickPadView, Integer, Bitmap> {
	/**
	 * Set in doInBackground and read in onPostExecute. AsyncTask delivers the result to
	 * onPostExecute only after doInBackground finishes.
	 */
	SceneItemClickPadView sceneItemView;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Bitmap doInBackground(SceneItemClickPadView... params) {
		// Only the first argument is used.
		sceneItemView = params[0];
		AppScene scene = sceneItemView.getScene();
		Bitmap bitmap = SwitchUtil.getSceneBitmap(scene, SmartHomePadActivity.getInstance(), "0");
		return bitmap;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) { // show data
		if (bitmap != null) {
			sceneItemView.setItemImage(bitmap);
		} else {
			// The fallback uses the library record for the scene id with type 1.
			LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(sceneItemView.getScene().getAppScnId(),
					1);
			if (libdto == null) {
				libdto = new LibrarySelectImgDto();
				libdto.setExtAddr(BaseApp.instance.extAddr());
				libdto.setGrayImgId(R.drawable.photo_library_grey);
				libdto.setWhiteImgId(R.drawable.photo_library_white);
				libdto.setRsId(sceneItemView.getScene().getAppScnId());
				libdto.setType(1);
				// The default record is saved so the next lookup for this scene finds it.
				LibrarySelectImgDao.updateLibrarySelectImg(SmartHomePadActivity.getInstance(), libdto);
			}

			sceneItemView.setItemImgByLibraryImg(libdto);
		}
	}

	@Override
	protected void onCancelled() { // 当任务取消时调用此方法
	}
}
