/*
 * Draws one device-category tile with an icon, a label and a press cover, and when selected fills
 * a shared ControlLayout with one row per device of that category. The static fields
 * preImgSelected and type are shared by every tile and record which tile is highlighted green.
 * initView and the ACTION_UP branch of the touch listener both grey the previous tile, highlight
 * this one, clear the home activity's shared view list and add the rows, each followed by a
 * 1-pixel gray line. setTvItem must run before initView or a tap, because both read itemType.
 */
package com.welvibex.electric.smarthome.allcontrol;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.BottomLine;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class AllControlItemLayout extends FrameLayout {

	/** 日志标记  **/
	private static final Logger logger = LoggerFactory.getLogger(AllControlItemLayout.class);

	Context	context;
	private ImageView	 ctrImage;
	private String itemType;
	ControlLayout ctrDetail;
	
	private View coverview;
	
	/**
	 * Icon and category of the last selected tile, shared by all tiles; they are always set
	 * together, so type is non-null whenever preImgSelected is.
	 */
	private static ImageView preImgSelected;
	private static String type;
	
	public AllControlItemLayout(Context context) {
		this(context, null);
	}

	public AllControlItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.all_controll_item_layout, this,true);
		ctrImage = (ImageView) findViewById(R.ctr.ctrImage);
		coverview = (View) findViewById(R.ctr.coverview);
	}

	public ImageView getCtrImage()
	{
		return ctrImage;
	}

	public void setCtrImage(int ctrImage)
	{
		this.ctrImage.setImageResource(ctrImage);
		
	}

	public void setTvItem(String tvItem)
	{
		// The raw category string is kept for image lookups and selection checks; only the label
		// shows its display name.
		this.itemType = tvItem;
		((TextView) findViewById(R.ctr.tvItem)).setText(SwitchUtil.deviceKindName(tvItem));
	}

	private List<Device> deviceList;
	
	
	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	/**
	 * Existing rows in ctrDetail are not removed here, so callers that run this again must clear
	 * it first, as showLightList does. A null list only moves the highlight.
	 */
	public void initView(ControlLayout ctrDetail, List<Device> deviceList)
	{
		try
		{
			if(preImgSelected != null)
			{
				preImgSelected.setImageResource(SwitchUtil.showDeviceGreyImage(type));
			}
			SmartHomePadActivity.getInstance().getListview().clear();
			ctrImage.setImageResource(SwitchUtil.showDeviceGreenImage(itemType));
			
			if(deviceList != null)
			{
				for (Device device:deviceList)
				{
					ctrDetail.addView(SwitchUtil.getDeviceView(context, device, false));
					
					BottomLine view = new BottomLine(context);
					LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					view.setLayoutParams(lParams);
					view.setBackgroundColor(Color.GRAY);
					ctrDetail.addView(view);
				}
			}

			preImgSelected = ctrImage;
			type = itemType;
		}
		catch(Exception e)
		{
			// Errors are logged with the date, Android release and SDK level rather than thrown;
			// if one occurs before the last two assignments, the selection is not recorded.
			logger.error(new Date().toString() + " " +Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	public void itemClickListener(final ControlLayout ctrDetail, final List<Device> deviceList)
	{
		this.ctrDetail = ctrDetail;
		this.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				try
				{
					// Returning true below consumes every event, so ACTION_UP arrives with no
					// click listener set; the cover shown on DOWN is hidden on UP or CANCEL.
					switch(arg1.getAction())
			        {
			            case MotionEvent.ACTION_DOWN: // 按下
			            	coverview.setVisibility(View.VISIBLE);
			            	break;
			            	
			            case MotionEvent.ACTION_CANCEL:
			            	coverview.setVisibility(View.GONE);
			            	break;
			            	
			            case MotionEvent.ACTION_UP:
			            	coverview.setVisibility(View.GONE);
			            	
			            	// Rebuilds only when another category is selected: with GDIMMER
			            	// selected, tapping the AC tile greys GDIMMER, turns AC green and
			            	// lists the AC devices, while tapping GDIMMER again does nothing.
			            	// Before any tile is selected, taps only toggle the cover.
			            	if(preImgSelected != null && !type.equals(itemType))
			    			{
			    				preImgSelected.setImageResource(SwitchUtil.showDeviceGreyImage(type));
			    				ctrImage.setImageResource(SwitchUtil.showDeviceGreenImage(itemType));
			    				
			    				preImgSelected = ctrImage;
			    				type = itemType;
			    				
			    				ctrDetail.removeAllViews();
			    				
			    				SmartHomePadActivity.getInstance().getListview().clear();
			    				
			    				if(deviceList != null)
			    				{
			    					for (Device device:deviceList){

			    						// Uses the list captured when the listener was set, not
			    						// the deviceList field.
			    						ctrDetail.addView(SwitchUtil.getDeviceView(context, device, false));
			    						
			    						BottomLine view = new BottomLine(context);
			    						LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			    						view.setLayoutParams(lParams);
			    						view.setBackgroundColor(Color.GRAY);
			    						ctrDetail.addView(view);
			    					}
			    				}

			    			}
			            	
			            	break;
			            default:
			                break;
		
			        }
				}
				catch(Exception e)
				{
					logger.error(new Date().toString() + " " +Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
				
				return true;
			}
		});
	}


	
}
