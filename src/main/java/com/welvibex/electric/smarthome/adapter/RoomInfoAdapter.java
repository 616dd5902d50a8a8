/*
 * Lists a "devices" header at position 0 followed by one row per device. getCount returns
 * deviceList.size() + 1 to cover the header. Device rows take their detail layout from
 * SwitchUtil.hideContent with the statusList entry at the same device index, so setStatusList must
 * be called before rows are drawn. Further branches map higher positions to a "scenes" header and
 * to scene rows from sceneList. A recycled row reuses the RoomInfoCache stored as its tag.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.cache.RoomInfoCache;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class RoomInfoAdapter extends BaseAdapter {
	private static final Logger logger = LoggerFactory.getLogger(RoomInfoAdapter.class);
	private Context context;
	private LayoutInflater inflater;
	private List<Device> deviceList;
	private List<AppScene> sceneList;
	private int layoutId;
	/**
	 * Holds the holder of the row bound most recently, not one per row; each getView call
	 * overwrites it.
	 */
	private RoomInfoCache holder;
	/**
	 * Package-private and never set by the constructor; only setStatusList fills it.
	 */
	List<DeviceListView.DeviceItemStatusDto> statusList;
	
	public RoomInfoAdapter(Context context, List<Device> deviceList, int layoutId) {
		this.context = context;
		this.deviceList = deviceList;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return deviceList.size() + 1;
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
	public View getView(int position, View convertView,
			ViewGroup arg2) {
		View crtView = convertView;
		
		try {
		if(crtView == null){
			crtView = inflater.inflate(layoutId, null);
			holder = new RoomInfoCache(crtView);
			crtView.setTag(holder);
		}else{
			holder = (RoomInfoCache) crtView.getTag();
		}
		 
		// The header row clears the detail area and hides the picture, name and location. A
		// recycled device row therefore shows only the title.
		if (position == 0) {
			holder.getTvTitle().setVisibility(View.VISIBLE);
			holder.getTvTitle().setText(R.string.menu_devices);
			holder.getLlDetail().removeAllViews();
			holder.getFrontImage().setVisibility(View.GONE);
			holder.getTvName().setVisibility(View.GONE);
			holder.getTvLocation().setVisibility(View.GONE);
		} else if (position > 0 && position  <= deviceList.size() ) {
			// Positions are offset by the header: position 1 reads device 0 and statusList entry
			// 0.
			final Device device = this.deviceList.get(position - 1);
			holder.getTvTitle().setVisibility(View.GONE);
			
			LinearLayout layout =SwitchUtil.hideContent(context, device,statusList.get(position-1));
			holder.getFrontImage().setVisibility(View.VISIBLE);
			holder.getTvName().setVisibility(View.VISIBLE);
			holder.getTvLocation().setVisibility(View.VISIBLE);
			holder.getFrontImage().setBackgroundResource(SwitchUtil.showDeviceGreyImage(device.getType()));
			holder.getTvName().setText(device.getName());
			holder.getTvLocation().setText(device.getRoomName());
			
			holder.getLlDetail().removeAllViews();
			holder.getLlDetail().addView(layout);
			DeviceLinearLayout devicelayout = (DeviceLinearLayout)layout.getChildAt(0);
			// The detail area of the built layout is forced visible in this list.
			if(devicelayout!=null){
			devicelayout.llDetail.setVisibility(LinearLayout.VISIBLE);
			}
			holder.setBlayout(devicelayout);
			holder.setDevice(device);
		}else if(position == deviceList.size() +1){
			holder.getTvTitle().setVisibility(View.VISIBLE);
			holder.getTvTitle().setText(R.string.menu_scenes);
			holder.getFrontImage().setVisibility(View.GONE);
			holder.getTvName().setVisibility(View.GONE);
			holder.getTvLocation().setVisibility(View.GONE);
		}
		else if(position > deviceList.size() + 1 && position <= deviceList.size() + sceneList.size() + 1){
			final AppScene scene = sceneList.get(position - deviceList.size() - 2);
			holder.getTvTitle().setVisibility(View.GONE);
			holder.getFrontImage().setBackgroundResource(R.drawable.menu_scenes);
			holder.getTvName().setText(scene.getName());
			holder.getTvLocation().setVisibility(View.GONE);
		}
		// Each bind resets the row's clickFlag tag to 0; exceptions are logged with the time and
		// OS version, and the row is returned as is.
		crtView.setTag(R.id.clickFlag,0);
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT , e);
			e.printStackTrace();
		}
		return crtView;
	}
	
	public void setStatusList(List<DeviceListView.DeviceItemStatusDto> statusList){
		this.statusList=statusList;
	}

}
