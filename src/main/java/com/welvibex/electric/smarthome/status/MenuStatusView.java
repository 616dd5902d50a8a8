/*
 * Shows the devices that are currently on and lets the user turn them all off. The constructor
 * takes a list of candidate devices, builds an empty list view over a separate displayed list, and
 * asks each switchable candidate for its on/off state. Replies passed to changeListView add
 * devices that report on and remove those that report off, matched by address-endpoint string. The
 * all-off button sends staggered off commands to every listed row and then queries all states
 * again. On phones the view also takes over the activity's menu bar and shows a back button that
 * returns to the view it was opened from.
 */
package com.welvibex.electric.smarthome.status;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.AboutUsView;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.adapter.DeviceStatusAdapter;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.room.RoomsItemPhoneClickView;
import com.welvibex.electric.smarthome.scene.ScenesView;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneMainView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**切换设备状态界面*/
public class MenuStatusView extends LinearLayout{

	private static final Logger logger = LoggerFactory.getLogger(MenuStatusView.class);
	private DeviceStatusAdapter adapter;
	private ListView listView;
	/**
	 * Devices currently shown as on. It backs the adapter, so every change to it is followed by
	 * notifyDataSetChanged. It starts empty and is filled only through changeListView.
	 */
	private List<Device> deviceList = new ArrayList<Device>();
	Context context;
	private ButtonWithCoverLable imgBtnStatusOper;
	private LinearLayout llAllDev;
	/**
	 * Every candidate device passed in. State queries go to these and replies are matched against
	 * them; only the ones reported on are copied into deviceList.
	 */
	private List<Device> tempDeviceList;
	/**
	 * The view this screen was opened from. On phones its type picks which screen the back button
	 * returns to.
	 */
	private ViewGroup preView;
	/**
	 * Set only at the end of the main constructor, so it keeps the previous value if construction
	 * throws first.
	 */
	private static MenuStatusView instance;
	public MenuStatusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 切换设备状态界面
	 * @param context
	 * @param deviceList
	 * @param attrs
	 * @param preView
	 */
	public MenuStatusView(Context context,List<Device> deviceList,AttributeSet attrs,ViewGroup preView){
		super(context,attrs);
		try{
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.menu_status_layout,this, true);
		this.context = context;
		imgBtnStatusOper = (ButtonWithCoverLable) findViewById(R.menuStatus.imgBtnStatusOper);
		AndroidUtil.setArialBold(context, imgBtnStatusOper.getTxtBtn());
		AndroidUtil.setArialBold(context, (TextView) findViewById(R.menuStatus.tvDevices));
		llAllDev = (LinearLayout) findViewById(R.menuStatus.llAllDev);
		this.preView = preView;
		//防止事件穿透
		this.setOnClickListener(new OnClickListener() {      
		        public void onClick(View v) {        
		        }
		 });
		if(!Utils.isPad(context))
			SmartHomePhoneActivity.instance.preMenuStatusView = preView;
		// A null list does not fail in initStatusDevView but throws in getAllOnOff; the catch
		// below handles it, and instance is then left unset.
		this.tempDeviceList = deviceList;
		// The list and adapter are built first because changeListView calls notifyDataSetChanged
		// on the adapter.
		initStatusDevView();
		getAllOnOff();
		instance = this;
	}catch(Exception e){
		logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "
				+android.os.Build.VERSION.SDK_INT,e);
		e.printStackTrace();
	}
	}
	public DeviceStatusAdapter getAdapter() {
		return adapter;
	}
	public MenuStatusView(Context context,List<Device> deviceList,ViewGroup preView)
	{
		// Passes null attributes to the main constructor.
		this(context,deviceList,null,preView);
		
	}
	
	/**获取所有设备的状态*/
	private void getAllOnOff()
	{
		// Dimmers get both an on/off and a level query. Switches, adaptors and double-pole devices
		// get only on/off, and any other type gets no query here.
		for(Device device : tempDeviceList)
		{
			if(device.getType().endsWith("GDIMMER"))
			{
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			}
			else if(device.getType().endsWith("GSWITCH"))
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			else if(device.getType().endsWith("GAdaptr"))
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			else if(device.getType().endsWith("DOUBLEPOLE"))
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
		}
	}

	/**全关开闭后刷新*/
	private void refreshAllOff()
	{
		// Waits 500 ms, shows a long toast (duration 1), and then queries every candidate again so
		// that devices still on are listed again.
		postDelayed(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(context, R.string.refresh_allOff, 1).show();
				getAllOnOff();
			}},500);
	}
	
	public ButtonWithCoverLable getImgBtnStatusOper() {
		return imgBtnStatusOper;
	}
	public void setImgBtnStatusOper(ButtonWithCoverLable imgBtnStatusOper) {
		this.imgBtnStatusOper = imgBtnStatusOper;
	}
	/**加载当前开启设备的列表*/
	private void initStatusDevView()
	{
		try{
		listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		// The adapter wraps deviceList itself, so additions, removals and sorting show after
		// notifyDataSetChanged. The id array names the row widgets, including the progress bar.
		adapter = new DeviceStatusAdapter(context,deviceList,
				new int[]{
					R.menuStatus.imgDevice,
					R.menuStatus.tvDevName,
					R.menuStatus.tvDevLocation,
					R.menuStatus.btnDeviceOper,
					R.menuStatus.pgBar,
				},R.layout.menu_status_detail_layout);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		llAllDev.addView(listView);
		// With three rows, off commands go out at 0, 200 and 400 ms, and the refresh follows 500
		// ms after the last one. With no rows nothing is sent and the button stays clickable.
		imgBtnStatusOper.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

			@Override
			public void onMyClick(View arg0) {
				try{
				for(int i = 0;i<listView.getCount();i++)
				{
					// Each runnable captures its own row's device when it is scheduled, so later
					// changes to deviceList do not change which device it targets.
					Device device = deviceList.get(i);
					//设备之间间隔200ms依次发送关闭命令
					final int iDevice = i;
					final int iLast = listView.getCount()-1;
					postDelayed(new Runnable(){

						@Override
						public void run() {
							RpcCommand.getInstance().setOnOffTog(device.getIntAddr(),device.getIntEp(), 2, 0, false);
							// The row count is taken when the command is scheduled, so the refresh
							// still runs if the list has shrunk by then.
							if(iDevice == iLast)
								refreshAllOff();
						}},i*200);
					
					// getChildAt only covers rows currently on screen, counted from the first
					// visible one, so off-screen rows get no progress bar.
					View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
					if(view!=null)
					{
						view.findViewById(R.menuStatus.pgBar).setVisibility(View.VISIBLE);
					}
					// Stays disabled until changeListView handles an off report or finds the list
					// empty.
					imgBtnStatusOper.setClickable(false);
				}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		if(!Utils.isPad(context))//手机进入子界面跳转需要设置
		{
			// Hides the menus and disables sliding for as long as this screen is shown; the back
			// handler restores each of these.
			final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
			//隐藏菜单，显示返回按钮
			ma.leftMenu.setVisibility(View.GONE);
			ma.menuStatus.setVisibility(View.GONE);
			ma.menuRoom.setVisibility(View.GONE);
			ma.leftMenuBack.setVisibility(View.VISIBLE);
			ma.sm.setSlidingEnabled(false);
			ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener(){
				@Override
				public void onMyClick(View v) {
					try{
					ma.leftMenuBack.setTag(true);
					// A room detail view returns to the room fragment titled with that room's
					// name. Any unmatched type, including a null preView, goes to the home
					// fragment.
					if(preView instanceof ScenesView)
						ma.switchContent(MenuFragment.instance.getFmScenesView(), R.string.menu_scenes);
					else if(preView instanceof AllControlsView)
						ma.switchContent(MenuFragment.instance.getFmAllControlsView(), R.string.menu_devices);
					else if(preView instanceof NetworkStatusView)
						ma.switchContent(MenuFragment.instance.getFmNetworkStatusView(), R.string.menu_networkstatus);
					else if(preView instanceof AboutUsView)
						ma.switchContent(MenuFragment.instance.getFmAboutUsView(), R.string.menu_aboutus);
					else if(preView instanceof RoomsDetailView)//房间返回
					{
							ma.switchContent(RoomsItemPhoneClickView.getInstance().getRoomFragment(), ((RoomsDetailView)preView).getRoom().getName());
					}
					else if(preView instanceof SchedulePhoneMainView)
						ma.switchContent(MenuFragment.instance.getFmSchedulePhoneMainView(), R.string.menu_schedule);
					else
						ma.switchContent(MenuFragment.instance.getFmMasterHomeFragment(),R.string.menu_home);
					// Empties the shown list so the adapter draws no rows, then undoes the menu
					// changes made when the screen opened.
					deviceList.clear();
					adapter.notifyDataSetChanged();
					ma.leftMenu.setVisibility(View.VISIBLE);
					ma.menuStatus.setVisibility(View.VISIBLE);
					ma.menuRoom.setVisibility(View.VISIBLE);
					ma.leftMenuBack.setVisibility(View.GONE);
					ma.sm.setSlidingEnabled(true);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				
			});
		}
	  }catch(Exception e)
	{
		logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "
				+android.os.Build.VERSION.SDK_INT,e);
		e.printStackTrace();
	}
	}
	public ListAdapter buildDevStatusData()
	{
		// Builds a new adapter over the same deviceList with only four row ids and no progress
		// bar; it is not attached to the list view here.
		return new DeviceStatusAdapter(context,deviceList,new int[]{
			R.menuStatus.imgDevice,
			R.menuStatus.tvDevName,
			R.menuStatus.tvDevLocation,
			R.menuStatus.btnDeviceOper},R.layout.menu_status_detail_layout);
	}
	
	/**
	 * 第一步：将开的设备添加进去，还要过滤，
	 * 第二步为：执行相应操作，关的话移除之前的，并且设备根据位置等顺序排列
	 * 根据addrep之间作比较，而不是实例
	 * @param o
	 */
	public synchronized void changeListView(Object o)
	{
		// A RepGetOnOff counts as on only when its result is present and on, and a ParamOnLevel
		// counts by its own flag. A RepOnLevel is ignored, and any other object leaves isAdd
		// false, so it is treated as an off report.
		try{
		boolean isAdd = false;
		if(o instanceof RepGetOnOff)
		{
			RepGetOnOff repGetOnOff = (RepGetOnOff)o;
			if(repGetOnOff.getResult()!=null)
			isAdd = repGetOnOff.getResult().isOn();
		}
		else if(o instanceof ParamOnLevel)
		{ 
			ParamOnLevel repOnLevel = (ParamOnLevel)o;
			isAdd = repOnLevel.isOn();
		}
		else if(o instanceof RepOnLevel)
		{
			return;
		}
		for(int i = 0;i<tempDeviceList.size();i++)
		{ 
			final Device device = tempDeviceList.get(i);
			// Candidates are matched by address-endpoint string, so one reply affects every
			// candidate that has that key.
			String addrEp = SwitchUtil.getAddrEp(o);
			if(addrEp.equals(device.getAddrEp()))
			{//如果不为窗帘
				// Curtain devices are never added or removed here.
				if(!device.getType().endsWith("GCURTAI"))
				{
				if(isAdd == true)
				 {
					// A repeated on report for a key that is already listed adds nothing.
					boolean isExit = false;
					for(Device device1 : deviceList)
						if(addrEp.equals(device1.getAddrEp()))//根据addrep之间作比较，而不是实例
						{
							isExit = true;
							break;
						}
					if(!isExit)
						deviceList.add(device);
				}
				else {
					// List.remove compares with equals. Any matched off report re-enables the
					// all-off button.
					deviceList.remove(device);
					imgBtnStatusOper.setClickable(true);
				}
				}
				
			}
		}
		// An empty list re-enables the button even when the reply matched no candidate.
		if(deviceList.size()==0)
			imgBtnStatusOper.setClickable(true);
		// The list is sorted after every handled reply, before the adapter redraws.
		SwitchUtil.sortDeviceList(deviceList);
		adapter.notifyDataSetChanged();
		}catch(Exception e){
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "
					+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}

	}
	/**
	 * Returns the live list the adapter shows.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
	
	/**
	 * Returns null until a view has been fully constructed.
	 */
	public static MenuStatusView getInstance()
	{
		return instance;
	}
}
