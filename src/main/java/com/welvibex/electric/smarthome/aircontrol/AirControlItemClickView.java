/*
 * Shows one air-conditioner entry as a tappable row: the constructor inflates the row layout,
 * looks up the title, location and four status text views and sets their fonts, and initView then
 * binds a Device by storing it in the inherited device field. Both showAcControllPanel and
 * showStatus read that field, so initView must run before either. showAcControllPanel opens a
 * dialog holding an AcControllPanelView and keeps that panel in the home activity's shared view
 * list while the dialog is open. showStatus fills the fan, temperature, mode and power texts from
 * the device's trigger-scene or on-scene values.
 */
package com.welvibex.electric.smarthome.aircontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

public class AirControlItemClickView extends DeviceLinearLayout {
	boolean Binding;
	/**
	 * Kept for initView and showAcControllPanel; the latter casts it to Activity, so the row must
	 * be created with an Activity context before the panel can open.
	 */
	Context	context;
	
	private static final Logger logger = LoggerFactory.getLogger(AirControlItemClickView.class);
	private LinearLayout llPowerFan;
	private LinearLayout llTempMode;
	private TextView tvFan;
	private TextView tvTemp;
	private TextView tvMode;
	private TextView tvPower;
	private TextView tvFanTitle;
	private TextView tvTempTitle;
	private TextView tvModeTitle;
	private TextView tvPowerTitle;
	public TextView getItemLocation() {
		return itemLocation;
	}

	public void setItemLocation(String text) {
		this.itemLocation.setText(text);
	}

	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(String text) {
		this.itemName.setText(text);
	}
	
	private TextView itemName;
	private TextView itemLocation;
	

	public AirControlItemClickView(Context context) 
	{
		this(context,null);
	}
	
	public AirControlItemClickView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// attachToRoot is true, so the inflated children become children of this view and the
		// findViewById calls below resolve against them.
		LayoutInflater.from(context).inflate(R.layout.show_ac_item_layout, this,true);
		this.context = context;
		
		deviceImg = (ButtonWithCoverLable) findViewById(R.ac.itemImage);
		itemName = (TextView) findViewById(R.ac.itemName);
		itemLocation  = (TextView) findViewById(R.ac.itemLocation);
		
		choosePic(deviceImg, context);
		
		llPowerFan = (LinearLayout) findViewById(R.id.llPowerFan);
		llTempMode = (LinearLayout) findViewById(R.id.llTempMode);
		
		tvFanTitle = (TextView) findViewById(R.id.tvFanTitle);
		tvFan = (TextView) findViewById(R.id.tvFan);
		
		tvModeTitle = (TextView) findViewById(R.id.tvModeTitle);
		tvMode = (TextView) findViewById(R.id.tvMode);
		
		tvTempTitle = (TextView) findViewById(R.id.tvTempTitle);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		
		tvPowerTitle = (TextView) findViewById(R.id.tvPowerTitle);
		tvPower = (TextView) findViewById(R.id.tvPower);
		
		AndroidUtil.setArial(context, tvFanTitle);
		AndroidUtil.setArial(context, tvFan);
		
		AndroidUtil.setArial(context, tvModeTitle);
		AndroidUtil.setArial(context, tvMode);
		
		AndroidUtil.setArial(context, tvTempTitle);
		AndroidUtil.setArial(context, tvTemp);
		
		AndroidUtil.setArial(context, tvPowerTitle);
		AndroidUtil.setArial(context, tvPower);
		
		AndroidUtil.setArialBold(context, itemName);
		AndroidUtil.setArialUniCode(context, itemLocation);
		
		this.setBackgroundResource(R.drawable.btn_selected_gray);
	}
	
    public void initView(Device device)
	{
		this.device = device;
    	itemName.setText(device.getName());
    	itemLocation.setText(device.getRoomName());
    	setDeviceImg(context, device);
	}

	public void showAcControllPanel()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// The panel is tagged with the device's addrEp and placed in the activity's shared list;
		// both the dismiss listener and the child click handlers take it out again.
		final AcControllPanelView acView = new AcControllPanelView((Activity)context,null,device,null);
		acView.setTag(device.getAddrEp());
		SmartHomePadActivity.getInstance().getListview().add(acView);
		
		// The dialog is shown first and its content is then replaced with setContentView, so the
		// panel fills the dialog window in place of the builder's default layout.
		final AlertDialog jumpChoice = builder.show();
		jumpChoice.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				SmartHomePadActivity.getInstance().getListview().remove(acView);
			}
		});
		
		jumpChoice.setContentView(acView);
		// The panel's first child must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout layout = (LinearLayout) acView.getChildAt(0);
		
		// every direct child that is not a nested layout closes the panel
		for (int i = 0; i < layout.getChildCount();i++)
    	{
    		if(!(layout.getChildAt(i) instanceof LinearLayout))
    		{			
    			layout.getChildAt(i).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						
						jumpChoice.dismiss();
						
						SmartHomePadActivity.getInstance().getListview().remove(acView);
					}
				});
    		
			}
    	}
	}
	
	/**
	 * Nothing changes when showStatus is false. isTrigger true reads the trigger-scene getters and
	 * false the on-scene ones; a null mode, fan or power value leaves its text view as it was.
	 */
	public void showStatus(boolean showStatus, boolean isTrigger)
	{
		if(showStatus)
		{
			String strTvMode = device.getTrigScnMode();
			if(!isTrigger)
			{
				strTvMode = device.getOnScnMode();
			}
			if(strTvMode != null)
			{
				tvMode.setText(strTvMode);
			}
			else
			{
				strTvMode = "";
			}
			
			String strTvTemp = device.getTrigScnTemp();
			if(!isTrigger)
			{
				strTvTemp = device.getOnScnTemp();
			}
			if(strTvTemp != null)
			{
				// "NA" is shown bare, and any other value gets a degree sign, e.g. "24" becomes
				// "24°".
				if("NA".equals(strTvTemp))
				{
					tvTemp.setText(strTvTemp);
				}
				else
				{
					tvTemp.setText(strTvTemp + "°");
				}
			}
			else
			{
				// A missing temperature shows only the degree sign.
				strTvTemp = "";
				tvTemp.setText(strTvTemp + "°");
			}
			// Null strings were replaced by "" above, so this test always passes here and the row
			// is shown whenever showStatus is true; the power and fan row below works the same
			// way.
			if(strTvTemp != null || strTvMode != null)
			{
				llTempMode.setVisibility(LinearLayout.VISIBLE);
			}
			
			
			String strTvFan = device.getTrigScnFan();
			if(!isTrigger)
			{
				strTvFan = device.getOnScnFan();
			}
			if(strTvFan != null)
			{
				tvFan.setText(strTvFan);
			}
			else
			{
				strTvFan = "";
			}
			
			String strTvPower = device.getTrigScnPower();
			if(!isTrigger)
			{
				strTvPower = device.getOnScnPower();
			}
			if(strTvPower != null)
			{
				tvPower.setText(strTvPower);
			}
			else
			{
				strTvPower = "";
			}
			
			if(strTvPower != null || strTvFan != null)
			{
				llPowerFan.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}
}
