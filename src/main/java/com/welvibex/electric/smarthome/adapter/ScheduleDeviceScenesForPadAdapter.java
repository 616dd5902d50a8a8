/*
 * Builds one list row per scheduled Task, filling the row's image, name, location, time and a
 * status line according to whether the task targets a device or a scene. getView gets a
 * ScheduleDetailDeviceInfoCache holder from the row's tag, or creates one for a newly inflated
 * row. It then binds the task, and showStatus turns the task's action type and parameter into a
 * small gray text view placed in the holder's detail container. The static sizeChangeFlag is
 * shared by every instance and lets recycled rows be returned without rebinding. Any exception
 * while binding is logged, and the row is returned as far as it was filled.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.cache.ScheduleDetailDeviceInfoCache;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Task;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class ScheduleDeviceScenesForPadAdapter  extends BaseAdapter{
    private static final Logger logger = LoggerFactory.getLogger(ScheduleDeviceScenesForPadAdapter.class);
	private LayoutInflater inflater;   
	private Context context; 
	/**
	 * Holder of the row bound most recently; each getView call overwrites it, so it only refers to
	 * the current row within one call.
	 */
	private ScheduleDetailDeviceInfoCache holder;
	private int layoutId = -1;
	private List<Task> listTask;
	/**
	 * Static, so one setting affects all instances; while true, a recycled row comes back with
	 * whatever content it last showed.
	 */
	public static boolean sizeChangeFlag = false;

	public ScheduleDeviceScenesForPadAdapter(Context context,
			List<Device> listDevice, List<AppScene> listAppScene,
			List<Task> listTask, int[] itemIds, int layoutId){
		this.context = context;
		this.listTask = listTask;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}
	public int getCount() {
		// The row count follows listTask directly, so changes to that list show after the adapter
		// is notified.
		return listTask.size();
	}
	public Object getItem(int position) {
		// Gives no item and an id of 0 for every position, so callers must index their own task
		// list.
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View crtView = null;
		// Only a recycled view skips binding; when convertView is null the else branch still
		// inflates and binds, even with the flag set.
		if(sizeChangeFlag && convertView != null){
			crtView = convertView;
		}else{
			crtView = (View) convertView;
			try{
				if (crtView == null) {
					crtView = inflater.inflate(layoutId, null);
					// The holder is created once per inflated view and kept in its tag, so reused
					// rows skip the view lookups.
					holder = new ScheduleDetailDeviceInfoCache(context, crtView);
					crtView.setTag(holder);
				}else{
					holder = (ScheduleDetailDeviceInfoCache)crtView.getTag();
				}
					Task task =  listTask.get(position);
						// Target type "1" is a device and "3" is a scene. Any other type leaves
						// the row as it is.
						if ("1".equals(task.getTargetType())) {
							Device device = task.getDevice();
							if(device.getType() != null){
								// Image choice for devices: a library image chosen for the
								// device's addrEp (its gray variant), else the device bitmap, else
								// a gray default by device type. Resource icons use setSizeOfView
								// false and bitmaps true.
								LibrarySelectImgDto libdto= LibrarySelectImgDao.getImageDto(device.getAddrEp(), 1);
								if(libdto!=null){
									SwitchUtil.setSizeOfView(context, holder.getFrontImage(), false);
									holder.getFrontImage().setImageResource(libdto.getGrayImgId());
								}else{
									Bitmap bitmap = SwitchUtil.getDeviceBitmap(device, context,"0");
									if(bitmap == null){
										SwitchUtil.setSizeOfView(context, holder.getFrontImage(), false);
	                                    holder.getFrontImage().setImageResource(SwitchUtil.showDeviceGreyImage(device.getType()));
									}else{
										SwitchUtil.setSizeOfView(context, holder.getFrontImage(), true);
										holder.getFrontImage().setImageBitmap(SwitchUtil.bitmapHandler(context, bitmap));
									}
								}
							}
							
							holder.getTvDeviceSceneName().setText(device.getName());
							
							holder.getTvDeviceSceneLocation().setText(device.getRoomName());
							holder.getTvDeviceSceneLocation().setVisibility(View.VISIBLE);
							// TV and AC device types hide the detail container, but it is still
							// cleared and refilled below.
							if(device.getType().endsWith("TV") || device.getType().endsWith("AC"))
							{
								holder.getLlDetail().setVisibility(View.GONE);
							}else
							{
								holder.getLlDetail().setVisibility(View.VISIBLE);
							}
							// The reused container still holds the previous row's status view, so
							// it is emptied before the new one is added.
							holder.getLlDetail().removeAllViews();
							holder.getLlDetail().addView(showStatus(task.getTargetType(), task.getActionType(), task.getParam()));
							
							holder.getTvDeviceSceneTime().setText(listTask.get(position).getTime());
							// Only device rows store a device on the holder; scene rows leave
							// whatever a previous device row stored.
							holder.setDevice(device);
						}else if("3".equals(task.getTargetType())){
							AppScene scene = task.getScene();
							// Scenes use the same lookup order, keyed by appScnId, and fall back
							// to the gray photo library drawable.
							LibrarySelectImgDto libdto= LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
							if(libdto!=null){
								SwitchUtil.setSizeOfView(context, holder.getFrontImage(), false);
								holder.getFrontImage().setImageResource(libdto.getGrayImgId());
							}else{
								Bitmap bitmap = SwitchUtil.getSceneBitmap(scene, context,"0");
		                        if (bitmap == null) {
		                        	SwitchUtil.setSizeOfView(context, holder.getFrontImage(), false);
		                            holder.getFrontImage().setImageResource(R.drawable.photo_library_grey);
		                        } else {
		                            SwitchUtil.setSizeOfView(context, holder.getFrontImage(), true);
		                            holder.getFrontImage().setImageBitmap(SwitchUtil.bitmapHandler(context, bitmap));
		                        }
							}
                            holder.getLlDetail().setVisibility(View.VISIBLE);
                            holder.getLlDetail().removeAllViews();
                            holder.getLlDetail().addView(showStatus(task.getTargetType(), task.getActionType(), task.getParam()));
                            holder.getTvDeviceSceneName().setText(scene.getName());
                            // Hidden for scenes; the device branch sets it visible again, which
                            // matters because one recycled row can show either kind.
                            holder.getTvDeviceSceneLocation().setVisibility(View.GONE);
							holder.getTvDeviceSceneTime().setText(listTask.get(position).getTime());
						}

			}catch(Exception e){
				// Log line prefixes the current time, the Android release and the SDK level.
				logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
		return crtView;
	}

	/**
	 * input:device or scene and status
	 * show string of status
	 * @param target_type
	 * @param type_action
	 * @param param 
	 * @return status view
	 */
	private View showStatus(String target_type, String type_action, String param){
		//target type: 1-device, 3-scene
		//type action: 1-on,2-off,3-level,4-open,5-close,6-no text,15-Trigger
		View iteminnerView = null;
		// Action codes map as follows: 1 on, 2 off, 4 open, 5 close, 15 trigger, 6 an empty text
		// view, and 3 a level shown as a percent. Any other code returns a plain View.
		try{
			if ("1".equals(type_action)) {
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(context.getString(R.string.on));
			} else if ("2".equals(type_action)) {
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(context.getString(R.string.off));
			}else if ("3".equals(type_action)) {
				// Strips "0x", keeps the text from index 6 and parses it as hex. Example:
				// "0x00000080" gives "80", which is 128, and 128*100/255 = 50.19 is truncated by
				// the int cast to "50%".
				int index = Integer.parseInt(param.replace("0x", "").substring(6), 16);
				String levelProgress = (int)(index*100*1.0/255)+"%";
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(levelProgress);
			}else if ("4".equals(type_action)) {
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(context.getString(R.string.open));
			} else if ("5".equals(type_action)) {
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(context.getString(R.string.close));
			} else if ("6".equals(type_action)) {
				iteminnerView = new TextView(context);
			} else if ("15".equals(type_action)) {
				iteminnerView = new TextView(context);
				((TextView)iteminnerView).setText(context.getString(R.string.trigger));
			} else {
				// A bare View returns before the font, size and colour below, so unknown codes add
				// an empty view to the row.
				return new View(context);
			}
			
			if(iteminnerView != null){
				AndroidUtil.setArialUniCode(context, (TextView)iteminnerView);
				// Pads get 16 and phones 12; setTextSize with one argument uses sp units.
				if(Utils.isPad(context)){
                    	((TextView)iteminnerView).setTextSize(16);
                }else{
                    	((TextView)iteminnerView).setTextSize(12);
                	}
				((TextView)iteminnerView).setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.grayb));
			}else{
				iteminnerView = new TextView(context);
			}
		}catch(Exception e){
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
			e.printStackTrace();
			// A short or non-hex level parameter ends here. An empty TextView is still returned,
			// so the caller's addView always gets a view.
			iteminnerView = new TextView(context);
		}

		return iteminnerView;
	}
}
