/*
 * Builds an infrared remote-control screen for one TV device. It has a header with power and learn
 * buttons, and two shared button panels that a ViewFlipper shows one at a time: the left one for
 * digits, volume and channel, and the right one for navigation and playback. All buttons except
 * the two side-switch buttons share one listener, which turns the button's tag into an IR function
 * id and sends it for the device's address and endpoint; the learn button instead swaps the panel
 * area for a CustomFuncPanelView until learnBack restores it. Function ids listed in the device's
 * comma-separated unavailable-function string are greyed out and made unclickable. The two panels
 * are static, so they outlive each instance: resetPannel detaches them for reuse, and clearPannel
 * drops them so the next constructor inflates new ones.
 */
package com.welvibex.electric.smarthome.television;

import android.app.Activity;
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
import android.widget.ViewFlipper;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.CustomFuncPanelView;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.base.CommonFragment;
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
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

public class TvControllPanelView extends DeviceLinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(TvControllPanelView.class);
	/**
	 * Kept as an Activity because it is used to inflate layouts, load flipper animations and build
	 * the replacement screens used for back navigation.
	 */
	Activity context;
	private LinearLayout llPanel, llLearn;
	private CustomFuncPanelView funcPanel;
	LinearLayout llLeftPanel, llRightPanel;
	// Left/right panels are shared between instances and reused when detached
	private static View tvLeftPanel, tvRightPanel;
	private ImageView tvImageView;
	/**
	 * True while the flipper shows the left panel; showOtherSidePanel flips it after each switch,
	 * and resetPannel sets it back to true.
	 */
	boolean isLeftShowing = true;

	ButtonWithCoverLable imgbPower, btnLearn, imgbMute, imgbChlDown,
			imgbVolDown, imgbChlUp, imgbVolUp, btnChl1, btnChl2, btnChl3,
			btnChl4, btnChl5, btnChl6, btnChl7, btnChl8, btnChl9, btnChl0,
			btnChlDash, imgbControlInput, imgbControlUp, imgbControlLeft,
			imgbControlRight, imgbControlDown, imgbControlOk,
			imgbControlBack, imgbControlPrev, imgbControlNext,
			imgbControlFirst, imgbControlLast, imgbControlMenu,
			imgbControlPlay, imgbControlPause, imgbControlStop,
			imgbShowLeft, imgbShowRight;

	/**
	 * Passed to setBtnPadding for the learn, channel, volume and arrow buttons; every other button
	 * gets 0.
	 */
	private int fadeout = 4;
	/**
	 * Starts empty so that the greying loop does nothing when the device lists no unavailable
	 * functions.
	 */
	private String[] naFuncIds = {};
	ViewFlipper vf;
	public TvControllPanelView(Activity context, AttributeSet attrs, final Device device,final ViewGroup parentView) {
		super(context, attrs);
		this.context = context;
		this.device = device;
		
		// Null or empty leaves the empty array; otherwise " 12 , 15" splits into " 12 " and " 15
		// ", which are trimmed to "12" and "15".
		if(device.getNaFuncId()!=null&&!"".equals(device.getNaFuncId())){
			naFuncIds = device.getNaFuncId().split(",");
			for(int i=0;i<naFuncIds.length;i++){
				naFuncIds[i]=naFuncIds[i].trim();
			}
		}
		
		LayoutInflater.from(context).inflate(R.layout.tv_control_panel, this,
				true);
		// A view can have only one parent, so new panels are inflated when none exist yet or when
		// another instance's flipper still holds them. Otherwise the detached panels are reused;
		// vf is still null here and the panels have no parent, so resetPannel finds no flipper and
		// leaves them as they are.
		if (tvLeftPanel == null) {
			tvLeftPanel = null;
			tvRightPanel = null;

			tvLeftPanel = LayoutInflater.from(context).inflate(
					R.layout.tv_control_left_panel, null);
			tvRightPanel = LayoutInflater.from(context).inflate(
					R.layout.tv_control_right_panel, null);
			Log.e("******tvLeftPanel","tvLeftPanel*****");
		} else if(tvLeftPanel.getParent() != null){
			tvLeftPanel = null;
			tvRightPanel = null;
			tvLeftPanel = LayoutInflater.from(context).inflate(
					R.layout.tv_control_left_panel, null);
			tvRightPanel = LayoutInflater.from(context).inflate(
					R.layout.tv_control_right_panel, null);
			Log.e("******tvLeftPanel","tvLeftPanel*****");
		} else{
			resetPannel();
		}
		vf=((ViewFlipper) findViewById(R.tvPanel.vflipper));
		// The panels go into the flipper 100 ms later, so none of the lookups below can reach them
		// through this view. Left must be index 0 and right index 1, because showNext reveals the
		// right panel and showPrevious the left. Appended to the empty flipper without an index:
		// an index makes the flipper move its displayed child past the only panel.
		vf.postDelayed(new Runnable() {
			public void run() {
				vf.addView(tvLeftPanel);
				vf.addView(tvRightPanel);
			}
		}, 100);
		
		// These two containers are swapped by the learn button and swapped back by learnBack.
		llPanel = (LinearLayout) findViewById(R.tvPanel.llPanel);
		llLearn = (LinearLayout) findViewById(R.tvPanel.llLearn);
		tvImageView = (ImageView) findViewById(R.id.tv_panel_image);
	
		// The image is chosen in three tiers: the device's own bitmap, else the grey image of the
		// library entry for the device's address/endpoint, else the built-in grey TV drawable.
		Bitmap bitmap = SwitchUtil.getDeviceBitmap(device, context,
				"0");
		if (bitmap != null) {
			tvImageView.setImageBitmap(bitmap);
		} else {
			// 设置默认的开关图标
			LibrarySelectImgDto libDto = LibrarySelectImgDao.getImageDto(
					device.getAddrEp(), 2);
			if (libDto != null) {
				tvImageView.setImageResource(libDto.getGrayImgId());
			} else {
				tvImageView.setImageResource(R.drawable.device_tv_grey);
			}
		}
		
		TextView tvName = (TextView) findViewById(R.tvPanel.tvName);
		TextView tvLocation = (TextView) findViewById(R.tvPanel.tvLocation);
		tvName.setText(device.getName());
		tvLocation.setText(device.getRoomName());
		AndroidUtil.setArialBold(context, tvName);
		AndroidUtil.setArialUniCode(context, tvLocation);

		imgbPower = (ButtonWithCoverLable) findViewById(R.tvPanel.imgbPower);
		btnLearn = (ButtonWithCoverLable) findViewById(R.tvPanel.btnLearn);

		// This must run after the shared panels are chosen above, so that the fields refer to the
		// same panel instances that the delayed task adds to the flipper.
		imgbMute = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbMute);
		imgbChlDown = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbChlDown);
		imgbVolDown = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbVolDown);
		imgbChlUp = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbChlUp);
		imgbVolUp = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbVolUp);
		btnChl1 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl1);
		btnChl2 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl2);
		btnChl3 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl3);
		btnChl4 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl4);
		btnChl5 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl5);
		btnChl6 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl6);
		btnChl7 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl7);
		btnChl8 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl8);
		btnChl9 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl9);
		btnChl0 = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChl0);
		AndroidUtil.setArialBold(context, btnChl0.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl1.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl2.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl3.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl4.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl5.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl6.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl7.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl8.getTxtBtn());
		AndroidUtil.setArialBold(context, btnChl9.getTxtBtn());
		AndroidUtil.setArialBold(context, (TextView)findViewById(R.tvPanel.tvCh));
		AndroidUtil.setArialBold(context, (TextView)findViewById(R.tvPanel.tvVol));
		AndroidUtil.setArialBold(context, btnLearn.getTxtBtn());
		
		btnChlDash = (ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.btnChlDash);

		imgbControlInput = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlInput);
		imgbControlUp = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlUp);
		imgbControlLeft = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlLeft);
		imgbControlRight = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlRight);
		imgbControlDown = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlDown);
		imgbControlOk = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlOk);
		imgbControlBack = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlBack);
		imgbControlPrev = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlPrev);
		imgbControlNext = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlNext);
		imgbControlFirst = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlFirst);
		imgbControlLast = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlLast);
		imgbControlMenu = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlMenu);
		imgbControlPlay = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlPlay);
		imgbControlPause = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlPause);
		imgbControlStop = (ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbControlStop);
		
		
		// Each id is searched first in this view (only the header is attached yet), then in the
		// right panel, then in the left panel. An id that matches no tag is ignored. A matching
		// button stops reacting to clicks, and its cover and the button itself are faded (alpha
		// 0.3 and 0.5).
		if (naFuncIds != null && naFuncIds.length > 0) {
			// 去掉不可用的按键，并且按键变灰
			for (int i = 0; i < naFuncIds.length; i++) {
				// The tag looked up here is the same tag the click listener passes to DbIrFunc, so
				// a button's tag is both its function key and its disable key.
				ButtonWithCoverLable btnCover = (ButtonWithCoverLable) findViewWithTag(naFuncIds[i]
						.trim());
				if (btnCover == null) {
					btnCover = (ButtonWithCoverLable) tvRightPanel
							.findViewWithTag(naFuncIds[i].trim());
				}
				if (btnCover == null) {
					btnCover = (ButtonWithCoverLable) tvLeftPanel
							.findViewWithTag(naFuncIds[i].trim());
				}
				if (btnCover != null) {
					// 不可点击以及变灰
					btnCover.setMyClickable(false);
					btnCover.getCoverview().setAlpha((float) 0.3);
					btnCover.setAlpha((float) 0.5);
				}
			}
		}

		
		btnLearn.setBtnPadding(fadeout);
		imgbPower.setBtnPadding(0);
		imgbChlUp.setBtnPadding(fadeout);
		imgbChlDown.setBtnPadding(fadeout);
		imgbVolDown.setBtnPadding(fadeout);
		imgbVolUp.setBtnPadding(fadeout);
		// The learn button shares the command listener, which tells it apart by view id.
		btnLearn.setOnMyClickListener(lis);
		imgbPower.setOnMyClickListener(lis);
		imgbChlUp.setOnMyClickListener(lis);
		imgbChlDown.setOnMyClickListener(lis);
		imgbVolDown.setOnMyClickListener(lis);
		imgbVolUp.setOnMyClickListener(lis);

		btnChl1.setOnMyClickListener(lis);
		btnChl2.setOnMyClickListener(lis);
		btnChl3.setOnMyClickListener(lis);
		btnChl4.setOnMyClickListener(lis);
		btnChl5.setOnMyClickListener(lis);
		btnChl6.setOnMyClickListener(lis);
		btnChl7.setOnMyClickListener(lis);
		btnChl8.setOnMyClickListener(lis);
		btnChl9.setOnMyClickListener(lis);
		btnChl0.setOnMyClickListener(lis);
		btnChlDash.setOnMyClickListener(lis);
		imgbMute.setOnMyClickListener(lis);

		imgbControlUp.setBtnPadding(fadeout);
		imgbControlLeft.setBtnPadding(fadeout);
		imgbControlRight.setBtnPadding(fadeout);
		imgbControlDown.setBtnPadding(fadeout);
		imgbControlOk.setBtnPadding(0);
		imgbControlUp.setOnMyClickListener(lis);
		imgbControlLeft.setOnMyClickListener(lis);
		imgbControlRight.setOnMyClickListener(lis);
		imgbControlDown.setOnMyClickListener(lis);
		imgbControlOk.setOnMyClickListener(lis);

		imgbControlInput.setBtnPadding(0);
		imgbControlBack.setBtnPadding(0);
		imgbControlPrev.setBtnPadding(0);
		imgbControlNext.setBtnPadding(0);
		imgbControlFirst.setBtnPadding(0);
		imgbControlLast.setBtnPadding(0);

		imgbControlInput.setOnMyClickListener(lis);
		imgbControlBack.setOnMyClickListener(lis);
		imgbControlPrev.setOnMyClickListener(lis);
		imgbControlNext.setOnMyClickListener(lis);
		imgbControlFirst.setOnMyClickListener(lis);
		imgbControlLast.setOnMyClickListener(lis);

		imgbControlMenu.setBtnPadding(0);
		imgbControlPlay.setBtnPadding(0);
		imgbControlPause.setBtnPadding(0);
		imgbControlStop.setBtnPadding(0);

		imgbControlMenu.setOnMyClickListener(lis);
		// 绑定播放按钮
		imgbControlPlay.setOnMyClickListener(lis, null);
		// 绑定暂停按钮
		imgbControlPause.setOnMyClickListener(lis, null);
		imgbControlStop.setOnMyClickListener(lis);
		
		// Each panel carries the button that leads to the other one: the show-left button is on
		// the right panel and the show-right button is on the left panel. Both only toggle the
		// flipper.
		imgbShowLeft=(ButtonWithCoverLable) tvRightPanel
				.findViewById(R.tvPanel.imgbShowLeft);
		imgbShowRight=(ButtonWithCoverLable) tvLeftPanel
				.findViewById(R.tvPanel.imgbShowRight);
		imgbShowRight.setBtnPadding(0);
		imgbShowLeft.setBtnPadding(0);
		imgbShowLeft.setOnMyClickListener(clkSideLis);
		imgbShowRight.setOnMyClickListener(clkSideLis);
		  
		
		// On phones, when opened from a parent screen, the activity's side menus are hidden and
		// sliding is turned off. The back button then becomes the only way out, and menuViewStatus
		// undoes these changes.
		if(!Utils.isPad(context)&&parentView!=null){
			final SmartHomePhoneActivity ma=SmartHomePhoneActivity.instance;
			ma.leftMenu.setVisibility(View.GONE);
			ma.menuStatus.setVisibility(View.GONE);
			ma.menuRoom.setVisibility(View.GONE);
			ma.leftMenuBack.setVisibility(View.VISIBLE);
			ma.sm.setSlidingEnabled(false);
			// The shared panels are detached first so that the next panel instance can reuse them;
			// any error there is swallowed so that navigation still happens.
			ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener(){
				@Override
				public void onMyClick(View arg0) {
					try {
						resetPannel();
					} catch (Exception e) {
					}
					ma.leftMenuBack.setTag(true);
					// A new screen of the parent's type is rebuilt from the parent's data. For
					// scenes and schedules the menus stay hidden, and the back button gets a plain
					// click listener whose next press goes to the list screen and restores the
					// menus. The other cases restore the menus at once, except an AllControlsView
					// opened from home, which reuses the menu's existing fragment without calling
					// menuViewStatus.
					if(parentView instanceof SceneDetailView){
						ma.switchContent(new CommonFragment(new SceneDetailView(context, null, ((SceneDetailView)parentView).getScene())),((SceneDetailView)parentView).getScene().getName());
						ma.leftMenuBack.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View arg0) {
								ma.switchContent(new CommonFragment(new ScenesView(context,null,true)),R.string.menu_scenes);
								menuViewStatus(ma);
							}
						});
					}else if(parentView instanceof LinearLayoutForSizeChangeAbleViewMobile){
						ma.switchContent(new MasterHomeFragment(context),R.string.menu_home);
						menuViewStatus(ma);
					}else if(parentView instanceof RoomsDetailView){
						ma.switchContent(new CommonFragment(context,new RoomsDetailView(context, null, ((RoomsDetailView)parentView).getRoom(), ((RoomsDetailView)parentView).getAllSceneList())),((RoomsDetailView)parentView).getRoom().getName());
						menuViewStatus(ma);
					}else if(parentView instanceof AllControlsView){
							AllControlsView controlview=(AllControlsView)parentView;
							if(controlview.isFromHome()){
								ma.getFragmentMenu().getAllControlsView().initTitleBar();
								ma.switchContent(ma.getFragmentMenu().getFmAllControlsView(),R.string.menu_devices);
							}else{
								ma.switchContent(new CommonFragment(context,new AllControlsView(context,null,false,false)),R.string.menu_devices);
								menuViewStatus(ma);
							}
					}else if(parentView instanceof HomeAddedView){
						ma.switchContent(new MasterHomeFragment(context),R.string.menu_home);
						HomeAddedView homeShow=(HomeAddedView)parentView;
						// A new home view holding the old view's object is added to the old view's
						// parent root.
						homeShow.getParentRoot().addView(new HomeAddedView(context,null,homeShow.getParentRoot(),homeShow.getObj()));
						menuViewStatus(ma);
					}else if(parentView instanceof SchedulePhoneDetailView){
						final SchedulePhoneDetailView scheduleDetailView=(SchedulePhoneDetailView)parentView;
						ma.switchContent(new CommonFragment(context,new SchedulePhoneDetailView(context, null, scheduleDetailView.getSchedule())),scheduleDetailView.getSchedule().getLabel());
						ma.leftMenuBack.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View arg0) {
								ma.switchContent(new CommonFragment(new SchedulePhoneMainView(context,null)),R.string.menu_schedule);
								menuViewStatus(ma);
							}
						});
					}
				}
			});
		}
		
		setTag(device.getAddrEp());
		
		// Uses the same phone-with-parent condition as the menu changes above, recording the
		// parent and listing this panel on the activity.
		if(!Utils.isPad(context)&&parentView!=null){
			SmartHomePhoneActivity.instance.preTvAcView=parentView;
			SmartHomePhoneActivity.instance.getListReturnView().add(this);
		}
	}

	/**
	 * Only the superclass is set up; no device, flipper, buttons or listeners are bound.
	 */
	public TvControllPanelView(Context context) {
		super(context);
	}
	
	/**
	 * Once these are null, the next constructor takes its first branch and inflates new panels.
	 */
	public static void clearPannel(){
		tvLeftPanel=null;
		tvRightPanel=null;
	}
	
	/**
	 * Starts from the flipper holding the left panel, but this instance's own flipper takes
	 * precedence when it is set. The panel is flipped back toward the left with the leftright_0
	 * animations, both panels are hidden, and then they are removed so that they end up without a
	 * parent. A null panel or any other failure is caught and printed.
	 */
	public void resetPannel(){
		try {
			ViewFlipper view=((ViewFlipper)tvLeftPanel.getParent());
			if(vf!=null){
				view=vf;
			}
			if(view!=null){
				isLeftShowing=true;
				view.setInAnimation(context, com.jalrator.fw.R.anim.in_leftright_0);
				view.setOutAnimation(context, com.jalrator.fw.R.anim.out_leftright_0);
				view.showPrevious();
				tvLeftPanel.setVisibility(View.INVISIBLE);
				tvRightPanel.setVisibility(View.INVISIBLE);
				view.removeView(tvLeftPanel);
				view.removeView(tvRightPanel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Exact inverse of the menu hiding in the constructor.
	 */
	public void menuViewStatus(SmartHomePhoneActivity ma){
		ma.leftMenu.setVisibility(View.VISIBLE);
		ma.menuStatus.setVisibility(View.VISIBLE);
		ma.menuRoom.setVisibility(View.VISIBLE);
		ma.leftMenuBack.setVisibility(View.GONE);
		ma.sm.setSlidingEnabled(true);
	}

	// 左右切换键
	ButtonWithCoverLable.OnMyClickListener clkSideLis = new ButtonWithCoverLable.OnMyClickListener() {
		@Override
		public void onMyClick(final View clkView) {
			showOtherSidePanel();
		}
	};

	// 左右切换键
	private void showOtherSidePanel() {
		// showNext is paired with the right-to-left animations and showPrevious with the
		// left-to-right ones. The flag stays in step with the flipper only if the flipper is moved
		// through this method and resetPannel.
		if (isLeftShowing) {
			
			vf.setInAnimation(context, com.jalrator.fw.R.anim.in_rightleft);
			vf.setOutAnimation(context, com.jalrator.fw.R.anim.out_rightleft);
			vf.showNext();
		} else {
			
			vf.setInAnimation(context, com.jalrator.fw.R.anim.in_leftright);
			vf.setOutAnimation(context, com.jalrator.fw.R.anim.out_leftright);
			vf.showPrevious();
		}
		
		isLeftShowing = !isLeftShowing;
	}

	// 按钮点击事件
	ButtonWithCoverLable.OnMyClickListener lis = new ButtonWithCoverLable.OnMyClickListener() {
		@Override
		public void onMyClick(final View clkView) {

			try {
				// 点击学习按钮
				if (clkView.getId() == btnLearn.getId()) {
					llPanel.setVisibility(View.GONE);
					llLearn.setVisibility(View.VISIBLE);
					// 隐藏左下角按钮
					btnLearn.setVisibility(View.GONE);
					if (funcPanel == null) {
						funcPanel = new CustomFuncPanelView(context, null);
						funcPanel.setFuncParentView(TvControllPanelView.this);
						llLearn.addView(funcPanel);
					}
				} else {
					// The play/pause swap is only visual; the pressed button's code is still sent
					// below.
					if (clkView.getId() == imgbControlPlay.getId()) {
						imgbControlPlay.setVisibility(View.GONE);
						imgbControlPause.setVisibility(View.VISIBLE);
					} else if (clkView.getId() == imgbControlPause.getId()) {
						imgbControlPlay.setVisibility(View.VISIBLE);
						imgbControlPause.setVisibility(View.GONE);
					}
					// 发指令
					Integer funcId = DbIrFunc.getIrAvFuncId(context,
							String.valueOf(clkView.getTag()));
					RpcCommand.getInstance().sendIrCode(device.getIntAddr(),
							device.getIntEp(), 2, funcId, 0, 0, null, false);
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " "
						+ Build.VERSION.RELEASE + " "
						+ Build.VERSION.SDK_INT, e);
			}
		}
	};

	/**
	 * Restores the button panel and the learn button that the learn branch of the command listener
	 * hid.
	 */
	public void learnBack() {
		llPanel.setVisibility(View.VISIBLE);
		llLearn.setVisibility(View.GONE);
		// 显示左下角按钮
		btnLearn.setVisibility(View.VISIBLE);
	}

}
