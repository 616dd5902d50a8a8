/*
 * Shows one air conditioner's stored status as a control panel and turns each button press into an
 * infrared function id that is stored and sent to the device. The constructor loads the status by
 * gateway, address and endpoint, greys out unsupported modes and, on phones, takes over the
 * activity's back button. It then calls setAcStatus, which draws acStatusDto onto the buttons.
 * Each click snapshots the stored status, changes acStatusDto, and looks up a function id with
 * DbIrFunc. An unsupported id rolls the status back. Otherwise the status is persisted, reloaded
 * and redrawn, and the code is sent through RpcCommand.
 */
package com.welvibex.electric.smarthome.aircontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.CustomFuncPanelView;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.AcStatusDao;
import com.welvibex.electric.smarthome.database.AcStatusDto;
import com.welvibex.electric.smarthome.database.DbIrFunc;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.scene.SceneDetailView;
import com.welvibex.electric.smarthome.scene.ScenesView;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneDetailView;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneMainView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.HomeAddedView;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

/**
 * AC control panel view
 */
public class AcControllPanelView extends DeviceLinearLayout{
    private static final Logger logger = LoggerFactory
            .getLogger(AcControllPanelView.class);
	/**
	 * Built lazily on the first Learn click and kept inside llLearn, so later Learn clicks reuse
	 * the same instance.
	 */
	CustomFuncPanelView funcPanel;
	LinearLayout llPanel, llLearn;

	ButtonWithCoverLable imgbModeDry,imgbModeFan, imgbModeHeat,imgbModeCool,imgbModeAuto,imgbPower,btnLearn;
	TextView tvTempture,  tvName, tvLocation;
	View tempturecover,fancover; 
	ButtonWithCoverLable imgbTempUp, imgbTempDown, btnFanAuto, btnFanLow, btnFanMid, btnFanHigh,btnSwingOn,btnSwingOff,btnSwingFix;
	/**
	 * Mode button currently drawn green; the click handler greys it before highlighting a new mode
	 * and ignores repeat clicks on it. If the stored mode matches no button, setAcStatus leaves
	 * the previous value in place.
	 */
	private ButtonWithCoverLable modeSelected;
	/**
	 * Stays true only until the first click, so that first click passes the handler's gate even
	 * when it lands on the already selected mode.
	 */
	Boolean isInitMode = true;
	
	/**
	 * tempture is the displayed setpoint, which the click handler keeps between 16 and 31; img
	 * holds the power drawable picked after each click.
	 */
	int img, tempture;
	/**
	 * acStatusDto is the working status that clicks change. oldAcStatusDto is re-read from the
	 * database at the start of every click and is restored when the resulting function id is
	 * unsupported.
	 */
	AcStatusDto acStatusDto, oldAcStatusDto;

	Context context;
	/**
	 * Trimmed function ids the device does not support. The constructor greys out mode buttons
	 * from it, and the click handler rejects any looked-up id found in it.
	 */
	String[] arrNaFuncId;

	private ImageView acImageView;

	/**
	 * Only calls super; device, acStatusDto and every button field stay null, because none of the
	 * panel is inflated here.
	 */
	public AcControllPanelView(Context context) {
		super(context);
	}

