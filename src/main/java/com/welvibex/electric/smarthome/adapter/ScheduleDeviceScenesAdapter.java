/*
 * Lists the devices and then the scenes of a schedule, each with a time taken from listTask.
 * listTask is read by overall row position, so its entries line up with devices first and then
 * scenes. A new view and a new holder are made on every call. The itemIds argument is accepted but
 * not stored.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.cache.ScheduleDetailDeviceInfoCache;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Task;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class ScheduleDeviceScenesAdapter extends BaseAdapter{
 private static final Logger logger = LoggerFactory.getLogger(ScheduleDeviceScenesAdapter.class);
 private Context context;
 private List<Device> deviceList;
 private List<AppScene> sceneList;
 private List<Task> listTask;
 private LayoutInflater inflater;
 private int layoutId;
 private ScheduleDetailDeviceInfoCache holder;
 
 public ScheduleDeviceScenesAdapter(Context context, List<Device> deviceList, List<AppScene> sceneList, List<Task> listTask,int[] itemIds, int layoutId){
  this.context = context;
  this.deviceList = deviceList;
  this.sceneList = sceneList;
  this.listTask = listTask;
  this.inflater = LayoutInflater.from(context);
  this.layoutId = layoutId;
 }

 @Override
 public int getCount() {
  // Both lists non-empty gives their sum, for example 2 devices and 3 scenes give 5. Devices with
  // no scenes gives the device count. No devices gives 0 even when scenes exist.
  int count = 0;
  if(deviceList != null && deviceList.size() > 0 && sceneList != null && sceneList.size() > 0){
   count = deviceList.size() + sceneList.size();
  }else if(deviceList != null && deviceList.size() > 0 && (sceneList != null && sceneList.size() == 0|| sceneList == null)){
   count = deviceList.size();
  }
  return count;
 }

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
  
  // Inflated outside the try on every call, so convertView is never reused and no view state
  // carries over.
  View crtView = inflater.inflate(layoutId, null);
  try {
   holder = new ScheduleDetailDeviceInfoCache(context, crtView);
   // A device row reads deviceList and listTask at the same position.
   if (position >= 0 && position < deviceList.size()) {
    Device device = deviceList.get(position);
    int picID = SwitchUtil.showDeviceGreyImage(device.getType());
    holder.getFrontImage().setBackgroundResource(picID);
    holder.getTvDeviceSceneName().setText(device.getName());
    holder.getTvDeviceSceneLocation().setText(device.getRoomName());
    holder.getTvDeviceSceneTime().setText(listTask.get(position).getTime()); 
   } else if (position >= deviceList.size() && position < deviceList.size() + sceneList.size()) {
   
    //scene type
    AppScene scene = sceneList.get(position - deviceList.size());
    
    // Scene rows use the shared scenes icon and hide the location. With 2 devices, position 3
    // reads sceneList index 1 and listTask index 3.
    int picID = R.drawable.menu_scenes;
    holder.getFrontImage().setBackgroundResource(picID);
    holder.getTvDeviceSceneName().setText(scene.getName());
    holder.getTvDeviceSceneLocation().setVisibility(View.GONE);
    holder.getTvDeviceSceneTime().setText(listTask.get(position).getTime()); 
   }
   // The holder is attached only after the row is filled; on an exception the row is returned
   // without it, after the error is logged with the time and OS version.
   crtView.setTag(holder);
   crtView.invalidate();
  }catch (Exception e) {
   logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT , e);
   e.printStackTrace();
  }
  return crtView;
 }

}
