/*
 * Renders each device in deviceList as a list row, reusing a DeviceInfoCache holder kept as the
 * row's tag. For each row it picks the device picture, fills in the name and room, and shows the
 * scene's stored settings when the hosting activity is showing a SceneDetailView. The scene
 * settings are the trigger values or the on-scene values, chosen by the scene's control type. It
 * then swaps in a detail layout that SwitchUtil builds from the entry of statusList at the same
 * position. When drs is 1, tapping the picture opens a picture chooser and records the tapped
 * button and device, which setDeviceImg and getDev then use.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jalrator.common.util.StringUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.activity.imageloader.ImageLoader;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.cache.DeviceInfoCache;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.scene.SceneDetailView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceItemAdapter extends BaseAdapter{
	private static final Logger logger = LoggerFactory.getLogger(DeviceItemAdapter.class);
	private Context context;
	private int[] itemIds;
	public List<Device> deviceList;
	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * Only the value 1 is tested: it makes the device picture open a picture chooser on tap; any
	 * other value gives the picture a click listener that does nothing.
	 */
	private int drs;
	/**
	 * btnImgShow and dev are set only inside the picture tap handler, so setDeviceImg needs a
	 * prior tap to have a button to draw on.
	 */
	private ButtonWithCoverLable btnImgShow;
	private Device dev;
	private ImageLoader mImageLoader;
	/**
	 * Read by position in parallel with deviceList. With this default empty list, getView's
	 * statusList.get throws, and the catch at the end of getView logs it.
	 */
	private List<DeviceListView.DeviceItemStatusDto> statusList=new ArrayList<DeviceListView.DeviceItemStatusDto>();
	/**
	 * Chooses between SwitchUtil.hideHomeContent (true) and hideContent (false) for each row's
	 * detail layout.
	 */
	private boolean isExpand;
	
	public DeviceItemAdapter(Context context, List<Device> _deviceList, int itemIds[], int layoutId,int drs) {
		this.context = context;
		this.itemIds=itemIds;
		this.deviceList = _deviceList;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.drs=drs;
		mImageLoader = new ImageLoader(context);
	}
	
	public void setStatusList(List<DeviceListView.DeviceItemStatusDto> statusList) {
		this.statusList = statusList;
	}
	
	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	@Override
	public int getCount() {   
		return deviceList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers must read
	 * deviceList themselves.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
	 View crtView = convertView; 
	 try {
	   DeviceInfoCache holder;
	   // A new row gets a fresh holder stored as its tag. A recycled row's holder is reset by
	   // initCache first, because the branches below only turn panels VISIBLE and never hide them
	   // again.
	   if(crtView == null){
	    crtView = inflater.inflate(layoutId, null);
	    holder = new DeviceInfoCache(context, crtView, itemIds);
	    crtView.setTag(holder);
	   }else{
	    holder = (DeviceInfoCache) crtView.getTag();
	    holder.initCache();
	   }
	   
	   boolean isTrigger = false;
	   boolean isSceneView =false;
	   // Scene mode applies only when the context is SmartHomePhoneActivity and its current view
	   // group is a SceneDetailView. A ctrlType of exactly "Trigger" selects the getTrigScn*
	   // values below; otherwise the getOnScn* values are used.
	   if(context instanceof SmartHomePhoneActivity){
	    
	    SmartHomePhoneActivity act = (SmartHomePhoneActivity)context;
	    if(act.currentViewGroup instanceof SceneDetailView){
	     isSceneView =true;
	     isTrigger = "Trigger".equals(
	        ((SceneDetailView) act.currentViewGroup).getScene().getCtrlType()) ? true : false;
	    }
	   }
	   
	   final Device device = deviceList.get(position);
	   
	   // The cover is hidden for every type except those ending in "AC" or "TV", which keep
	   // whatever visibility the cover already has.
	   if(holder.getCoverView() != null){
	    if(device.getType().endsWith("AC")||device.getType().endsWith("TV")){
	     
	    }
	    else{
	     holder.getCoverView().setVisibility(LinearLayout.GONE);
	    }
	   }
	   
	   // The grey type icon is the default. If no saved file named <image path><addrEp>-0.png
	   // exists, a library image with a gray id overrides it. If the file exists, ImageLoader
	   // loads it into the button, which is first sized for a photo (true).
	   int picID = SwitchUtil.showDeviceGreyImage(device.getType());
	   holder.getBtnDevImg().setImage(picID);
	   SwitchUtil.setSizeOfView(context,holder.getBtnDevImg(), false);
	   String filename = SwitchUtil.getDeviceImgPath() + device.getAddrEp() + "-0" + ".png";
	   File file = new File(filename);
	   if (!file.exists()) 
	   {
	    LibrarySelectImgDto libDto = LibrarySelectImgDao.getImageDto(device.getAddrEp(), 2);
	    if(libDto != null)
	    {
	     holder.getBtnDevImg().setImage(libDto.getGrayImgId());
	    }
	    
	   } else
	   {
	    SwitchUtil.setSizeOfView(context,holder.getBtnDevImg(), true);
	    mImageLoader.DisplayImage(context, device, "0", holder.getBtnDevImg().getImgBtn(), false, null,null);
	   }
	   
	   if(drs==1)
	   {
	    // The final position is captured so the tap records that row's device. Storing this
	    // adapter on SmartHomePhoneActivity.instance.obj ties a later setDeviceImg call to this
	    // button.
	    holder.getBtnDevImg().setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
	     @Override
	     public void onMyClick(View v) { 
	      Utils.choosePicForPhone(context, device, v);
	      SmartHomePhoneActivity.instance.obj = DeviceItemAdapter.this;
	      btnImgShow = (ButtonWithCoverLable)v ;
	      dev = deviceList.get(position);
	      Log.e("DeviceItemAdapter holder click>>>>>>", dev.getAddrEp());
	     } 
	    });
	   }
	   else
	   {
	    holder.getBtnDevImg().setOnClickListener(new View.OnClickListener() {
	     @Override
	     public void onClick(View arg0) { 
	     } 
	    });
	   }
	   
	   holder.getTvDevName().setText(device.getName());

	   holder.getTvDevLocation().setText(device.getRoomName());

	   // Dimmer, adapter, curtain, switch and double-pole types share one branch. Only dimmers,
	   // adapters and curtains show a level.
	   if(device.getType().endsWith("GDIMMER")
	   || device.getType().endsWith("GAdaptr")
	   || device.getType().endsWith("GCURTAI")
	   || device.getType().endsWith("GSWITCH")
	   || device.getType().endsWith("DOUBLEPOLE")){
	    if(isSceneView){
	     if(!device.getType().endsWith("GSWITCH")
	      && !device.getType().endsWith("DOUBLEPOLE")){
	     String setLevel = isTrigger ? device.getTrigScnSetLevel() : device.getOnScnSetLevel();
	     int value = Utils.strToInt(setLevel);
	     
	     // A stored level of 0..255 becomes a rounded percentage, for example 128 gives
	     // round(50.2) = 50%. A negative value leaves the level row untouched.
	     if(value >= 0 ){
	      // level 0..255 shown as a percentage
	      int calValue = Math.round(100*value*1.0f/255);
	      
	      holder.getLlLevel().setVisibility(LinearLayout.VISIBLE);
	      holder.getTvLevel().setText(String.valueOf(String.valueOf(calValue)) + "%");
	     }
	     }
	     holder.getTvOnOffTitle().setText(R.string.powerStatus);
	      holder.getTvLevelTitle().setText(R.string.levelStatus);
	      
	      String ctrl = isTrigger ? device.getTrigScnIsOn() : device.getOnScnIsOn();
	      // On/off is shown only when a value is stored and the type is not a curtain, AC or TV.
	      // Exactly "true" shows on, and any other text shows off.
	      if(StringUtil.hasValue(ctrl) && !device.getType().endsWith("GCURTAI")
	        && !device.getType().endsWith("AC")
	        && !device.getType().endsWith("TV")){
	       
	       holder.getLlSwitch().setVisibility(LinearLayout.VISIBLE);
	       int state = "true".equals(ctrl) ? R.string.on : R.string.off;
	       holder.getTvSwitch().setText(state);
	      }
	    }
	   }else if(device.getType().endsWith("AC")){
	    if(isSceneView){
	     
	     // An AC row opens all five panels. Each missing value is shown as an empty string.
	     holder.getLlMode().setVisibility(LinearLayout.VISIBLE);
	     holder.getLlTemp().setVisibility(LinearLayout.VISIBLE);
	     holder.getLlSwitch().setVisibility(LinearLayout.VISIBLE);
	     holder.getLlLevel().setVisibility(LinearLayout.VISIBLE);
	     holder.getLlTempMode().setVisibility(LinearLayout.VISIBLE);
	     
	     String trigMode = isTrigger ? device.getTrigScnMode() : device.getOnScnMode();
	     trigMode = null == trigMode ? "" : trigMode;
	     
	     holder.getTvMode().setText(trigMode);
	     
	     String trigTemp = isTrigger ? device.getTrigScnTemp() : device.getOnScnTemp();
	     trigTemp = null == trigTemp ? "" : trigTemp;
	     // A stored temperature gets a degree sign, so "24" shows 24°, except the literal "NA",
	     // which is shown as is.
	     if("NA".equals(trigTemp)){
	      holder.getTvTemp().setText(trigTemp);
	     }else{
	      holder.getTvTemp().setText(trigTemp + "°");
	     }
	     
	     String trigFan = isTrigger ? device.getTrigScnFan() : device.getOnScnFan();
	     trigFan = null == trigFan ? "" : trigFan;
	     // An AC's fan setting reuses the level row, retitled with Fan_scn.
	     holder.getTvLevel().setText(trigFan);
	     holder.getTvLevelTitle().setText(R.string.Fan_scn);
	     
	     String trigPower = isTrigger ? device.getTrigScnPower() : device.getOnScnPower();
	     trigPower = null == trigPower ? "" : trigPower;
	     holder.getTvSwitch().setText(trigPower);
	     Log.e("power:", trigPower+"");
	    }
	   }else if(device.getType().endsWith("TV")){
	    if(isSceneView){
	     // A TV reuses the on/off row, retitled as an expression, and fills it only when an
	     // expression is stored.
	     holder.getLlSwitch().setVisibility(LinearLayout.VISIBLE);
	     holder.getTvOnOffTitle().setText(R.string.Expr_scn);
	     String exp = isTrigger ? device.getTrigScnExpr() : device.getOnScnExp();
	     
	     if(StringUtil.hasValue(exp)){
	      holder.getTvSwitch().setText(exp);
	     }
	    }
	   }
	    
	   LinearLayout layout=null;
	   if(isExpand){
		   layout =SwitchUtil.hideHomeContent(context, device,statusList.get(position));
	   }else{
		   layout =SwitchUtil.hideContent(context, device,statusList.get(position));
	   }
	   
	   // The detail container is cleared first because a new layout is built on every call, and a
	   // recycled row would otherwise stack old layouts.
	   holder.getLlDevDetail().removeAllViews();
	   holder.getLlDevDetail().addView(layout);
	   
	   // The first child of the built layout is expected to be a DeviceLinearLayout. Its waiting
	   // spinner is hidden once either its detail area or its error area is visible.
	   DeviceLinearLayout devicelayout = (DeviceLinearLayout) layout.getChildAt(0);
	   if(devicelayout!=null && (devicelayout.llDetail.getVisibility()==LinearLayout.VISIBLE
	    || devicelayout.llDeviceError.getVisibility()==LinearLayout.VISIBLE)){
	    devicelayout.pgwatting.setVisibility(LinearLayout.GONE);
	   }
	   
	   holder.setBlayout(devicelayout);
	   holder.setDevice(device);
	   // Each bind resets the row's clickFlag tag to 0.
	   crtView.setTag(R.id.clickFlag,0);
	  
	  } catch (Exception e) {
	   logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT , e);
	   e.printStackTrace();
	   e.printStackTrace();
	  } catch (OutOfMemoryError e) {
	   logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT , e);
	  } 
	  
	  return crtView;
	}
	 
	public Device getDev(){
		return dev;
	}
	
	
	/**
	 * Sizes the last tapped picture button for a photo and draws the bitmap on it. The adapter
	 * must have seen a picture tap first.
	 */
	public void setDeviceImg(Bitmap tmap){
		SwitchUtil.setSizeOfView(context,btnImgShow, true);
		btnImgShow.setImageBitmap(tmap);
	}
}
