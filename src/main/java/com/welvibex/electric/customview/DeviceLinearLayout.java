package com.welvibex.electric.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;

/** 
 * @ClassName: DeviceLinearLayout 
 * @Description: 		装置显示页面抽象  View
 */
public class DeviceLinearLayout extends LinearLayout{

	private final static Logger logger=LoggerFactory.getLogger(DeviceLinearLayout.class);	
	// 装置对象
	public Device device;
	// 装置图片
	public ButtonWithCoverLable deviceImg;
	// 细节布局
	public View llDetail;
	// 设备报错布局
	public LinearLayout llDeviceError;
	// 状态值
	public int retCode=-1;
	// 等待圆圈
	public LinearLayout pgwatting;
	// 等待文字
	public TextView tvload;
	// 是否显示标识
	public boolean showflg;
	private Context context;
	/**
	 * This constructor sets the context that the image methods and the loading task read.
	 */
	public DeviceLinearLayout(Context context) {

		super(context,null);
		this.context=context;
	}

	public DeviceLinearLayout (Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context=context;
	}		
	// 跳过选择对话框实体
	private AlertDialog jumpChoiceLibrary;	
	public AlertDialog getJumpChoiceLibrary() {
		return jumpChoiceLibrary;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public ButtonWithCoverLable getDeviceImg() {
		return deviceImg;
	}
	/**
	 * 设置装置图片
	 * @param context
	 * @param device
	 */
	public void setDeviceImg(Context context,Device device) {

		// If an image was already picked from the library for this address and endpoint, its grey
		// id is shown right away. Otherwise the bitmap is loaded off the UI thread.
		LibrarySelectImgDto libDto=LibrarySelectImgDao.getImageDto(device.getAddrEp(),2);
		if(libDto!=null){
			setDeviceImg(libDto.getGrayImgId());
		}else{
			SwitchUtil.setSizeOfView(context,this.deviceImg,true);
			new ShowDevicesImageTask().execute(device);

		}
	}			
	public void setDeviceImg(int imgId) {

		// deviceImg stays null until it is assigned, and these setters do nothing until then.
		if(this.deviceImg!=null){
			SwitchUtil.setSizeOfView(context,this.deviceImg,false);
			this.deviceImg.setImage(imgId);
		}
	}		
	public void setDeviceBmp(Bitmap bmp) {

		if(this.deviceImg!=null){
			// A null bitmap clears the image without resizing the view.
			if(bmp!=null){
				SwitchUtil.setSizeOfView(context,this.deviceImg,true);
			}
			this.deviceImg.setImageBitmap(bmp);
		}
	}	

	/**
	 * 选择图片
	 * @param deviceImg
	 */
	public void choosePic(ButtonWithCoverLable deviceImg,final Context context) {

		// On a pad the image starts disabled and is enabled only in the same pcolor/isSrFlag state
		// that the click checks again below. The state can change after setup.
		if (Utils.isPad(context)) {
			deviceImg.setEnabled(false);
			if ((SmartHomePadActivity.getInstance().pcolor == 3 || SmartHomePadActivity.getInstance().pcolor == 0)
					&& !SmartHomePadActivity.getInstance().isSrFlag()) {
				deviceImg.setEnabled(true);
			}
		}
		deviceImg.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
			@Override
			public void onMyClick(View view) {
				if ((SmartHomePadActivity.getInstance().pcolor == 3 || SmartHomePadActivity.getInstance().pcolor == 0)
						&& !SmartHomePadActivity.getInstance().isSrFlag()) {
					Utils.choosePicForPad(context, device, DeviceLinearLayout.this);
					SmartHomePadActivity.getInstance().obj=DeviceLinearLayout.this;
				}
			}
		});
	}

	/** Shows the detail part of the device's panel; each device view fills it in. */
	public void showFlcenter() {
	}

	/** Hides the detail part of the device's panel. */
	public void hiddenFlcenter() {
	}

	/** Shows the device's state. */
	public void showStatus(boolean reload, boolean currentFlag) {
	}

	/** Shows the level a reply or event carries. */
	public void updateLevel(Object obj) {
	}

	/** Shows the error a reply carries; true when the reply succeeded. */
	public boolean showError(Object obj) {
		return false;
	}

	/**
	 * 后台加载装置图片
	 */
	class ShowDevicesImageTask extends AsyncTask<Device, Integer, Bitmap> {
		/**
		 * The device is kept so onPostExecute can pick a grey fallback image by its type.
		 */
		private Device device;
		/* (non-Javadoc) 
		 * @see android.os.AsyncTask#doInBackground(Params[]) */
		@Override
		protected Bitmap doInBackground(Device... params) {
			device=params[0];
			Bitmap bmp=SwitchUtil.getDeviceBitmap(params[0],context,"0");
			return bmp;
		}

		/* (non-Javadoc) 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object) */
		@Override
		protected void onPostExecute(Bitmap result) {
			// If no bitmap could be loaded, the grey image for the device type is shown instead.
			if(result==null){
				setDeviceImg(SwitchUtil.showDeviceGreyImage(device.getType()));
			}else{
				setDeviceBmp(SwitchUtil.bitmapHandler(context, result));
			}
			super.onPostExecute(result);
		}
	}
}
