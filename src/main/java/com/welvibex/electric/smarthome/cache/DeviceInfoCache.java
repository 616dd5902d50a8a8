package com.welvibex.electric.smarthome.cache;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

/**
 * The Class DeviceInfoCache.
 */
public class DeviceInfoCache {
	
	/** The baseview. */
	private View baseview;
	
	/** The btn dev img. */
	private ButtonWithCoverLable btnDevImg;
	
	/** The tv dev name. */
	private TextView tvDevName;
	
	/** The tv dev location. */
	private TextView tvDevLocation;
	
	/** The ll dev detail. */
	private LinearLayout llDevDetail;
	
	/** The device. */
	private Device device;
	
	/** The blayout. */
	private DeviceLinearLayout blayout;
	
	/** The ll temp mode. */
	private LinearLayout llTempMode;
	
	/** The ll temp. */
	private LinearLayout llTemp;
	
	/** The ll mode. */
	private LinearLayout llMode;
	
	/** The tv temp. */
	private TextView tvTemp;
	
	/** The tv mode. */
	private TextView tvMode;
	
	/**
	 * Click flag.
	 */
	private boolean clickFlag;
	
	private View coverView;
	
	/**
	 * View index.
	 */
	private int index;
	
	/** The tv level title. */
	private TextView tvLevelTitle;
	/** The tv on off title. */
	private TextView tvOnOffTitle;
	
	private LinearLayout llLevel;
	
	private LinearLayout llSwitch;
	
	private TextView tvSwitch;
	
	private TextView tvLevel;
	
	private Context context;

	/** The items. */
	private int[] items;

	/**
	 * Instantiates a new device info cache.
	 *
	 * @param context the context
	 * @param baseview the baseview
	 * @param items the items
	 */
	public DeviceInfoCache(Context context,View baseview, int[] items){
		// Holds the views of one device row. Each is looked up in baseview on first request and
		// kept afterwards. The two title views are fetched and set in Arial right away. The mode
		// and temperature titles are styled here but not kept.
		this.context=context;
		this.baseview = baseview;
		
		tvOnOffTitle=(TextView) baseview.findViewById(R.id.tvOnOffTitle);
		tvLevelTitle=(TextView) baseview.findViewById(R.id.tvLevelTitle);
		AndroidUtil.setArial(context, tvOnOffTitle);
		AndroidUtil.setArial(context, tvLevelTitle);
		
		AndroidUtil.setArial(context, (TextView)baseview.findViewById(R.id.tvModeTitle));
		AndroidUtil.setArial(context, (TextView)baseview.findViewById(R.id.tvTempTitle));
		
		// items holds the view ids for this layout: index 0 is the device image, 1 the name, 2 the
		// location and 3 the detail panel. If it has fewer than four entries, the matching getter
		// throws ArrayIndexOutOfBoundsException.
		this.items = items;
	}
	
	public void initCache(){
		// Only panels that have already been fetched are hidden. No lookup happens here, so a
		// panel never requested keeps the visibility set in the layout.
		if(llTempMode!=null){
			llTempMode.setVisibility(View.GONE);
		}
		
		if(llLevel!=null){
			llLevel.setVisibility(View.GONE);
		}
		
		if(llSwitch!=null){
			llSwitch.setVisibility(View.GONE);
		}
	}
	
	   /**
	    * The constructor has already fetched this view, so this lookup only runs if it returned
	    * null or the setter stored null.
	    */
	   public TextView getTvLevelTitle() {
			if(tvLevelTitle==null){
				tvLevelTitle=(TextView) baseview.findViewById(R.id.tvLevelTitle);
				AndroidUtil.setArial(context, tvLevelTitle);
			}
			return tvLevelTitle;
		}

		/**
		 * A view passed to a setter replaces the cached one and is not restyled, because the font
		 * is only applied at lookup.
		 */
		public void setTvLevelTitle(TextView tvLevelTitle) {
			this.tvLevelTitle = tvLevelTitle;
		}

		public TextView getTvOnOffTitle() {
			if(tvOnOffTitle==null){
				tvOnOffTitle=(TextView) baseview.findViewById(R.id.tvOnOffTitle);
				AndroidUtil.setArial(context, tvOnOffTitle);
			}
			return tvOnOffTitle;
		}

		public void setTvOnOffTitle(TextView tvOnOffTitle) {
			this.tvOnOffTitle = tvOnOffTitle;
		}

	/**
	 * Gets the ll temp mode.
	 *
	 * @return the ll temp mode
	 */
	public LinearLayout getLlTempMode() {
		// Once found, the layout is kept for the life of this cache. While findViewById returns
		// null, the lookup repeats on every call.
		if(llTempMode==null){
			llTempMode=(LinearLayout) baseview.findViewById(R.id.llTempMode);
		}
		
		return llTempMode;
	}

	/**
	 * Sets the ll temp mode.
	 *
	 * @param llTempMode the new ll temp mode
	 */
	public void setLlTempMode(LinearLayout llTempMode) {
		this.llTempMode = llTempMode;
	}

	/**
	 * Gets the ll temp.
	 *
	 * @return the ll temp
	 */
	public LinearLayout getLlTemp() {
		if(llTemp==null){
			llTemp=(LinearLayout) baseview.findViewById(R.id.llTemp);
		}
		return llTemp;
	}

	/**
	 * Sets the ll temp.
	 *
	 * @param llTemp the new ll temp
	 */
	public void setLlTemp(LinearLayout llTemp) {
		this.llTemp = llTemp;
	}

