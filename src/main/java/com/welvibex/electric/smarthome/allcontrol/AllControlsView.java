/*
 * Android panel with six device-type buttons above one device list, where the user picks one type
 * at a time. The constructor inflates the layout and tags each button with a type string. It wires
 * every button to the shared click listener, greys them all, then turns green the one that matches
 * the static deviceType and loads the list for it. The click listener and initAllControls change
 * the selection the same way: grey the old button, green the new one, reload the list. On phones,
 * the two-argument constructor also hides the host activity's menus and shows a back button that
 * restores them.
 */
package com.welvibex.electric.smarthome.allcontrol;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.FriendlyScrollView;
import com.welvibex.electric.smarthome.adapter.DeviceItemAdapter;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;

public class AllControlsView extends LinearLayout {
	private static final Logger logger = LoggerFactory
			.getLogger(AllControlsView.class);
	private ButtonWithCoverLable imgbDeviceType;
	private Context context;
	ListView listview;
	private boolean fromHome;

	public static String getDeviceType() {
		return deviceType;
	}

	public static void setDeviceType(String deviceType) {
		AllControlsView.deviceType = deviceType;
	}

	private DeviceItemAdapter deviceItemAdapter;

	public DeviceItemAdapter getDeviceItemAdapter() {
		return deviceItemAdapter;
	}

	public void setDeviceItemAdapter(DeviceItemAdapter deviceItemAdapter) {
		this.deviceItemAdapter = deviceItemAdapter;
	}

	/**
	 * restType is passed as true, so the shared deviceType is reset to "GDIMMER" before the
	 * buttons are set up. initTitleBar runs only after the layout is fully built.
	 */
	public AllControlsView(Context context, boolean fromhome) {
		this(context, null, true, fromhome);
		initTitleBar();
	}

	public boolean isFromHome() {
		return fromHome;
	}

	public void setFromHome(boolean fromHome) {
		this.fromHome = fromHome;
	}

	public DeviceListView getDeviceListView() {
		return deviceListView;
	}

	public void setDeviceListView(DeviceListView deviceListView) {
		this.deviceListView = deviceListView;
	}

	private DeviceListView deviceListView;
	/**
	 * Layout-inflation constructor; it also resets deviceType to "GDIMMER" and does not touch the
	 * activity's title bar.
	 */
	public AllControlsView(Context context, AttributeSet attrs) {
		this(context, attrs, true, false);
	}


	private ButtonWithCoverLable btnLight;
	private ButtonWithCoverLable  btnCurtain;
	private ButtonWithCoverLable  btnAdptr;
	private ButtonWithCoverLable  btnDp;
	private ButtonWithCoverLable  btnTv;
	private ButtonWithCoverLable  btnAc;
	private FriendlyScrollView aclScrollView;
	private LinearLayout detailView; 

