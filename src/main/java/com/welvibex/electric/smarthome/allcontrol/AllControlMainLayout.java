/*
 * Builds the all-devices screen. allControlMainLayout inflates the root, wires its ControlLayout
 * detail area to the main frame, the top tile row, the root and the scroll view, groups the
 * devices by type suffix, and adds six category tiles, each followed by a 16dp spacer. Only the
 * dimmer tile runs initView, so it starts selected and its devices fill the detail area; the other
 * five tiles get only a touch listener and fill that area when tapped. The static fields keep the
 * last built detail area, dimmer tile and grouping, so showLightList can rebuild the dimmer list,
 * but only after allControlMainLayout has run.
 */
package com.welvibex.electric.smarthome.allcontrol;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.customview.MyScrollView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllControlMainLayout {
	static AllControlItemLayout itemLight;
	/**
	 * Grouping used by showLightList; it holds the same dimmer list the dimmer tile was built
	 * with.
	 */
	static Map<String, List<Device>> mlDeviceLight;
	private static final Logger logger = LoggerFactory.getLogger(AllControlMainLayout.class);

	static ControlLayout ctrDetail;
	
	public static LinearLayout allControlMainLayout(Context context, GestureFrameLayout llMain, List<Device> deviceList)
	{
		// Inflated with a null parent, so the root's own layout params are dropped; the root is
		// returned even if the wiring below fails.
		LinearLayout ctrView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.all_control_main, null);
		
		try
		{
			LinearLayout ctrTop = (LinearLayout) ctrView.findViewById(R.ctr.ctrTop);
			ctrDetail = (ControlLayout) ctrView.findViewById(R.ctr.ctrDetail);

			MyScrollView sclView = (MyScrollView) ctrView.findViewById(R.scl.sclView);
			ctrDetail.setLlMain(llMain);
			ctrDetail.setCtrTop(ctrTop);
			ctrDetail.setParentRoot(ctrView);
			ctrDetail.setSclView(sclView);
			
			AndroidUtil.setArialBold(context, ctrView.findViewById(R.allDev.tvDevices));
			
			// Width in dp, turned into pixels for the screen density by dip2px. Each tile gets a
			// fresh spacer View because a view can have only one parent, and adding the same
			// instance twice would throw.
			int offsetview_width = 16;
			
			View offsetview = new View(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
			offsetview.setLayoutParams(lp);
			
			mlDeviceLight = getDeviceListByType(deviceList);
			itemLight = new AllControlItemLayout(context);
			itemLight.setCtrImage(SwitchUtil.showDeviceGreyImage("GDIMMER"));
			itemLight.setDeviceList(mlDeviceLight.get("GDIMMER"));
			itemLight.setTvItem("GDIMMER");
			// The only initView call here: it selects this tile and fills ctrDetail with dimmer
			// and switch rows, so the screen opens on lights.
			itemLight.initView(ctrDetail, mlDeviceLight.get("GDIMMER"));
			itemLight.itemClickListener(ctrDetail,mlDeviceLight.get("GDIMMER"));
			
			ctrTop.addView(itemLight);
			
			ctrTop.addView(offsetview);
			
			{

				// A second grouping of the same input, used by the remaining tiles; get returns
				// null for a category with no devices, and the tiles then add no rows.
				Map<String, List<Device>> mlDevice = getDeviceListByType(deviceList);

				AllControlItemLayout item = new AllControlItemLayout(context);
				AllControlItemLayout itemPre = new AllControlItemLayout(context);

				offsetview = new View(context);
				lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
				offsetview.setLayoutParams(lp);
				
				// These tiles start grey and stay unselected until tapped.
				item.setCtrImage(SwitchUtil.showDeviceGreyImage("GCURTAI"));
				item.setTvItem("GCURTAI");
				item.setDeviceList(mlDevice.get("GCURTAI"));
				item.itemClickListener(ctrDetail,mlDevice.get("GCURTAI"));
				
				
				ctrTop.addView(item);
				ctrTop.addView(offsetview);
				
				AllControlItemLayout itemHumi = new AllControlItemLayout(context);

				offsetview = new View(context);
				lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
				offsetview.setLayoutParams(lp);
				
				itemHumi.setCtrImage(SwitchUtil.showDeviceGreyImage("GAdaptr"));
				itemHumi.setTvItem("GAdaptr");
				itemHumi.setDeviceList(mlDevice.get("GAdaptr"));
				itemHumi.itemClickListener(ctrDetail,mlDevice.get("GAdaptr"));
				
				
				ctrTop.addView(itemHumi);
				ctrTop.addView(offsetview);
				
				AllControlItemLayout itemDoublePole = new AllControlItemLayout(context);

				offsetview = new View(context);
				lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
				offsetview.setLayoutParams(lp);
				
				itemDoublePole.setCtrImage(SwitchUtil.showDeviceGreyImage("DOUBLEPOLE"));
				itemDoublePole.setTvItem("DOUBLEPOLE");
				itemDoublePole.setDeviceList(mlDevice.get("DOUBLEPOLE"));
				itemDoublePole.itemClickListener(ctrDetail,mlDevice.get("DOUBLEPOLE"));
				
				ctrTop.addView(itemDoublePole);
				ctrTop.addView(offsetview);
				
				AllControlItemLayout itemTv = new AllControlItemLayout(context);

				offsetview = new View(context);
				lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
				offsetview.setLayoutParams(lp);
				
				itemTv.setCtrImage(SwitchUtil.showDeviceGreyImage("TV"));
				itemTv.setTvItem("TV");
				itemTv.setDeviceList(mlDevice.get("TV"));
				itemTv.itemClickListener(ctrDetail,mlDevice.get("TV"));
				
				ctrTop.addView(itemTv);
				ctrTop.addView(offsetview);
				
				AllControlItemLayout itemAir = new AllControlItemLayout(context);

				offsetview = new View(context);
				lp = new ViewGroup.LayoutParams(AndroidUtil.dip2px(context, offsetview_width), ViewGroup.LayoutParams.MATCH_PARENT);
				offsetview.setLayoutParams(lp);
				
				itemAir.setCtrImage(SwitchUtil.showDeviceGreyImage("AC"));
				itemAir.setTvItem("AC");
				itemAir.setDeviceList(mlDevice.get("AC"));
				itemAir.itemClickListener(ctrDetail,mlDevice.get("AC"));
				
				ctrTop.addView(itemAir);
				ctrTop.addView(offsetview);
			}
		}
		catch(Exception e)
		{
			// On failure the partly built root is still returned, holding the tiles added before
			// the exception.
			logger.error(new Date().toString() + " " +Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return ctrView;
	}
	
	public static void showLightList(){
		try
		{
			// Cleared first because initView appends rows without removing old ones; a
			// NullPointerException from unset static fields is caught and printed.
			ctrDetail.removeAllViews();
			itemLight.initView(ctrDetail,mlDeviceLight.get("GDIMMER"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
	
	}

	// switches are listed together with dimmers under "GDIMMER"
	private static Map<String, List<Device>> getDeviceListByType(List<Device> deviceList) {
		// Holds a key only for categories with at least one device, so get returns null for the
		// rest.
		Map<String, List<Device>> mlDevice = new HashMap<String, List<Device>>();
		try
		{
			// A null deviceList or a device with a null type throws here; the catch returns
			// whatever was grouped so far, an empty map for a null list.
			for(Device mp:deviceList)
	    	{
	    		// Matching is by suffix and the first matching branch wins, so the order of these
	    		// checks decides the group; a type ending in none of the seven suffixes is left
	    		// out.
	    		if(mp.getType().endsWith("GDIMMER"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("GDIMMER") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("GDIMMER", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("GDIMMER");
	    			}
	    				lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("GCURTAI"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("GCURTAI") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("GCURTAI", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("GCURTAI");
	    			}
	    			
	    			lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("AC"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("AC") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("AC", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("AC");
	    			}
	    			
	    			lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("TV"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("TV") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("TV", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("TV");
	    			}
	    			
	    			lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("GAdaptr"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("GAdaptr") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("GAdaptr", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("GAdaptr");
	    			}
	    			
	    			lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("GSWITCH"))
	    		{
	    			// Switches join the dimmer list in input order: a dimmer, an AC and a switch
	    			// give GDIMMER holding the dimmer then the switch, and AC holding the AC.
	    			List<Device> lDevice;
	    			if(mlDevice.get("GDIMMER") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("GDIMMER", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("GDIMMER");
	    			}
	    				lDevice.add(mp);
	    		}
	    		else if(mp.getType().endsWith("DOUBLEPOLE"))
	    		{
	    			List<Device> lDevice;
	    			if(mlDevice.get("DOUBLEPOLE") == null)
	    			{
	    				lDevice = new ArrayList<Device>();
	    				mlDevice.put("DOUBLEPOLE", lDevice);
	    			}
	    			else
	    			{
	    				lDevice = mlDevice.get("DOUBLEPOLE");
	    			}
	    				lDevice.add(mp);
	    		}
	    	}
			return mlDevice;
		}
		catch(Exception e)
		{
			logger.error(new Date().toString() + " " +Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return mlDevice;
	}
	
	

	
	
}