	/**
	 * Gets the ll mode.
	 *
	 * @return the ll mode
	 */
	public LinearLayout getLlMode() {
		if(llMode==null){
			llMode=(LinearLayout) baseview.findViewById(R.id.llMode);
		}
		return llMode;
	}

	/**
	 * Sets the ll mode.
	 *
	 * @param llMode the new ll mode
	 */
	public void setLlFan(LinearLayout llMode) {
		this.llMode = llMode;
	}

	/**
	 * Gets the tv temp.
	 *
	 * @return the tv temp
	 */
	public TextView getTvTemp() {
		// The font is applied once, on the first successful lookup, not on every call.
		if(tvTemp==null){
			tvTemp=(TextView) baseview.findViewById(R.id.tvTemp);
			AndroidUtil.setArial(context, tvTemp);
		}
		return tvTemp;
	}

	/**
	 * Sets the tv temp.
	 *
	 * @param tvTemp the new tv temp
	 */
	public void setTvTemp(TextView tvTemp) {
		this.tvTemp = tvTemp;
	}

	/**
	 * Gets the tv mode.
	 *
	 * @return the tv mode
	 */
	public TextView getTvMode() {
		if(tvMode==null){
			tvMode=(TextView) baseview.findViewById(R.id.tvMode);
			AndroidUtil.setArial(context, tvMode);
		}
		return tvMode;
	}

	/**
	 * Sets the tv mode.
	 *
	 * @param tvMode the new tv mode
	 */
	public void setTvMode(TextView tvMode) {
		this.tvMode = tvMode;
	}

	public boolean isClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(boolean clickFlag) {
		this.clickFlag = clickFlag;
	}

	/**
	 * Gets the btn dev img.
	 *
	 * @return the btn dev img
	 */
	public ButtonWithCoverLable getBtnDevImg() {
		// The id comes from items rather than R.id, so this class works with layouts whose device
		// views use different ids.
		if(btnDevImg==null){
			btnDevImg = (ButtonWithCoverLable) baseview
					.findViewById(items[0]);
		}
		
		return btnDevImg;
	}

	/**
	 * Sets the btn dev img.
	 *
	 * @param btnDevImg the new btn dev img
	 */
	public void setBtnDevImg(ButtonWithCoverLable btnDevImg) {
		this.btnDevImg = btnDevImg;
	}

	/**
	 * Gets the tv dev name.
	 *
	 * @return the tv dev name
	 */
	public TextView getTvDevName() {
		if(tvDevName==null){
			tvDevName = (TextView) baseview.findViewById(items[1]);
			// The name is in bold Arial and the location uses the Unicode variant; every other
			// text view here uses plain Arial.
			AndroidUtil.setArialBold(context, tvDevName);

		}
		
		return tvDevName;
	}

	/**
	 * Sets the tv dev name.
	 *
	 * @param tvDevName the new tv dev name
	 */
	public void setTvDevName(TextView tvDevName) {
		this.tvDevName = tvDevName;
	}

	/**
	 * Gets the tv dev location.
	 *
	 * @return the tv dev location
	 */
	public TextView getTvDevLocation() {
		if(tvDevLocation==null){
			tvDevLocation = (TextView) baseview.findViewById(items[2]);
			AndroidUtil.setArialUniCode(context, tvDevLocation);
		}
		return tvDevLocation;
	}

	/**
	 * Sets the tv dev location.
	 *
	 * @param tvDevLocation the new tv dev location
	 */
	public void setTvDevLocation(TextView tvDevLocation) {
		this.tvDevLocation = tvDevLocation;
	}

	/**
	 * Gets the ll dev detail.
	 *
	 * @return the ll dev detail
	 */
	public LinearLayout getLlDevDetail() {
		if(llDevDetail==null){
			llDevDetail = (LinearLayout) baseview.findViewById(items[3]);
		}
		return llDevDetail;
	}

	/**
	 * Sets the ll dev detail.
	 *
	 * @param llDevDetail the new ll dev detail
	 */
	public void setLlDevDetail(LinearLayout llDevDetail) {
		this.llDevDetail = llDevDetail;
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

	public LinearLayout getLlSwitch() {
		if(llSwitch==null){
			llSwitch=(LinearLayout) baseview.findViewById(R.id.llSwitch);
		}
		return llSwitch;
	}

	public void setLlSwitch(LinearLayout llSwitch) {
		this.llSwitch = llSwitch;
	}

	public TextView getTvSwitch() {
		if(tvSwitch==null){
			// This is the value view R.id.tvOnOff, separate from the tvOnOffTitle label.
			tvSwitch=(TextView) baseview.findViewById(R.id.tvOnOff);
			AndroidUtil.setArial(context, tvSwitch);
		}
		return tvSwitch;
	}

	public void setTvSwitch(TextView tvSwitch) {
		this.tvSwitch = tvSwitch;
	}

	public TextView getTvLevel() {
		if(tvLevel==null){
			tvLevel=(TextView) baseview.findViewById(R.id.tvLevel);
			AndroidUtil.setArial(context, tvLevel);
		}
		return tvLevel;
	}

	public void setTvLevel(TextView tvLevel) {
		this.tvLevel = tvLevel;
	}

	public View getCoverView() {
		if(coverView==null){
			coverView=baseview.findViewById(R.id.coverView);
		}
		return coverView;
	}

	public void setCoverView(View coverView) {
		this.coverView = coverView;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
