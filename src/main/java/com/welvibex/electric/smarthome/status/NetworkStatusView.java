/*
 * Shows a smart-home network status panel with two lists: devices that did not answer a ping and
 * devices reporting low battery. All views, lists and adapters are static, so the most recently
 * constructed view owns them, and the static reply handlers update it through those fields. A
 * refresh copies the project's devices into listDevice and pings their deduplicated addresses.
 * setFindEndpointList then strikes off each answering address until a reply without a node turns
 * what remains into the lost list. initNetworkStatus requests battery status, and each
 * RepGetBatteryStatus reply passed to updateLowBattery either adds one low-battery row or ends the
 * request.
 */
package com.welvibex.electric.smarthome.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.adapter.ImageText2Adapter;
import com.jalrator.common.adapter.ImageText2Dto;
import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.ResultLowBattery;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NetworkStatusView extends LinearLayout{
	private static final Logger logger = LoggerFactory.getLogger(NetworkStatusView.class);
	/**
	 * Shared by every instance and overwritten by each constructor call; the static handlers use
	 * it for resources and bitmaps.
	 */
	private static Context context;
	/**
	 * True from a refresh click until a timeout, an error code or the reply with no node;
	 * setFindEndpointList ignores ping replies while it is false.
	 */
	private static boolean refreshFlag;
	
	private static TextView tvWarnning1;
	private static TextView tvWarnning2, lowBatterytvError,tvLostOrOk, tvTitle,tvWarnTitle; 
	private static LinearLayout llMain, llNetwork, llFoundDevice,llSearchingProgress, lowBatteryllError;	
	/**所有设备的列表；pingNode 有响应的设备从中去掉，
	 * 剩下的显示在lost列表中。
	 */
	private static List<Device> listDevice = new ArrayList<Device>();
	/**
	 * Rows shown in lvLostDevice; filled only when the final ping reply arrives, then sorted by
	 * title in updateLostDevice.
	 */
	private static List<ImageText2Dto> listLostDevice = new ArrayList<ImageText2Dto>();
	/**
	 * Rows for low-battery devices, one per continuing reply whose entry is low and maps to a
	 * project device.
	 */
	private static List<ImageText2Dto> listBattery = new ArrayList<ImageText2Dto>();
	
	private static ListView lvLostDevice,lvBattery;
	private static ImageText2Adapter adapterLostDevice;
	private static ImageText2Adapter adapterBattery;
	
	static ButtonWithCoverLable imgbRefresh;
	static ImageButton imgbLowBatteryRefresh;
	
	/**
	 * Null until the first refresh click, then holds the deduplicated addresses last sent to
	 * pingNode.
	 */
	public static List<Integer> nwkAddrList;
	/**
	 * Inflates the layout into this view and binds the static fields to its children, so any
	 * earlier instance stops being updated. instance is assigned last, so if a lookup throws, the
	 * exception is logged and instance keeps its old value.
	 */
	public NetworkStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.network_status_layout,
				this, true);
		try {
			refreshFlag = false;
			tvLostOrOk = (TextView)findViewById(R.network.tvLostOrOk);
			lowBatterytvError = (TextView)findViewById(R.network.lowBatterytvError);
			tvWarnning1 = (TextView)findViewById(R.network.tvWarnning1);
			tvWarnning2 = (TextView)findViewById(R.network.tvWarnning2);
			
			tvTitle = (TextView)findViewById(R.network.tvTitle);
			AndroidUtil.setArialBold(context,tvTitle);
			tvTitle.setText(R.string.zigbee_network_status);
			tvWarnTitle = (TextView)findViewById(R.network.tvWarnTitle);
			AndroidUtil.setArialBold(context, tvWarnTitle);
			
			AndroidUtil.setArialUniCode(context,(TextView)findViewById(R.network.tvError));
			AndroidUtil.setArialUniCode(context,tvLostOrOk);
			AndroidUtil.setArialUniCode(context,tvWarnning1);
			AndroidUtil.setArialUniCode(context,tvWarnning2);
			
			AndroidUtil.setArialBold(context,lowBatterytvError);
			
			nwkAddrList=null;
			llMain = (LinearLayout)findViewById(R.network.llMain);
			llNetwork = (LinearLayout)findViewById(R.network.llNetwork);
			llFoundDevice = (LinearLayout)findViewById(R.network.llFoundDevice);
			llSearchingProgress = (LinearLayout)findViewById(R.network.llSearchingProgress);
			lowBatteryllError = (LinearLayout)findViewById(R.network.lowBatteryllError);
			imgbLowBatteryRefresh = (ImageButton)findViewById(R.lowBattery.imgbRefresh);
			imgbLowBatteryRefresh.setOnClickListener(lisLowbattery);
			imgbRefresh = (ButtonWithCoverLable)findViewById(R.network.imgbRefresh);
			imgbRefresh.setBtnPadding(0);
			
			lvLostDevice = (ListView)findViewById(R.network.lvLostDevice);
			lvBattery = (ListView)findViewById(R.network.lvBattery);
			
			// Both adapters wrap the static lists directly, so the handlers change a list and then
			// call notifyDataSetChanged.
			adapterLostDevice = new ImageText2Adapter(context,listLostDevice,0,R.layout.network_lost_device);
			lvLostDevice.setAdapter(adapterLostDevice);
			lvLostDevice.setSelector(android.R.color.transparent);
			
			adapterBattery = new ImageText2Adapter(context,listBattery,0,R.layout.network_lowbattery_device);
			lvBattery.setAdapter(adapterBattery);
			lvBattery.setSelector(android.R.color.transparent);
			
			imgbRefresh.setOnMyClickListener(lis, null);
			llSearchingProgress.setVisibility(View.GONE);
			instance = this;
		} catch (Exception e) {
			// The log line carries the current time and the Android release and SDK level
			// alongside the stack trace.
			logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}	
	}
	/**
	 * 低电量刷新按钮，半透明表示正在刷新
	 */
	View.OnClickListener lisLowbattery = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				final float alpha = 0.5f;
				if(imgbLowBatteryRefresh.getAlpha()>alpha){
					imgbLowBatteryRefresh.setAlpha(alpha);
					initNetworkStatus(true);
				}
			} catch (Exception e) {
				logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	};
	/*
	 * 刷新按钮：ping 所有设备的网络地址
	 */
	ButtonWithCoverLable.OnMyClickListener lis = new ButtonWithCoverLable.OnMyClickListener() {
		@Override
		public void onMyClick(View v) {
			try {
				refreshFlag=true;
				imgbRefresh.setEnabled(false);	
				llFoundDevice.setVisibility(View.GONE);
				lvLostDevice.setVisibility(View.GONE);	
				lowBatteryllError.setVisibility(View.GONE);
				tvLostOrOk.setVisibility(View.INVISIBLE);
				llSearchingProgress.setVisibility(View.VISIBLE);	
				
				listDevice.clear();
				for(Device dev : ProjectHandler.getProject().getListDevice()){
					listDevice.add(dev);
				}
				
				listLostDevice.clear();
				adapterLostDevice.notifyDataSetChanged();
				
				// The address list is rebuilt on every refresh from the project's current
				// devices. Duplicates are skipped, so a shared address is pinged once.
				// For example, endpoints at addresses 5, 5 and 7 produce [5, 7].
				nwkAddrList = new ArrayList<Integer>();
				for (Device device : ProjectHandler.getProject().getListDevice()) {
					Integer addr = device.getIntAddr();
					
					for(Integer _addr : nwkAddrList ){
						if(_addr.equals(addr)){
							addr = null;
							break;
						}
					}
					
					// A null address from getIntAddr is never added, since addr is already null
					// and fails this check.
					if(addr != null){
						nwkAddrList.add(addr);
					}
				}
				
				RpcCommand.getInstance().pingNode(nwkAddrList);
			} catch (Exception e) {
				logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	};

	public static NetworkStatusView instance;
	
	/**
	 * Handles one ping reply under the class lock, which updateLostDevice also takes, so reply
	 * handling and list rebuilding cannot interleave. Example: replies for nodes 5 and 7 remove
	 * their devices, then a reply with no node moves whatever is left into the lost list.
	 */
	public static synchronized void setFindEndpointList(final RepPingNode rep) {
		try {
			// While no refresh is running, each reply re-enables the button in case it was left
			// disabled.
			if(imgbRefresh != null){
				if(!refreshFlag){
					imgbRefresh.setEnabled(true);
				}
			}
			
			// A refresh in progress is ended by a timeout, an error or the no-node reply.
			if(instance == null || !refreshFlag){
				return;
			}
			
			// Shows the timeout warning in place of results and ends the refresh; listDevice is
			// left as is, and the next click rebuilds it.
			if(rep.isTimeout()){
				tvLostOrOk.setVisibility(View.GONE);
				tvWarnning2.setVisibility(View.GONE);
				tvWarnning1.setVisibility(View.VISIBLE);
				tvWarnning1.setText(R.string.request_timeout);
				llSearchingProgress.setVisibility(View.GONE);	
				llFoundDevice.setVisibility(View.VISIBLE);
				refreshFlag=false;
				imgbRefresh.setEnabled(true);
				return;
			}
			
			// A nonzero return code shows its text from BaseApp.getRetCodeString and ends the
			// refresh the same way as a timeout.
			if(rep.getResult().getRetCode()!=0){
				tvLostOrOk.setVisibility(View.GONE);
				tvWarnning2.setVisibility(View.GONE);
				tvWarnning1.setVisibility(View.VISIBLE);
				tvWarnning1.setText(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
				llSearchingProgress.setVisibility(View.GONE);	
				llFoundDevice.setVisibility(View.VISIBLE);
				refreshFlag=false;
				imgbRefresh.setEnabled(true);
				return;
			}
			
			// No node marks the final reply: every device still in listDevice had no answering
			// address.
			if(rep.getResult().getNode()== null){
				refreshFlag=false;
				imgbRefresh.setEnabled(true);				
				llSearchingProgress.setVisibility(View.GONE);
				for(Device device : listDevice){
					ImageText2Dto dto = new ImageText2Dto();
					
					// The icon falls back in order: a gray image chosen from the library, then the
					// device's own bitmap passed through bitmapHandler, then a grey image for its
					// type.
					final LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(device.getAddrEp(), 2);
					if(libdto != null){
						dto.setImage(libdto.getGrayImgId());
					}else{
						Bitmap bmp = SwitchUtil.getDeviceBitmap(device,context,"0");
						if(bmp!=null){
							bmp = SwitchUtil.bitmapHandler(context, bmp);
							dto.setBmp(bmp);
						}else{
							dto.setImage(SwitchUtil.showDeviceGreyImage(device.getType()));
						}
					}
					
					dto.setTitle(device.getName());
					if(device.getRoomName()!=null){
						dto.setSubTitle(device.getRoomName());
					}else{
						dto.setSubTitle("");
					}
					
					listLostDevice.add(dto);
				}
				updateLostDevice();
				return;
			}else{
				// Walks backwards so that remove(i) shifts only entries already checked. Every
				// device sharing the answering address is removed, matching the single ping sent
				// for that address.
				for(int i=listDevice.size()-1;i>=0;i--){
					Device device = listDevice.get(i);
					final Integer addr = device.getIntAddr();
					if(addr.equals(rep.getResult().getNode().getNwkAddr())){
						listDevice.remove(i);
					}
				}
			}
			
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
    
	
	/**
	 * Sends the battery status request and empties the battery list for the replies to refill.
	 * With isLowbattery false, it also clears the lost list, hides its views and resets tvLostOrOk
	 * to the searching text. The adapter null checks cover calls made before any view is
	 * constructed.
	 */
	public static void initNetworkStatus(boolean isLowbattery){
		try {
			RpcCommand.getInstance().getBatteryStatus();
			if(listBattery.size()>0&&adapterBattery!=null){
				listBattery.clear();
				adapterBattery.notifyDataSetChanged();
			}
			if(!isLowbattery){
				if(listLostDevice.size()>0&&adapterLostDevice!=null){
					listLostDevice.clear();
					adapterLostDevice.notifyDataSetChanged();
				}
				llFoundDevice.setVisibility(View.GONE);
				lvLostDevice.setVisibility(View.GONE);
				tvLostOrOk.setText(R.string.search_lost_device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Each reply is either a continuing one carrying a single device's battery state, or a closing
	 * one (timeout, error code, or no continue flag). A closing reply ends the request and
	 * restores the refresh button's alpha.
	 */
	public static void updateLowBattery(RepGetBatteryStatus rep) {
		try {
			if (rep != null) {
				if (rep.getResult() != null && rep.isHasContinue()==true
						&& rep.isTimeout() == false && rep.getResult().getRetCode() == 0) {
					final ResultSimpleNetwork rsn = rep.getResult().getEntity();
					final ResultLowBattery lb = rep.getResult();
					ImageText2Dto dto = new ImageText2Dto();
					dto.setTitle("");
					dto.setSubTitle("");
					// A non-low entry returns at once, so the title update, sort and adapter
					// refresh below are skipped for that reply.
					if(lb.isLow()==false){
						dto.setImage(R.drawable.battery_gray);
						return;
					}
					dto.setImage(R.drawable.battery_red);
					// A low entry whose address maps to no project device is dropped.
					Device device = ProjectHandler.getProject().getDevice(rsn.getAddrEp());
					if (device != null) {
						dto.setTitle(device.getName());
						if (device.getRoomName() != null) {
							dto.setSubTitle(device.getRoomName());
						} else {
							dto.setSubTitle("");
						}
						listBattery.add(dto);
					}
				} else {
					imgbLowBatteryRefresh.setAlpha(1.0f);
					// The error code is checked before the timeout; a closing reply with neither
					// only hides the error row.
					if(rep.getResult() !=null || rep.isTimeout()){
						if(rep.getResult() !=null && rep.getResult().getRetCode()!=0){
							lowBatteryllError.setVisibility(View.VISIBLE);
							lowBatterytvError.setText(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
						}
						else if(rep.isTimeout()){
							lowBatteryllError.setVisibility(View.VISIBLE);
							lowBatterytvError.setText(R.string.request_timeout);
						}
						else if(rep.isHasContinue() == false){
							lowBatteryllError.setVisibility(View.GONE);
						}
					}
				}
				if(listBattery.size() == 0){//没有低电量设备				
					tvWarnTitle.setText(R.string.noLowBatteryDevice);
				}
				else{						
					// With three rows, the title reads the indicator text followed by "(3)".
					String text = context.getResources().getString(R.string.batteryLevelIndicator);
					tvWarnTitle.setText(text + "("+listBattery.size()+")");
				}
				sortListBattery(listBattery);		
				adapterBattery.notifyDataSetChanged();		
			}
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Sorts in place by title using case-sensitive String order; also used for the lost-device
	 * list.
	 */
	private static void sortListBattery(List<ImageText2Dto> listBattery) {
		Collections.sort(listBattery, new Comparator<ImageText2Dto>() {

			@Override
			public int compare(final ImageText2Dto dto0, final ImageText2Dto dto1) {
				return dto0.getTitle().compareTo(dto1.getTitle());
			}
		});
	}

	/**
	 * Sorts and shows the lost rows, then sizes lvLostDevice to fit them. Only the first row is
	 * measured, and every row is assumed to have that height plus the divider.
	 */
	private static synchronized void updateLostDevice() {
		try {
			sortListBattery(listLostDevice);
			adapterLostDevice.notifyDataSetChanged();
			int list_child_items_height = 0;
			int list_child_item_height = 0;
			if(listLostDevice.size()>0){
				final View listItem = adapterLostDevice.getView(0, null, lvLostDevice);
				// measure(0, 0) passes UNSPECIFIED specs, which gives the row its natural height.
				listItem.measure(0,0);
				list_child_item_height = listItem.getMeasuredHeight()+lvLostDevice.getDividerHeight();
							
				lvLostDevice.setSelection(0);
				tvLostOrOk.setVisibility(View.VISIBLE);
				tvLostOrOk.setText(listLostDevice.size() + context.getString((R.string.network_some_lost)));
				llFoundDevice.setVisibility(View.VISIBLE);
				lvLostDevice.setVisibility(View.VISIBLE);
				
				tvWarnning1.setVisibility(View.VISIBLE);
				tvWarnning2.setVisibility(View.VISIBLE);
				tvWarnning1.setText(R.string.network_found_lost);
			}else{
				tvLostOrOk.setVisibility(View.VISIBLE);
				tvLostOrOk.setText(R.string.network_no_lost);
				llFoundDevice.setVisibility(View.GONE);
				lvLostDevice.setVisibility(View.GONE);
			}
			
			// With an empty list, the item height stays 0, so the total is 0.
			list_child_items_height = list_child_item_height * listLostDevice.size();
			
			//ListView最大高度为主页面的2/3
			if(llNetwork.getMeasuredHeight()+list_child_items_height > llMain.getMeasuredHeight()*2/3){
				LayoutParams lp = (LayoutParams) lvLostDevice.getLayoutParams();			
				lp.height = llMain.getMeasuredHeight()*2/3 - llNetwork.getMeasuredHeight();
				lvLostDevice.setLayoutParams(lp);
			}else{
				LayoutParams lp = (LayoutParams) lvLostDevice.getLayoutParams();			
				lp.height = listLostDevice.size() * list_child_item_height;
				lvLostDevice.setLayoutParams(lp);
			}
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+ android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
}
