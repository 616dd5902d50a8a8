package com.welvibex.electric.smarthome.cache;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

/**
 * The Class RoomInfoCache.
 */
public class RoomInfoCache {
	
	/** The tv title. */
	private TextView tvTitle;
	
	/** The tv name. */
	private TextView tvName;
	
	/** The tv location. */
	private TextView tvLocation;
	
	/** The ll detail. */
	private LinearLayout llDetail;
	
	/** The front image. */
	private Button frontImage;
	
	/** The blayout. */
	private DeviceLinearLayout blayout;
	
	/** The device. */
	private Device device;
	
	/** The ll level. */
	private LinearLayout llLevel;
	
	/** The ll switch. */
	private LinearLayout llSwitch;
	
	/** The tv switch. */
	private TextView tvSwitch;
	
	/** The tv level. */
	private TextView tvLevel;
	
	/** The baseview. */
	private View baseview;
	
	/**
	 * Instantiates a new room info cache.
	 *
	 * @param baseview the baseview
	 */
	public RoomInfoCache(View baseview){
		// Only stores the base view. Every view is looked up on first request and kept, and unlike
		// the other caches no font is applied.
		this.baseview=baseview;
	}
	

	/**
	 * Gets the device.
	 *
	 * @return the device
	 */
	public Device getDevice() {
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
	 * Gets the tv title.
	 *
	 * @return the tv title
	 */
	public TextView getTvTitle() {
		if(tvTitle==null){
			// The title id comes from R.room while the others use R.id. If the id is absent from
			// baseview, this returns null and the lookup is retried on the next call.
			tvTitle=(TextView) baseview.findViewById(R.room.tvTitle);
		}
		return tvTitle;
	}

	/**
	 * Sets the tv title.
	 *
	 * @param tvTitle the new tv title
	 */
	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	/**
	 * Gets the tv name.
	 *
	 * @return the tv name
	 */
	public TextView getTvName() {
		if(tvName==null){
			tvName=(TextView) baseview.findViewById(R.id.text);
		}
		return tvName;
	}

	/**
	 * Sets the tv name.
	 *
	 * @param tvName the new tv name
	 */
	public void setTvName(TextView tvName) {
		this.tvName = tvName;
	}

	/**
	 * Gets the ll detail.
	 *
	 * @return the ll detail
	 */
	public LinearLayout getLlDetail() {
		if(llDetail==null){
			// The detail panel is the R.id.expandable view, the same id the schedule caches use
			// for their detail panel.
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
	 * Gets the tv location.
	 *
	 * @return the tv location
	 */
	public TextView getTvLocation() {
		if(tvLocation==null){
			tvLocation=(TextView) baseview.findViewById(R.id.textLocation);
		}
		return tvLocation;
	}

	/**
	 * Sets the tv location.
	 *
	 * @param tvLocation the new tv location
	 */
	public void setTvLocation(TextView tvLocation) {
		this.tvLocation = tvLocation;
	}

	/**
	 * Gets the front image.
	 *
	 * @return the front image
	 */
	public Button getFrontImage() {
		if(frontImage==null){
			// The toggle is cast to Button here, while the schedule caches cast the same id to
			// ImageView or ButtonWithCoverLable. The view in each layout must match its cast, or a
			// ClassCastException is thrown.
			frontImage=(Button) baseview.findViewById(R.id.expandable_toggle_button);
		}
		return frontImage;
	}

	/**
	 * Sets the front image.
	 *
	 * @param frontImage the new front image
	 */
	public void setFrontImage(Button frontImage) {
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
	 * Gets the ll switch.
	 *
	 * @return the ll switch
	 */
	public LinearLayout getLlSwitch() {
		if(llSwitch==null){
			llSwitch=(LinearLayout) baseview.findViewById(R.id.llSwitch);
		}
		return llSwitch;
	}

	/**
	 * Sets the ll switch.
	 *
	 * @param llSwitch the new ll switch
	 */
	public void setLlSwitch(LinearLayout llSwitch) {
		this.llSwitch = llSwitch;
	}

	/**
	 * Gets the ll level.
	 *
	 * @return the ll level
	 */
	public LinearLayout getLlLevel() {
		if(llLevel==null){
			llLevel=(LinearLayout) baseview.findViewById(R.id.llLevel);
		}
		return llLevel;
	}

	/**
	 * Sets the ll level.
	 *
	 * @param llLevel the new ll level
	 */
	public void setLlLevel(LinearLayout llLevel) {
		this.llLevel = llLevel;
	}

	/**
	 * Gets the tv switch.
	 *
	 * @return the tv switch
	 */
	public TextView getTvSwitch() {
		if(tvSwitch==null){
			// This uses R.id.tvOnOff, the same switch-value id as in DeviceInfoCache; getTvLevel
			// likewise shares R.id.tvLevel.
			tvSwitch=(TextView) baseview.findViewById(R.id.tvOnOff);
		}
		return tvSwitch;
	}

	/**
	 * Sets the tv switch.
	 *
	 * @param tvSwitch the new tv switch
	 */
	public void setTvSwitch(TextView tvSwitch) {
		this.tvSwitch = tvSwitch;
	}

	/**
	 * Gets the tv level.
	 *
	 * @return the tv level
	 */
	public TextView getTvLevel() {
		if(tvLevel==null){
			tvLevel=(TextView) baseview.findViewById(R.id.tvLevel);
		}
		return tvLevel;
	}

	/**
	 * Sets the tv level.
	 *
	 * @param tvLevel the new tv level
	 */
	public void setTvLevel(TextView tvLevel) {
		this.tvLevel = tvLevel;
	}
	
}