	public AcControllPanelView(final Context context, AttributeSet attrs, final Device device,final ViewGroup parentView) {
		super(context, attrs);
		this.context = context;
		this.device = device;
		
		// Splitting and trimming makes "1, 7" become "1" and "7", so the equals checks below and
		// in the click handler match exact ids. This runs before the try block, so a failure here
		// leaves the constructor.
		arrNaFuncId = device.getNaFuncId().split(",");
		for (int i = 0; i < arrNaFuncId.length; i++) {
			arrNaFuncId[i] = arrNaFuncId[i].trim();
		}
		
		isInitMode = true;

		LayoutInflater.from(context).inflate(R.layout.ac_control_panel, this,
				true);
		
		// Any exception from here on is logged and swallowed, which can leave the panel only
		// partly wired.
		try {
		 llPanel = (LinearLayout) this.findViewById(R.acPanel.llPanel);
		 llLearn = (LinearLayout) this.findViewById(R.acPanel.llLearn);

		// Status rows are keyed by the gateway's external address plus the device address and
		// endpoint as strings; the click handler rereads with the same key.
		acStatusDto = AcStatusDao.getAcStatus(BaseApp.instance.extAddr(),
				String.valueOf(device.getIntAddr()),
				String.valueOf(device.getIntEp()));

		tempturecover = (View) this.findViewById(R.acPanel.tempturecover);
		fancover = (View) this.findViewById(R.acPanel.fancover);
		imgbTempUp = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbTempUp);
		imgbTempDown = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbTempDown);
		btnFanAuto = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnFanAuto);
		btnFanLow = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnFanLow);
		btnFanMid = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnFanMid);
		btnFanHigh = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnFanHigh);
		btnSwingOn = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnSwingOn);
		btnSwingOff = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnSwingOff);
		btnSwingFix = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnSwingFix);
		imgbModeDry = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbModeDry);
		imgbModeFan = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbModeFan);
		imgbModeHeat = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbModeHeat);
		imgbModeCool = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbModeCool);
		imgbModeAuto = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbModeAuto);
		
		// grey out the mode buttons whose functions the device does not support
		for(int i = 0; i < arrNaFuncId.length;i++){
			ButtonWithCoverLable btnCover = null;
			// Ids pair up six apart onto the five mode buttons: 1 or 7 is auto, 2 or 8 cool, 3 or
			// 9 dry, 4 or 10 fan, 5 or 11 heat. For example "8" disables cool. Any other id, such
			// as "6" or "12", leaves btnCover null and changes nothing.
			if(arrNaFuncId[i].equals("1") || arrNaFuncId[i].equals("7")){
				btnCover = imgbModeAuto;
			}else if(arrNaFuncId[i].equals("2") || arrNaFuncId[i].equals("8")){
				btnCover = imgbModeCool;
			}else if(arrNaFuncId[i].equals("3") || arrNaFuncId[i].equals("9")){
				btnCover = imgbModeDry;
			}else if(arrNaFuncId[i].equals("4") || arrNaFuncId[i].equals("10")){
				btnCover = imgbModeFan;
			}else if(arrNaFuncId[i].equals("5") || arrNaFuncId[i].equals("11")){
				btnCover = imgbModeHeat;
			}
			if(btnCover != null){
				btnCover.setMyClickable(false);
				btnCover.getCoverview().setAlpha(0.3f);
				btnCover.setAlpha(0.5f);
			}
		}
	
		imgbPower = (ButtonWithCoverLable) this.findViewById(R.acPanel.imgbPower);
		btnLearn = (ButtonWithCoverLable) this.findViewById(R.acPanel.btnLearn);

		tvName = (TextView) this.findViewById(R.acPanel.tvName);
		tvLocation = (TextView) this.findViewById(R.acPanel.tvLocation);
		tvName.setText(device.getName());
		tvLocation.setText(device.getRoomName());
		
		acImageView = (ImageView)findViewById(R.id.ac_panel_image);
		// Image fallback order: the device's own bitmap, then the grey image of the library entry
		// for this address-endpoint with type 2, then the default grey AC drawable.
		Bitmap b = SwitchUtil.getDeviceBitmap(device, context, "0");
		if(b != null){
			acImageView.setImageBitmap(b);
		}else{
			LibrarySelectImgDto keyImg = LibrarySelectImgDao.getImageDto(device.getAddrEp(), 2);
			if (keyImg != null) {
				acImageView.setImageResource(keyImg.getGrayImgId());
			}else {
				acImageView.setImageResource(R.drawable.device_ac_grey);
			}
		}

		AndroidUtil.setArialBold(context, tvName);
		AndroidUtil.setArialUniCode(context, tvLocation);

		imgbTempUp.setBtnPadding(0);
		imgbTempDown.setBtnPadding(0);
		imgbPower.setBtnPadding(0);
		btnLearn.setBtnPadding(4);
		imgbModeDry.setBtnPadding(4);
		imgbModeHeat.setBtnPadding(4);
		imgbModeAuto.setBtnPadding(4);
		imgbModeCool.setBtnPadding(4);
		imgbModeFan.setBtnPadding(4);

		imgbTempUp.setOnMyClickListener(clickListener);
		imgbTempDown.setOnMyClickListener(clickListener);
		btnFanLow.setOnMyClickListener(clickListener);
		btnFanMid.setOnMyClickListener(clickListener);
		btnFanHigh.setOnMyClickListener(clickListener);
		btnFanAuto.setOnMyClickListener(clickListener);
		imgbModeFan.setOnMyClickListener(clickListener);
		imgbModeHeat.setOnMyClickListener(clickListener);
		imgbModeDry.setOnMyClickListener(clickListener);
		imgbModeAuto.setOnMyClickListener(clickListener);
		imgbModeCool.setOnMyClickListener(clickListener);
		imgbPower.setOnMyClickListener(clickListener);
		btnLearn.setOnMyClickListener(clickListener);
		btnSwingOn.setOnMyClickListener(clickListener);
		btnSwingOff.setOnMyClickListener(clickListener);
		btnSwingFix.setOnMyClickListener(clickListener);
		
		AndroidUtil.setArialBold(context, btnLearn);
		AndroidUtil.setArialUniCode(context, btnSwingFix);
		AndroidUtil.setArialUniCode(context, btnSwingOff);
		AndroidUtil.setArialUniCode(context, btnSwingOn);
		AndroidUtil.setArialUniCode(context, btnFanLow);
		AndroidUtil.setArialUniCode(context, btnFanMid);
		AndroidUtil.setArialUniCode(context, btnFanHigh);
		
		TextView tvFanTitle = (TextView)this.findViewById(R.acPanel.tvFanTitle);
		AndroidUtil.setArialUniCode(context, tvFanTitle);
		TextView tvTempTitle = (TextView)this.findViewById(R.acPanel.tvTempTitle);
		AndroidUtil.setArialUniCode(context, tvTempTitle);
		TextView tvSwingTitle = (TextView)this.findViewById(R.acPanel.tvSwingTitle);
		AndroidUtil.setArialUniCode(context, tvSwingTitle);

		// On phones the side menus are hidden, sliding is disabled and a back button is shown;
		// menuViewStatus undoes exactly these steps.
		if (!Utils.isPad(context)) {
			final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
			ma.leftMenu.setVisibility(View.GONE);
			ma.menuStatus.setVisibility(View.GONE);
			ma.menuRoom.setVisibility(View.GONE);
			ma.leftMenuBack.setVisibility(View.VISIBLE);
			ma.sm.setSlidingEnabled(false);
			ma.leftMenuBack
					.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

						@Override
						public void onMyClick(View view) {
							try {
								ma.leftMenuBack.setTag(true);
								if (parentView instanceof SceneDetailView) {
									ma.switchContent(new CommonFragment(
											new SceneDetailView(context, null,
													((SceneDetailView) parentView)
															.getScene())),
											((SceneDetailView) parentView)
													.getScene().getName());
									ma.leftMenuBack
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													try {
														ma.switchContent(
																new CommonFragment(
																		new ScenesView(
																				context,
																				null,
																				true)),
																R.string.menu_scenes);
														menuViewStatus(ma);
													} catch (Exception e) {
													    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

														e.printStackTrace();
													}
												}
											});
								} else if (parentView instanceof LinearLayoutForSizeChangeAbleViewMobile){
									ma.switchContent(new MasterHomeFragment(context), R.string.menu_home);
									menuViewStatus(ma);
								} else if (parentView instanceof RoomsDetailView) {
									ma.switchContent(
											new CommonFragment(context, new RoomsDetailView(context, null,
													((RoomsDetailView) parentView)
															.getRoom(),
													((RoomsDetailView) parentView)
															.getAllSceneList())),
											((RoomsDetailView) parentView)
													.getRoom().getName());
									menuViewStatus(ma);
								}else if(parentView instanceof AllControlsView){
									AllControlsView controlview = (AllControlsView)parentView;
									// When the devices list was opened from home, the menu's
									// existing fragment is reused after its title bar is reset,
									// and menuViewStatus is not called here.
									if(controlview.isFromHome()){
					   					ma.getFragmentMenu().getAllControlsView().initTitleBar();
										ma.switchContent(ma.getFragmentMenu().getFmAllControlsView(), R.string.menu_devices );
									}else{
										ma.switchContent(new CommonFragment( context, new AllControlsView(context, null, false,false)), R.string.menu_devices );
										menuViewStatus(ma);
									}
								} else if (parentView instanceof HomeAddedView) {
									ma.switchContent(new MasterHomeFragment(context), R.string.menu_home);
									menuViewStatus(ma);
								}else if (parentView instanceof SchedulePhoneDetailView) {
									final SchedulePhoneDetailView scheduleDetailView = (SchedulePhoneDetailView) parentView ;
									ma.switchContent(new CommonFragment(
											context, new SchedulePhoneDetailView(
													context, null,
													scheduleDetailView
															.getSchedule())),
											scheduleDetailView.getSchedule()
													.getLabel());

									ma.leftMenuBack
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
													ma.switchContent(
															new CommonFragment(
																	new SchedulePhoneMainView(
																			context,
																			null)),
															R.string.menu_schedule);
														menuViewStatus(ma);
													} catch (Exception e) {
													    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

														e.printStackTrace();
													}
												}
											});
								}
							} catch (Exception e) {
							    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

								e.printStackTrace();
							}
						}
					});
		}
		
		// Must run after every view above is found and acStatusDto is loaded, since it reads both
		// and also looks up tvTempture.
		setAcStatus();
		// Tags the panel with the device's address-endpoint key.
		setTag(device.getAddrEp());
		if (!Utils.isPad(context)) {
			// Phones only: records the parent view on the activity and adds this panel to the
			// activity's return list.
			SmartHomePhoneActivity.instance.preTvAcView = parentView;
			SmartHomePhoneActivity.instance.getListReturnView().add(this);
		}
		} catch (Exception e) {
		    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws every control from acStatusDto without touching the database. For swing, "ON" or "0"
	 * highlights On, "1" Off and "2" Fix, and any other value leaves the swing colors as they
	 * were.
	 */
	private void setAcStatus() {
		if("ON".equals(acStatusDto.getSwing()) || "0".equals(acStatusDto.getSwing())){
			setSwingSelectedTextColor(btnSwingOn);
		}else if("1".equals(acStatusDto.getSwing())){
			setSwingSelectedTextColor(btnSwingOff);
		}else if("2".equals(acStatusDto.getSwing())){
			setSwingSelectedTextColor(btnSwingFix);
		}

		btnFanHigh.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanMid.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanLow.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanAuto.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		if ("FAN HI".equals(acStatusDto.getFan())) {
			btnFanHigh.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN MID".equals(acStatusDto.getFan())) {
			btnFanMid.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN LOW".equals(acStatusDto.getFan())) {
			btnFanLow.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN AUTO".equals(acStatusDto.getFan())) {
			btnFanAuto.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		}
		// Clickability is first cleared, then set true by cool or heat, and finally decided by
		// power. The net result is that fan and temperature controls are enabled only when power
		// is "ON" and the mode is COOL or HEAT, because setButtonClickable also checks the mode.
		setButtonClickable(false);

		if ("DRY".equals(acStatusDto.getMode())) {
			imgbModeDry.setImage(R.drawable.ac_mode_dry_green);
			modeSelected = imgbModeDry;
		} else {
			imgbModeDry.setImage(R.drawable.ac_mode_dry_gray);
		}
		if ("FAN".equals(acStatusDto.getMode())) {
			imgbModeFan.setImage(R.drawable.ac_mode_fan_green);
			modeSelected = imgbModeFan;
		} else {
			imgbModeFan.setImage(R.drawable.ac_mode_fan_grey);
		}
		if ("HEAT".equals(acStatusDto.getMode())) {
			imgbModeHeat.setImage(R.drawable.ac_mode_heat_green);
			modeSelected =imgbModeHeat;
			setButtonClickable(true);
		} else {
			imgbModeHeat.setImage(R.drawable.ac_mode_heat_grey);
		}
		if ("COOL".equals(acStatusDto.getMode())) {
			imgbModeCool.setImage(R.drawable.ac_mode_cold_green);
			modeSelected = imgbModeCool;
			setButtonClickable(true);
		} else {
			imgbModeCool.setImage(R.drawable.ac_mode_cold_grey);
		}
		if ("AUTO".equals(acStatusDto.getMode())) {
			imgbModeAuto.setImage(R.drawable.ac_mode_auto_green);
			modeSelected = imgbModeAuto;
		} else {
			imgbModeAuto.setImage(R.drawable.ac_mode_auto_gray);
		}
		if ("ON".equals(acStatusDto.getPower())) {
			imgbPower.setImage(R.drawable.power_on);
			setButtonClickable(true);
		} else {
			imgbPower.setImage(R.drawable.power_off);
			setButtonClickable(false);
		}

		// tvTempture is first assigned here, so the click handler relies on the constructor's call
		// having run.
		tvTempture = (TextView) this.findViewById(R.acPanel.tvTmpture);
		// A stored temperature of 0 is shown as 18, for example "18°", and tempture starts from 18
		// for the up and down buttons.
		if (acStatusDto.getTemp() != 0) {
			tempture = acStatusDto.getTemp();
		} else {
			tempture = 18;
		}
		tvTempture.setText(tempture + "°");

		btnFanHigh.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanMid.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanLow.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		btnFanAuto.setBtnTextColor(getResources().getColor(
				com.actionbarsherlock.R.color.tv_text));
		if ("FAN HI".equals(acStatusDto.getFan())) {
			btnFanHigh.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN MID".equals(acStatusDto.getFan())) {
			btnFanMid.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN LOW".equals(acStatusDto.getFan())) {
			btnFanLow.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		} else if ("FAN AUTO".equals(acStatusDto.getFan())) {
			btnFanAuto.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.light_green));
		}
	
	}
	/**
	 * Restores the side menus, hides the back button and re-enables sliding, undoing the
	 * constructor's phone setup.
	 */
	public void menuViewStatus(final SmartHomePhoneActivity ma) {
		ma.leftMenu.setVisibility(View.VISIBLE);
		ma.menuStatus.setVisibility(View.VISIBLE);
		ma.menuRoom.setVisibility(View.VISIBLE);
		ma.leftMenuBack.setVisibility(View.GONE);
		ma.sm.setSlidingEnabled(true);
	}
	/**
	 * Leaves learn mode by showing the control panel and Learn button again; funcPanel stays in
	 * llLearn for the next time.
	 */
	public void learnBack(){
		llPanel.setVisibility(View.VISIBLE);
		llLearn.setVisibility(View.GONE);

		btnLearn.setVisibility(View.VISIBLE);
		
	}

	ButtonWithCoverLable.OnMyClickListener clickListener = new ButtonWithCoverLable.OnMyClickListener() {

		@Override
		public void onMyClick(View v) {
			try {
				// Read from the database rather than copied from acStatusDto, so a rollback
				// returns to the last persisted status.
				oldAcStatusDto = AcStatusDao.getAcStatus(
						BaseApp.instance.extAddr(),
						String.valueOf(device.getIntAddr()),
						String.valueOf(device.getIntEp()));
				// A click on the mode button already selected does nothing, except for the very
				// first click after construction.
				if(isInitMode || modeSelected == null || modeSelected.getId() != v.getId()){
					isInitMode = false;
					// Learn only swaps the visible layout; it neither changes status nor sends a
					// code.
					if (v.getId() == btnLearn.getId()) {
						llPanel.setVisibility(View.GONE);
						llLearn.setVisibility(View.VISIBLE);
						
						btnLearn.setVisibility(View.GONE);
						if (funcPanel == null) {
							funcPanel = new CustomFuncPanelView(context,
									null);
							funcPanel.setFuncParentView(AcControllPanelView.this);
							llLearn.addView(funcPanel);
						}
					}else{
						// Stays 0 for the swing buttons, which set no key, so the lookup uses key
						// "0" with the new swing value.
						Integer keyId = 0;
						// When a mode button is clicked, the previously selected mode is greyed
						// first so that only the new one shows green.
						if(modeSelected != null && (imgbModeCool.getId() == v.getId() || imgbModeHeat.getId() == v.getId() || imgbModeFan.getId() == v.getId() || imgbModeAuto.getId() == v.getId() || imgbModeDry.getId() == v.getId() )){
							if(imgbModeCool.getId() == modeSelected.getId()){
								modeSelected.setImage(R.drawable.ac_mode_cold_grey);
							}else if(imgbModeFan.getId() == modeSelected.getId()){
								modeSelected.setImage(R.drawable.ac_mode_fan_grey);
							}else if(imgbModeAuto.getId() == modeSelected.getId()){
								modeSelected.setImage(R.drawable.ac_mode_auto_gray);
							}else if(imgbModeDry.getId() == modeSelected.getId()){
								modeSelected.setImage(R.drawable.ac_mode_dry_gray);
							}else if(imgbModeHeat.getId() == modeSelected.getId()){
								modeSelected.setImage(R.drawable.ac_mode_heat_grey);
							}
						}
						// Every mode switch turns power on, sets fan to auto and resets the
						// temperature to 25. Only cool and heat then enable the fan and
						// temperature controls.
						if (v.getId() == imgbModeCool.getId()) {
							acStatusDto.setFan("FAN AUTO");
							acStatusDto.setPower("ON");
							acStatusDto.setMode("COOL");
							ButtonWithCoverLable btnView = (ButtonWithCoverLable)v;
							btnView.setImage(R.drawable.ac_mode_cold_green);
							modeSelected = btnView;
							keyId = SHConstants.KEY_COOL;
							acStatusDto.setTemp(25);
							tvTempture.setText("25°");
							tempture = 25;
							setButtonClickable(true);
						} else if (v.getId() == imgbModeFan.getId()) {
							acStatusDto.setFan("FAN AUTO");
							acStatusDto.setPower("ON");
							acStatusDto.setMode("FAN");
							ButtonWithCoverLable btnView = (ButtonWithCoverLable)v;
							btnView.setImage(R.drawable.ac_mode_fan_green);
							modeSelected =  btnView;
							keyId = SHConstants.KEY_FAN;
							acStatusDto.setTemp(25);
							tvTempture.setText("25°");
							tempture = 25;
							setButtonClickable(false);
						} else if (v.getId() == imgbModeAuto.getId()) {
							acStatusDto.setFan("FAN AUTO");
							acStatusDto.setPower("ON");
							acStatusDto.setMode("AUTO");
							ButtonWithCoverLable btnView = (ButtonWithCoverLable)v;
							btnView.setImage(R.drawable.ac_mode_auto_green);
							modeSelected = btnView;
							keyId = SHConstants.KEY_AUTO;
							acStatusDto.setTemp(25);
							tvTempture.setText("25°");
							tempture = 25;
							setButtonClickable(false);
						} else if (v.getId() == imgbModeDry.getId()) {
							acStatusDto.setFan("FAN AUTO");
							acStatusDto.setPower("ON");
							acStatusDto.setMode("DRY");
							ButtonWithCoverLable btnView = (ButtonWithCoverLable)v;
							btnView.setImage(R.drawable.ac_mode_dry_green);
							modeSelected =  btnView;
							keyId = SHConstants.KEY_DRY;
							acStatusDto.setTemp(25);
							tvTempture.setText("25°");
							tempture = 25;
							setButtonClickable(false);
						} else if (v.getId() == imgbModeHeat.getId()) {
							acStatusDto.setFan("FAN AUTO");
							acStatusDto.setPower("ON");
							acStatusDto.setMode("HEAT");
							ButtonWithCoverLable btnView = (ButtonWithCoverLable)v;
							btnView.setImage(R.drawable.ac_mode_heat_green);
							modeSelected =  btnView;
							keyId = SHConstants.KEY_HEAT;
							acStatusDto.setTemp(25);
							tvTempture.setText("25°");
							tempture = 25;
							setButtonClickable(true);
						}else if (v.getId() == imgbTempUp.getId()) {
							// At the limit the click returns before any storing or sending. For
							// example, at 31 the up button is ignored, while from 30 it shows 31
							// and sends the temperature-up key.
							if (tempture == 31) {
								return;
							}
							tempture = tempture + 1;
							acStatusDto.setTemp(tempture);
							tvTempture.setText(tempture + "°");
							keyId = SHConstants.KEY_TEMP_UP;
						}else if (v.getId() == imgbTempDown.getId()) {
							if (tempture == 16) {
								return;
							}
							tempture = tempture - 1;
							acStatusDto.setTemp(tempture);
							tvTempture.setText(tempture + "°");
							keyId = SHConstants.KEY_TEMP_DOWN;
						}else if (v.getId() == btnFanLow.getId()) {
							setFanSelectedTextColor(btnFanLow);
							acStatusDto.setFan("FAN LOW");
							keyId = SHConstants.KEY_FAN_LOW;
						}else if (v.getId() == btnFanMid.getId()) {
							setFanSelectedTextColor(btnFanMid);
							acStatusDto.setFan("FAN MID");
							keyId = SHConstants.KEY_FAN_MID;
						}else if (v.getId() == btnFanHigh.getId()) {
							setFanSelectedTextColor(btnFanHigh);
							acStatusDto.setFan("FAN HI");
							keyId = SHConstants.KEY_FAN_HI;
						}else if (v.getId() == btnFanAuto.getId()) {
							setFanSelectedTextColor(btnFanAuto);
							acStatusDto.setFan("FAN AUTO");
							keyId = SHConstants.KEY_FAN_AUT;
						}else if (v.getId() == btnSwingOn.getId()) {
							setSwingSelectedTextColor(btnSwingOn);
							acStatusDto.setSwing("0");
						}else if (v.getId() == btnSwingOff.getId()) {
							setSwingSelectedTextColor(btnSwingOff);
							acStatusDto.setSwing("1");
						}else if (v.getId() == btnSwingFix.getId()) {
							setSwingSelectedTextColor(btnSwingFix);
							acStatusDto.setSwing("2");
						}
						 else if (v.getId() == imgbPower.getId()) {
							// Power toggles only from "OFF" to on, with fan reset to auto; any
							// other stored value, null included, switches it off.
							if ("OFF".equals(acStatusDto.getPower())) {
								acStatusDto.setFan("FAN AUTO");
								setButtonClickable(true);
								keyId = SHConstants.KEY_ON;
								acStatusDto.setPower("ON");
							} else {
								setButtonClickable(false);
								keyId = SHConstants.KEY_OFF;
								acStatusDto.setPower("OFF");
							}
						}
						
						if ("ON".equals(acStatusDto.getPower())) {
							img = R.drawable.power_on;
						} else {
							img = R.drawable.power_off;
						}
						imgbPower.setImage(img);
						
						// A separate status with the device's address keys is used for the lookup,
						// so the fallback below can alter it without changing acStatusDto.
						AcStatusDto acStatus = new AcStatusDto();
						acStatus.setTemp(acStatusDto.getTemp());
						acStatus.setSwing(acStatusDto.getSwing());
						acStatus.setPower(acStatusDto.getPower());
						acStatus.setFan(acStatusDto.getFan());
						acStatus.setMode(acStatusDto.getMode());
						acStatus.setAddr(String.valueOf(device.getIntAddr()));
						acStatus.setEp(String.valueOf(device.getIntEp()));
						acStatus.setExtAddr(BaseApp.instance.extAddr());
						Integer funcId = DbIrFunc.getIrAcFuncId(context, String.valueOf(keyId), acStatus);
						// unsupported function: restore the previous status
						for(String funcStr: arrNaFuncId){
							if(String.valueOf(funcId).equals(funcStr)){
								acStatusDto = oldAcStatusDto;
								AcStatusDao.updateAcStatus(acStatusDto);
								setAcStatus();
								return;
							}
						}
						
						// Stores the user's choice before any fallback, so the fallback writes
						// below overwrite this row.
						AcStatusDao.updateAcStatus(acStatusDto);
						
						// The retry's temperature 25 and fan auto reach the database only through
						// the writes below. When funcId is 11 or less, updateSupFunId replaces
						// them with the supported status it finds.
						if(funcId == null){
							// no code for this status, retry with default temperature and fan
							acStatus.setTemp(25);
							acStatus.setFan("FAN AUTO");
							tvTempture.setText("25°");
							funcId = DbIrFunc.getIrAcFuncId(context, String.valueOf(keyId), acStatus);
							for(String funcStr: arrNaFuncId){
								if(String.valueOf(funcId).equals(funcStr)){
									acStatusDto = oldAcStatusDto;
									AcStatusDao.updateAcStatus(acStatusDto);
									setAcStatus();
									return;
								}
							}
							if(funcId <= 11){
								updateSupFunId( funcId, acStatus);
							}else{
								AcStatusDao.updateAcStatus(acStatus);
							}
						}else {
							// Ids up to 11 are the mode-level ids also used by the greying above;
							// they cause the stored status to be replaced from the device's
							// supported list.
							if(funcId <= 11){
								updateSupFunId( funcId, acStatus);
							}
						}
						
						
						// Reloaded so the panel shows whatever the fallback or updateSupFunId
						// finally stored, not only the values set on acStatusDto.
						acStatusDto = AcStatusDao.getAcStatus(
								BaseApp.instance.extAddr(),
								String.valueOf(device.getIntAddr()),
								String.valueOf(device.getIntEp()));
						
						setAcStatus();
						Log.e("AcStatus>>>>>>>>>>>>", "funcId:"+funcId);
						// Sent after the status is stored and redrawn, using the final funcId.
						RpcCommand.getInstance().sendIrCode(device.getIntAddr(), device.getIntEp(),
								2, funcId, 0, 0, null, false);
					}
				}
			
			} catch (Exception e) {
			    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Picks an entry from the device's comma-separated supported ids by function id: 1 to 5 use
	 * index funcId-1, so 3 reads entry 2, and 7 to 11 use funcId-2, so 8 reads entry 6. An id of 6
	 * or above 11 returns unchanged. A bad index or number is caught and logged, and nothing is
	 * stored.
	 */
	private void updateSupFunId( Integer funcId, AcStatusDto acStatus){
		try {
				String[] arrSuppFuncId = device.getSuppFuncId().split(",");
				Integer integer = null;
				if(funcId <= 5){
					integer = Integer.parseInt(arrSuppFuncId[funcId-1].trim());
				}else if(funcId <= 6 || funcId > 11){
					return;
				}else{
					integer = Integer.parseInt(arrSuppFuncId[funcId-2].trim());
				}
				// The five status fields are copied from the supported template onto acStatus,
				// which keeps its address keys so the update hits this device's row.
				AcStatusDto supDto = DbIrFunc.getSupAcFunc(context, String.valueOf(integer));
				acStatus.setFan(supDto.getFan());
				acStatus.setMode(supDto.getMode());
				acStatus.setPower(supDto.getPower());
				acStatus.setSwing(supDto.getSwing());
				acStatus.setTemp(supDto.getTemp());
				AcStatusDao.updateAcStatus(acStatus);
			} catch (Exception e) {
			    logger.error("updateSupFunId:" + e.getMessage());
				e.printStackTrace();
			}
	}

	/**
	 * All four fan labels are reset to the default color before the chosen one turns green, so
	 * exactly one is highlighted; only colors change here.
	 */
	private void setFanSelectedTextColor(ButtonWithCoverLable btn) {
		try {
			btnFanHigh.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btnFanMid.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btnFanLow.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btnFanAuto.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btn.setBtnTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
		} catch (Exception e) {
		    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	}
	
	/**
	 * Same single-highlight rule for the three swing labels.
	 */
	private void setSwingSelectedTextColor(ButtonWithCoverLable btn) {
		try {
			btnSwingFix.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btnSwingOff.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btnSwingOn.setBtnTextColor(getResources().getColor(
					com.actionbarsherlock.R.color.tv_text));
			btn.setBtnTextColor(getResources().getColor(com.actionbarsherlock.R.color.light_green));
		} catch (Exception e) {
		    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	}


	/**
	 * Fan and temperature buttons are always switched together, and their covers are shown
	 * whenever they are disabled. Swing buttons are never affected. For example, mode FAN with
	 * clickable true is forced to false, so both covers appear.
	 */
	private void setButtonClickable(boolean clickable) {
		try {
			// fan and temperature controls only apply to cool and heat modes
			if(!"COOL".equals(acStatusDto.getMode()) && !"HEAT".equals(acStatusDto.getMode())){
				clickable = false;
			}
			if (!clickable) {
				fancover.setVisibility(View.VISIBLE);
				tempturecover.setVisibility(View.VISIBLE);
			} else {
				fancover.setVisibility(View.GONE);
				tempturecover.setVisibility(View.GONE);
			}
			btnFanHigh.setMyClickable(clickable);
			btnFanMid.setMyClickable(clickable);
			btnFanLow.setMyClickable(clickable);
			btnFanAuto.setMyClickable(clickable);

			imgbTempUp.setMyClickable(clickable);
			imgbTempDown.setMyClickable(clickable);
		} catch (Exception e) {
		    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	}
}