	/**
	 * With restType false, the static deviceType is kept from earlier use, so a new panel reopens
	 * on the last chosen type. All setup sits in one try block, so an exception is only logged and
	 * the fields after the failing step stay null.
	 */
	public AllControlsView(Context context, AttributeSet attrs, boolean restType, boolean fromhome) {
		super(context, attrs);
		this.context = context;
		fromHome = fromhome;
		LayoutInflater.from(context).inflate(R.layout.all_controls_layout, this,
				true);
		try {
			if(restType){
				deviceType = "GDIMMER";
			}
			AndroidUtil.setArialBold(context,(TextView) findViewById(R.allDev.tvDevices));
			btnLight = (ButtonWithCoverLable) findViewById(R.ctrl.btnLight);
			btnCurtain = (ButtonWithCoverLable) findViewById(R.ctrl.btnCurtain);
			btnAdptr = (ButtonWithCoverLable) findViewById(R.ctrl.btnAdptr);
			btnDp = (ButtonWithCoverLable) findViewById(R.ctrl.btnDp);
			btnTv = (ButtonWithCoverLable) findViewById(R.ctrl.btnTv);
			btnAc = (ButtonWithCoverLable) findViewById(R.ctrl.btnAc);
			aclScrollView = (FriendlyScrollView)findViewById(R.id.acl_scrollView);
			detailView = (LinearLayout)findViewById(R.allDev.detailView);
			// Clears the container so it holds only the list built by deviceListView.
			detailView.removeAllViews();
			deviceListView = new DeviceListView(context);
			// Starts with an empty list; the real items load at the end through setListViewDevice.
			listview = deviceListView.getListView(true,new ArrayList(), this);
			detailView.addView(listview);

		// Each button carries its device type as tag; the one matching deviceType becomes the selected one
		btnLight.setTag("GDIMMER");
		btnLight.setOnMyClickListener(deviceClk, aclScrollView);
		btnLight.setImage(SwitchUtil.showDeviceGreyImage((String) btnLight.getTag()));
		// Light is the default selection, so imgbDeviceType is never null below even if deviceType
		// matches no tag. For example, with deviceType "XYZ", the light button turns green and the
		// list loads "GDIMMER", while the static field stays "XYZ".
		if (imgbDeviceType == null) {
			imgbDeviceType = btnLight;
		}
			if(deviceType.equals("GDIMMER")){
				imgbDeviceType = btnLight;
			}
		btnCurtain.setTag("GCURTAI");	
		btnCurtain.setOnMyClickListener(deviceClk, aclScrollView);
        btnCurtain.setImage(SwitchUtil.showDeviceGreyImage((String) btnCurtain.getTag()));
        	if(deviceType.equals("GCURTAI")){
				imgbDeviceType = btnCurtain;
			}
		btnAdptr.setTag("GAdaptr");
		btnAdptr.setOnMyClickListener(deviceClk, aclScrollView);
		btnAdptr.setImage(SwitchUtil.showDeviceGreyImage((String) btnAdptr.getTag()));
			if(deviceType.equals("GAdaptr")){
				imgbDeviceType = btnAdptr;
			}
		btnDp.setTag("DOUBLEPOLE");
		btnDp.setOnMyClickListener(deviceClk, aclScrollView);
		btnDp.setImage(SwitchUtil.showDeviceGreyImage((String) btnDp.getTag()));
			if(deviceType.equals("DOUBLEPOLE")){
				imgbDeviceType = btnDp;
			}
		btnTv.setTag("TV");
		btnTv.setOnMyClickListener(deviceClk, aclScrollView);
		btnTv.setImage(SwitchUtil.showDeviceGreyImage((String) btnTv.getTag()));
			if(deviceType.equals("TV")){
				imgbDeviceType = btnTv;
			}
		btnAc.setTag("AC");
		btnAc.setOnMyClickListener(deviceClk, aclScrollView);
		btnAc.setImage(SwitchUtil.showDeviceGreyImage((String) btnAc.getTag()));
			if(deviceType.equals("AC")){
				imgbDeviceType = btnAc;
			}
				// The list is loaded from the selected button's tag, not from deviceType, so the
				// two differ only in the unmatched case above.
				String devType =  (String) imgbDeviceType.getTag();
				deviceListView.setListViewDevice(devType);
				imgbDeviceType.setImage(SwitchUtil.showDeviceGreenImage((String) imgbDeviceType.getTag()));
				
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Needs a fully built view, because it dereferences imgbDeviceType and btnLight. The result is
	 * the same as tapping the light button, except that it also reloads when light is already
	 * selected.
	 */
	public void initAllControls(){
		Log.e("initAllControls>>>>>>>>>>>>>>>>>>>>>", "initAllControls");
		   imgbDeviceType.setImage(SwitchUtil.showDeviceGreyImage((String) imgbDeviceType.getTag()));
			deviceType = "GDIMMER";
			imgbDeviceType = btnLight;
			deviceListView.setListViewDevice(deviceType);
			imgbDeviceType.setImage(SwitchUtil.showDeviceGreenImage(deviceType));
		   
	}
	
	/**
	 * Checks only deviceListView; that field is set before the buttons, so a failure between the
	 * two steps can still reach a null button.
	 */
	public void initAllControlsView(){
		if(deviceListView != null){
			initAllControls();
		}
	}
	
	/**
	 * Tapping the already selected button does nothing. Otherwise, for example with light selected
	 * and TV tapped: deviceType becomes "TV", light turns grey, TV turns green and the list
	 * reloads for "TV".
	 */
	ButtonWithCoverLable.OnMyClickListener deviceClk = new ButtonWithCoverLable.OnMyClickListener() {
		public void onMyClick(View v) {
			try {
				if (imgbDeviceType != v) {
					AllControlsView.deviceType = (String) v.getTag();
					imgbDeviceType.setImage(SwitchUtil.showDeviceGreyImage((String) imgbDeviceType.getTag()));
					
					imgbDeviceType = (ButtonWithCoverLable) v;
				String devType =  (String) v.getTag();
				deviceListView.setListViewDevice(devType);
				imgbDeviceType.setImage(SwitchUtil.showDeviceGreenImage((String) v.getTag()));
				}
			} catch (Exception e) {
				logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	};
	/**
	 * Static, so every instance and every caller of getDeviceType or setDeviceType shares one
	 * selection.
	 */
	public static String deviceType = "GDIMMER";

	/**
	 * Forwards to the list view; any exception, including a null deviceListView after failed
	 * setup, is logged rather than thrown.
	 */
	public void updateListViewStatus(Object obj) {
		try {
			deviceListView.updateListViewStatus(obj);
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Phones only. It reads the activity's static instance, and a null instance ends in a logged
	 * exception. The back handler reverses each step done here: menus shown again, back button
	 * hidden, sliding re-enabled. It also switches to the home fragment.
	 */
	public void initTitleBar() {
		try {
			if (!Utils.isPad(context)) {
				final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
				ma.leftMenu.setVisibility(View.GONE);
				ma.menuStatus.setVisibility(View.GONE);
				ma.menuRoom.setVisibility(View.GONE);
				ma.leftMenuBack.setVisibility(View.VISIBLE);
				ma.sm.setSlidingEnabled(false);
				ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
					public void onMyClick(View arg0) {
						try {
							// Marks the back button with a true tag before the home fragment is
							// shown.
							ma.leftMenuBack.setTag(Boolean.valueOf(true));
							ma.switchContent(new MasterHomeFragment(
									AllControlsView.this.context),
									R.string.menu_home);
							ma.leftMenu.setVisibility(View.VISIBLE);
							ma.menuStatus.setVisibility(View.VISIBLE);
							ma.menuRoom.setVisibility(View.VISIBLE);
							ma.leftMenuBack.setVisibility(View.GONE);
							ma.sm.setSlidingEnabled(true);
							// Cancels the toast held by LinearLayoutForSizeChangeAbleViewMobile so
							// it does not linger over the home screen.
							LinearLayoutForSizeChangeAbleViewMobile.toast
									.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	public ListView getListview() {
		return listview;
	}

	public void setListview(ListView listview) {
		this.listview = listview;
	}
}
