package com.welvibex.electric.smarthome.cache;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The Class DeviceSatusCache.
 */
public class DeviceSatusCache {
	
	/** The img device. */
	private ImageButton imgDevice;
	
	/** The tv dev name. */
	private TextView tvDevName;
	
	/** The tv dev location. */
	private TextView tvDevLocation;
	
	/** The btn device oper. */
	private ImageButton btnDeviceOper;
	
	private ProgressBar pgBar;
	
	/**
	 * Gets the pg bar.
	 *
	 * @return the pg bar
	 */
	public ProgressBar getPgBar() {
		if(pgBar==null){
			// This uses the fifth id, so items needs at least five entries before it is called;
			// the other getters read only indexes 0 to 3.
			pgBar=(ProgressBar) baseView.findViewById(items[4]);
		}
		return pgBar;
	}

	/**
	 * Sets the pg bar.
	 *
	 * @param pgBar the new pg bar
	 */
	public void setPgBar(ProgressBar pgBar) {
		this.pgBar = pgBar;
	}

	/** The base view. */
	private View baseView;
	
	/** The items. */
	private int[] items;
	
	/**
	 * Instantiates a new device satus cache.
	 *
	 * @param baseView the base view
	 * @param items the items
	 */
	public DeviceSatusCache(View baseView,int[] items){
		this.baseView=baseView;
		this.items=items;
	}
	
	/**
	 * Gets the img device.
	 *
	 * @return the img device
	 */
	public ImageButton getImgDevice() {
		if(imgDevice==null){
			imgDevice = (ImageButton) baseView
					.findViewById(items[0]);
		}
		return imgDevice;
	}
	
	/**
	 * Sets the img device.
	 *
	 * @param imgDevice the new img device
	 */
	public void setImgDevice(ImageButton imgDevice) {
		this.imgDevice = imgDevice;
	}

	/**
	 * Gets the tv dev name.
	 *
	 * @return the tv dev name
	 */
	public TextView getTvDevName() {
		if(tvDevName==null){
			tvDevName=(TextView) baseView
					.findViewById(items[1]);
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
			tvDevLocation = (TextView) baseView
					.findViewById(items[2]);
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
	 * Gets the btn device oper.
	 *
	 * @return the btn device oper
	 */
	public ImageButton getBtnDeviceOper() {
		if(btnDeviceOper==null){
			btnDeviceOper = (ImageButton) baseView
					.findViewById(items[3]);
		}
		// The tag is set on every call, including for a button given through the setter. This lets
		// code holding only the button reach its row view through getTag().
		btnDeviceOper.setTag(baseView);
		return btnDeviceOper;
	}

	/**
	 * Sets the btn device oper.
	 *
	 * @param btnDeviceOper the new btn device oper
	 */
	public void setBtnDeviceOper(ImageButton btnDeviceOper) {
		this.btnDeviceOper = btnDeviceOper;
	}

	/**
	 * Gets the base view.
	 *
	 * @return the base view
	 */
	public View getBaseView() {
		return baseView;
	}

	/**
	 * Sets the base view.
	 *
	 * @param baseView the new base view
	 */
	public void setBaseView(View baseView) {
		// Views already cached are not cleared and still belong to the previous base view. Only
		// later lookups and the button tag use the new one.
		this.baseView = baseView;
	}
	
}
