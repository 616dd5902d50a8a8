/*
 * Builds one row per device for a status menu, inflating a new view on every call instead of
 * reusing convertView. itemIds supplies the row's view ids in a fixed order. Each row shows the
 * device picture, name and room, plus an operation button with a power icon. Tapping the button
 * disables it and the MenuStatusView status button, shows the row's progress bar, and sends an
 * on/off toggle command through RpcCommand for the device's integer address and endpoint.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.status.MenuStatusView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;
import java.util.List;

public class DeviceStatusAdapter extends BaseAdapter {
	private static final Logger logger = LoggerFactory.getLogger(DeviceStatusAdapter.class);
	private Context context;
	/**
	 * Index order: 0 front image, 1 name, 2 location, 3 operation button, 4 progress bar.
	 */
	private int[] itemIds;
	private List<Device> deviceList;
	private LayoutInflater inflater;
	private int layoutId;
	
	public DeviceStatusAdapter(Context context, List<Device> deviceList, int itemIds[], int layoutId) {
		this.context = context;
		this.deviceList = deviceList;
		this.inflater = LayoutInflater.from(context);
		this.itemIds = itemIds;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return deviceList.size();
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
	public View getView(final int position, View convertView,
			ViewGroup arg2) {
		View crtView = convertView;
		try {
			// convertView is never reused; every row is inflated fresh, so view state never
			// carries over between devices.
			crtView = inflater.inflate(layoutId, null);
		
			final ImageButton imgetFront = (ImageButton)crtView.findViewById(itemIds[0]);
			final ButtonWithCoverLable btnDeviceOper = (ButtonWithCoverLable)crtView.findViewById(itemIds[3]);
			btnDeviceOper.setBtnPadding(0);
			final TextView tvName = (TextView)crtView.findViewById(itemIds[1]);
			final TextView tvLocation = (TextView)crtView.findViewById(itemIds[2]);
			final ProgressBar pgBar = (ProgressBar) crtView.findViewById(itemIds[4]);
			// With a null or empty list the row is returned unfilled, with no listener attached.
			if(deviceList != null && deviceList.size() > 0){
				final Device device = deviceList.get(position);
				setImageView(imgetFront,device);
				
				tvName.setText(device.getName());
				tvLocation.setText(device.getRoomName());
				AndroidUtil.setArialBold(context, tvName);
				AndroidUtil.setArialUniCode(context, tvLocation);
				
				btnDeviceOper.setImage(R.drawable.power_on);
				btnDeviceOper.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
					
					@Override
					public void onMyClick(View v) {
						// Both buttons stay unclickable and the progress bar stays visible after
						// the command is sent; nothing in this adapter restores them.
						MenuStatusView.getInstance().getImgBtnStatusOper().setClickable(false);
						pgBar.setVisibility(ProgressBar.VISIBLE);
						btnDeviceOper.setClickable(false);
						RpcCommand.getInstance().setOnOffTog(device.getIntAddr(), device.getIntEp(), 2, 0, false);
					}
				});
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT , e);
			e.printStackTrace();
		}
		return crtView;
	}
	
	/**
	 * Picks the picture in order of precedence. A library image with a gray id comes first, at
	 * icon size. Next is a stored device bitmap for variant "0", processed by bitmapHandler at
	 * photo size. Last is the grey type icon.
	 */
	private void setImageView(ImageView imgview, Device device){
		LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(device.getAddrEp(), 2);
	    if(libdto != null)
	    {
	    	SwitchUtil.setSizeOfView(context,imgview, false);
	    	imgview.setImageResource(libdto.getGrayImgId());
	    }else{
	    	Bitmap bmp = SwitchUtil.getDeviceBitmap(device,context,"0");
	    	if(bmp != null){
	    		SwitchUtil.setSizeOfView(context,imgview, true);
	    		bmp = SwitchUtil.bitmapHandler(context,bmp);
	    		imgview.setImageBitmap(bmp);
	    	}else{
	    		SwitchUtil.setSizeOfView(context,imgview, false);
	    		imgview.setImageResource(SwitchUtil.showDeviceGreyImage(device.getType()));
	    	}
	    }
	}

}
