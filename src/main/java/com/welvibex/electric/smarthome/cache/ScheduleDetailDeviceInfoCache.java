package com.welvibex.electric.smarthome.cache;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

/**
 * The Class ScheduleDetailDeviceInfoCache.
 */
public class ScheduleDetailDeviceInfoCache {
	
	/** The tv device scene name. */
	private TextView tvDeviceSceneName;
	
	/** The tv device scene location. */
	private TextView tvDeviceSceneLocation;
	
	/** The tv device scene time. */
	private TextView tvDeviceSceneTime;
	
	/** The ll detail. */
	private LinearLayout llDetail;
	
	/** The front image. */
	private ImageView frontImage;
	
	/** The blayout. */
	private DeviceLinearLayout blayout;
	
	/** The device. */
	private Device device;
	
	/** The baseview. */
	private View baseview;
	
	private Context context;
	
	/**
	 * Instantiates a new schedule detail device info cache.
	 *
	 * @param context the context
	 * @param baseview the baseview
	 */
	public ScheduleDetailDeviceInfoCache(Context context,View baseview){
		// Nothing is fetched here. Each view is looked up from baseview on first request, given
		// its font once, and kept until a setter replaces it. A replacement view is not restyled.
		this.baseview=baseview;
		this.context=context;
	}
	
	/**
	 * Gets the ll detail.
	 *
	 * @return the ll detail
	 */
	public LinearLayout getLlDetail() {
		if(llDetail==null){
			llDetail=(LinearLayout) baseview.findViewById(R.id.expandable);
		}
		return llDetail;
	}
	
	/**
	 * Sets the ll detail.
	 *
	 * @param llDetail the new ll detail
	 */
	public void setLlDetail(LinearLayout llDetail) {
		this.llDetail = llDetail;
	}
	
	/**
	 * Gets the front image.
	 *
	 * @return the front image
	 */
	public ImageView getFrontImage() {
		if(frontImage==null){
			// The toggle is cast to ImageView in this cache, so the layout must hold an ImageView
			// or a subclass under expandable_toggle_button.
			frontImage=(ImageView) baseview.findViewById(R.id.expandable_toggle_button);
		}
		return frontImage;
	}
	
	/**
	 * Sets the front image.
	 *
	 * @param frontImage the new front image
	 */
	public void setFrontImage(ImageView frontImage) {
		this.frontImage = frontImage;
	}
	
	/**
	 * Gets the blayout.
	 *
	 * @return the blayout
	 */
	public DeviceLinearLayout getBlayout() {
		// Never looked up from baseview; it stays null until setBlayout is called.
		return blayout;
	}
	
	/**
	 * Sets the blayout.
	 *
	 * @param blayout the new blayout
	 */
	public void setBlayout(DeviceLinearLayout blayout) {
		this.blayout = blayout;
	}
	
	/**
	 * Gets the tv device scene name.
	 *
	 * @return the tv device scene name
	 */
	public TextView getTvDeviceSceneName() {
		if(tvDeviceSceneName==null){
			// The three text-view ids come from R.scheduleDetail, while the detail panel and
			// toggle use R.id.
			tvDeviceSceneName=(TextView) baseview.findViewById(R.scheduleDetail.tvDeviceSceneName);
			// The name is bold, the location uses the Unicode variant and the time is plain Arial,
			// the same split as in DeviceInfoCache.
			AndroidUtil.setArialBold(context, tvDeviceSceneName);
		}
		return tvDeviceSceneName;
	}
	
	/**
	 * Sets the tv device scene name.
	 *
	 * @param tvDeviceSceneName the new tv device scene name
	 */
	public void setTvDeviceSceneName(TextView tvDeviceSceneName) {
		this.tvDeviceSceneName = tvDeviceSceneName;
	}
	
	/**
	 * Gets the tv device scene location.
	 *
	 * @return the tv device scene location
	 */
	public TextView getTvDeviceSceneLocation() {
		if(tvDeviceSceneLocation==null){
			tvDeviceSceneLocation=(TextView) baseview.findViewById(R.scheduleDetail.tvDeviceSceneLocation);
			AndroidUtil.setArialUniCode(context, tvDeviceSceneLocation);
		}
		return tvDeviceSceneLocation;
	}
	
	/**
	 * Sets the tv device scene location.
	 *
	 * @param tvDeviceSceneLocation the new tv device scene location
	 */
	public void setTvDeviceSceneLocation(TextView tvDeviceSceneLocation) {
		this.tvDeviceSceneLocation = tvDeviceSceneLocation;
	}
	
	/**
	 * Gets the device.
	 *
	 * @return the device
	 */
	public Device getDevice() {
		// Only stored for callers; nothing in this class reads the device.
		return device;
	}
	
	/**
	 * Sets the device.
	 *
	 * @param device the new device
	 */
	public void setDevice(Device device) {
		this.device = device;
	}
	
	/**
	 * Gets the tv device scene time.
	 *
	 * @return the tv device scene time
	 */
	public TextView getTvDeviceSceneTime() {
		if(tvDeviceSceneTime==null){
			tvDeviceSceneTime=(TextView) baseview.findViewById(R.scheduleDetail.tvDeviceSceneTime);
			AndroidUtil.setArial(context, tvDeviceSceneTime);
		}
		return tvDeviceSceneTime;
	}
	
	/**
	 * Sets the tv device scene time.
	 *
	 * @param tvDeviceSceneTime the new tv device scene time
	 */
	public void setTvDeviceSceneTime(TextView tvDeviceSceneTime) {
		this.tvDeviceSceneTime = tvDeviceSceneTime;
	}
}
