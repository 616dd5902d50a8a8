/*
 * Drives the app's sliding side menu: seven touch-handled entries, one green highlight on the
 * current entry, and content switching in the host SmartHomePhoneActivity. On touch release, the
 * touch listener either opens a logout confirmation dialog or stores the chosen position as
 * BaseApp.instance's menu number and calls showSelectedMenuInfo. That method swaps in the matching
 * cached CommonFragment, or only closes the menu and resets the title when that page is already
 * shown. position, tempPosition (the page last shown), llSelected and the fragment fields are
 * shared by the touch listener, the public selection method and initFragment. Leaving the schedule
 * or controls page posts a handler message that re-initialises that page's view.
 */
package com.welvibex.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.electric.customview.AboutUsView;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.scene.ScenesView;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneMainView;
import com.welvibex.electric.smarthome.status.NetworkStatusView;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

/**
 * Lint's ValidFragment check is suppressed because the class declares a constructor taking a
 * Context besides the empty one.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment {

	/**
	 * Both catch blocks log here, prefixing the exception with the current date, the Android
	 * release and the SDK level.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MenuFragment.class);
	/**
	 * Set by the Context constructor; when the empty constructor was used, it stays null until
	 * onCreateView falls back to getActivity(). The logout OK handler casts it to Activity.
	 */
	private Context context;

	/** Menu positions */
	private static final int pos_home = 0;
	/**
	 * These indexes are both slots in menus and the menu number kept in BaseApp.instance; the
	 * title switch in showSelectedMenuInfo uses the literals 0 to 5 for the same pages.
	 */
	private static final int pos_scene = 1;
	private static final int pos_schedule = 2;
	private static final int pos_controls = 3;
	private static final int pos_networkStatus = 4;
	private static final int pos_about = 5;
	/**
	 * Logout has a slot in menus, but a touch on it sets isLogout, so it is never stored as the
	 * menu number from the touch path.
	 */
	private static final int pos_logout = 6;

	/** Menu Views */
	private FrameLayout[] menus = new FrameLayout[7];
	/**
	 * The entry currently painted light green. Every selection change clears its cover before
	 * reassigning it, so only one entry stays highlighted.
	 */
	private FrameLayout llSelected;

	/**
	 * Last tapped or requested position, compared against tempPosition to decide between switching
	 * content and only closing the menu.
	 */
	private int position;
	/**
	 * Position whose content was last shown. The -1 value set here and by initFragment matches no
	 * menu position.
	 */
	private int tempPosition = -1;
	/**
	 * Content fragments are cached across visits. A null field means showSelectedMenuInfo builds
	 * it on the next visit; the scenes fragment is rebuilt on every visit regardless.
	 */
	MasterHomeFragment fmMasterHomeFragment;
	CommonFragment fmScenesView;
	CommonFragment fmSchedulePhoneMainView;
	CommonFragment fmAllControlsView;
	CommonFragment fmNetworkStatusView; 
	CommonFragment fmAboutUsView;
	/**
	 * the instance of menu fragment
	 */
	public static MenuFragment instance;
	
	/**
	 * Leaves context and all fragments null; onCreateView supplies the context, and
	 * showSelectedMenuInfo creates each fragment lazily.
	 */
	public MenuFragment() {

	}

	@SuppressLint("ValidFragment")
	public MenuFragment(Context context) {
		this.context = context;
		initFragment(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.left_menu_list, null);
		if (context == null)
			context = getActivity();
		// Any exception while wiring the entries is logged, and the layout is still returned,
		// possibly with later entries unwired or unlabelled.
		try {
		instance = this;
		menus[pos_home] = (FrameLayout) layout.findViewById(R.leftMenu.home);
		menus[pos_scene] = (FrameLayout) layout.findViewById(R.leftMenu.scenes);
		menus[pos_schedule] = (FrameLayout) layout.findViewById(R.leftMenu.schedule);
		menus[pos_controls] = (FrameLayout) layout.findViewById(R.leftMenu.allControlers);
		menus[pos_networkStatus] = (FrameLayout) layout.findViewById(R.leftMenu.networkStatus);

		menus[pos_about] = (FrameLayout) layout.findViewById(R.leftMenu.about);
		menus[pos_logout] = (FrameLayout) layout.findViewById(R.leftMenu.logout);
		

		// Every one of the seven entries gets its own touch listener; the listener decides what to
		// do from the touched view's id.
		for (int i = 0; i < menus.length; i++)
			clickMenu(menus[i]);
		LoginHistoryDto dto = LoginHistoryDao.getLastLogin();
		TextView tvLocationName = (TextView) layout.findViewById(R.home.tvLocationName);
		TextView tvHome = (TextView) layout.findViewById(R.leftMenu.tvHome);
		TextView tvScene = (TextView) layout.findViewById(R.leftMenu.tvScenes);
		TextView tvSchedule = (TextView) layout.findViewById(R.leftMenu.tvSchedule);
		TextView tvAllControlers = (TextView) layout.findViewById(R.leftMenu.tvAllControlers);
		TextView tvNetWork = (TextView) layout.findViewById(R.leftMenu.tvNetworkStatus);
		TextView tvAboutUs = (TextView) layout.findViewById(R.leftMenu.tvAbout);
		TextView tvLogout = (TextView) layout.findViewById(R.leftMenu.tvLogout);
		// Shows the last login's alias when it is non-empty, otherwise its gateway, in both cases
		// behind four spaces.
		String aliasName = dto.getAliasName();
		if (aliasName != null && !"".equals(aliasName)) {
			tvLocationName.setText("    " + aliasName);
		} else {
			tvLocationName.setText("    " + dto.getGateway());
		}
		AndroidUtil.setArialBold(context, tvHome);
		AndroidUtil.setArialBold(context, tvScene);
		AndroidUtil.setArialBold(context, tvSchedule);
		AndroidUtil.setArialBold(context, tvAllControlers);
		AndroidUtil.setArialBold(context, tvNetWork);
		AndroidUtil.setArialBold(context, tvAboutUs);
		AndroidUtil.setArialBold(context, tvLogout);
		AndroidUtil.setArialBold(context, tvLocationName);
		AndroidUtil.setFadeoutTextView(tvLocationName, 64,Color.rgb(151, 159, 164),Color.WHITE);
		// Home is highlighted on creation, whatever menu number BaseApp currently holds.
		llSelected = menus[pos_home];
		    
		llSelected.findViewById(R.id.coverview).setBackgroundResource(
				com.actionbarsherlock.R.color.light_green);
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
		return layout;
	}

	public FrameLayout getLlSelected() {
		return llSelected;
	}

	public void setLlSelected(FrameLayout llSelected) {
		this.llSelected = llSelected;
	}
	
	/**
	 * home layout
	 */
	public FrameLayout getHomeMenu() {
		return menus[pos_home];
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	
	
	public FrameLayout getSceneMenu() {
		return menus[pos_scene];
	}

	public FrameLayout getAllControlsMenu() {
		return menus[pos_controls];
	}
	
	/**
	 * A touch listener is used instead of a click listener so the pressed colour can be painted on
	 * DOWN. Returning true consumes the whole gesture, so UP and CANCEL always arrive here.
	 */
	private void clickMenu(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			// Kept per entry and reset on every UP, so only a release on the logout entry skips
			// the content switch below.
			boolean isLogout = false;

			@Override
			public boolean onTouch(View tview, MotionEvent event) {
				try {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					tview.findViewById(R.id.coverview)
							.setBackgroundResource(com.jalrator.fw.R.color.selected_view);
					break;
				// Moves the highlight first: the old selection is cleared and the touched entry
				// painted. Each non-logout case then records the position and the new llSelected.
				case MotionEvent.ACTION_UP:
					isLogout = false;
					llSelected.findViewById(R.id.coverview)
							.setBackgroundResource(com.jalrator.fw.R.color.clear);
					tview.findViewById(R.id.coverview).setBackgroundResource(
							com.actionbarsherlock.R.color.light_green);
					switch (tview.getId()) {
					case R.leftMenu.home:
						position = pos_home;
						llSelected = (FrameLayout) tview;
						break;
					case R.leftMenu.scenes:
						position = pos_scene;
						llSelected = (FrameLayout) tview;
						break;
					case R.leftMenu.schedule:
						position = pos_schedule;
						llSelected = (FrameLayout) tview;
						break;
					case R.leftMenu.allControlers:
						position = pos_controls;
						llSelected = (FrameLayout) tview;
						break;
					case R.leftMenu.networkStatus:
						position = pos_networkStatus;
						llSelected = (FrameLayout) tview;
						break;

					case R.leftMenu.about:
						position = pos_about;
						llSelected = (FrameLayout) tview;
						break;
					// Logout is not a page: it un-paints itself and repaints the previous
					// llSelected, which was cleared just above, so the highlight stays on the
					// current page.
					case R.leftMenu.logout:
						position = pos_logout;
						isLogout = true;
						tview.findViewById(R.id.coverview).setBackgroundResource(com.jalrator.fw.R.color.clear);
						
						llSelected.findViewById(R.id.coverview).setBackgroundResource(
								com.actionbarsherlock.R.color.light_green);
						// The null check keeps repeated taps from stacking dialogs. onDismiss
						// nulls the field so the next tap opens a fresh dialog.
						if(logoutDialog == null){
							waiteBuilder = new AlertDialog.Builder(context);
							LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							 final View view = inflater.inflate(R.layout.logout_layout, null);
							 // The builder has no content, so the dialog is shown first and the
							 // inflated logout layout is then set as its content view.
							 logoutDialog = waiteBuilder.show();
							logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface arg0) {
									logoutDialog = null;
									
								}
							});
							logoutDialog.setContentView(view);
							logoutDialog.setCanceledOnTouchOutside(false);
							ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view.findViewById(R.lg.btnCancel);
							ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view.findViewById(R.lg.btnOk);
							TextView tvMsg = (TextView) view.findViewById(R.log.tvMsg);
							AndroidUtil.setArialBold(getActivity(), btnOk.getTxtBtn());
							AndroidUtil.setArialBold(getActivity(), btnCancle.getTxtBtn());
							AndroidUtil.setArialUniCode(getActivity(), tvMsg);
							btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
								@Override
								public void onMyClick(View v) {
									logoutDialog.dismiss();		
								}
							});
							btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
								@Override
								public void onMyClick(
										View v) {
									// Confirming dismisses the dialog, finishes the host activity,
									// disconnects the RPC command if an instance exists, and
									// starts ChooseLocationActivity.
									logoutDialog.dismiss();
									((Activity)context).finish();
									if(RpcCommand.getInstance()!=null)
											RpcCommand.getInstance().disconnected();
										Intent intent  = new Intent(context,ChooseLocationActivity.class);
										startActivity(intent);
								}
							});
						}

						break;
					default:
						break;
					}
					// Example: on Scenes (menu number 1), tapping Schedule sets tempPosition to 1
					// and the menu number to 2, so the content switches. Tapping Schedule again
					// leaves tempPosition at 2, so only the menu closes.
					if(!isLogout)
					{
					if (position != BaseApp.instance.getMenuNum())
						tempPosition = BaseApp.instance.getMenuNum();
					BaseApp.instance.setMenuNum(position);
					showSelectedMenuInfo();
					}
					break;
				// Order matters: the touched entry is cleared first and llSelected is then
				// repainted, so cancelling a touch on the already selected entry leaves it green.
				case MotionEvent.ACTION_CANCEL:
					tview.findViewById(R.id.coverview).setBackgroundResource(
							com.jalrator.fw.R.color.clear);

					llSelected.findViewById(R.id.coverview)
							.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
					break;
				default:
					break;

				}
				} catch (Exception pce) {
					logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
					pce.printStackTrace();
				}
				// The event is consumed even when the handler above threw.
				return true;
			}
		});
	}

	/**
	 * Programmatic selection: the position must index menus (0 to 6). tempPosition is not updated
	 * here, so if it already equals position, only the menu closes and the title is reset.
	 */
	public void showSelectedMenuInfo(int position) {
		this.position = position;
		BaseApp.instance.setMenuNum(position);
		llSelected.findViewById(R.id.coverview).setBackgroundResource(com.jalrator.fw.R.color.clear);
		llSelected = menus[position];
		llSelected.findViewById(R.id.coverview).setBackgroundResource(com.actionbarsherlock.R.color.light_green);
		showSelectedMenuInfo();
	}

	public MasterHomeFragment getFmMasterHomeFragment() {
		return fmMasterHomeFragment;
	}

	public void setFmMasterHomeFragment(MasterHomeFragment fmMasterHomeFragment) {
		this.fmMasterHomeFragment = fmMasterHomeFragment;
	}
	
	public CommonFragment getFmAllControlsView() {
		return fmAllControlsView;
	}

	public void setFmAllControlsView(CommonFragment fmAllControlsView) {
		this.fmAllControlsView = fmAllControlsView;
	}
	
	public CommonFragment getFmAboutUsView() {
		return fmAboutUsView;
	}

	public void setFmAboutUsView(CommonFragment fmAboutUsView) {
		this.fmAboutUsView = fmAboutUsView;
	}

	public CommonFragment getFmNetworkStatusView() {
		return fmNetworkStatusView;
	}

	public void setFmNetworkStatusView(CommonFragment fmNetworkStatusView) {
		this.fmNetworkStatusView = fmNetworkStatusView;
	}

	public CommonFragment getFmSchedulePhoneMainView() {
		return fmSchedulePhoneMainView;
	}

	public void setFmSchedulePhoneMainView(
			CommonFragment fmSchedulePhoneMainView) {
		this.fmSchedulePhoneMainView = fmSchedulePhoneMainView;
	}

	public CommonFragment getFmScenesView() {
		return fmScenesView;
	}

	public void setFmScenesView(CommonFragment fmScenesView) {
		this.fmScenesView = fmScenesView;
	}
	
	
	/**
	 * logout dialog
	 */
	AlertDialog logoutDialog;
	/**
	 * Recreated each time the logout dialog is opened; only its show() result is kept in
	 * logoutDialog.
	 */
	AlertDialog.Builder waiteBuilder;
	
	boolean isShowing = false;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this fragment. Message 2 re-initialises the schedule view and message 3 the
	 * controls view.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				schedulePhoneMainView.initSchedulePhoneMainView();
				break;
			case 3:
				allControlsView.initAllControlsView();
				break;
			}
		}
	};
	
	/**
	 * Common method which invoke whenever user tap on any menu
	 */
	public synchronized void showSelectedMenuInfo() {
		BaseFrameLayoutMobile.coverView=null;
		if(tempPosition == 3 && position != 3){
			// The worker thread only sends the message, so the re-initialisation runs later on the
			// handler's thread, after this switch has finished.
			new Thread(){
				@Override
				public void run() {
					mHandler.sendEmptyMessage(3);
				}
			}.start();
		}
		if(tempPosition == 2 && position != 2){
			new Thread(){
				@Override
				public void run() {
					mHandler.sendEmptyMessage(2);
				}
			}.start();
		}
		Log.e("tempPosition position",tempPosition+" "+position);
		// Same page as last shown: only the sliding menu is closed and the title is reset from the
		// menu number. Menu number 6 has no title case.
		if(tempPosition == position){
			SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
			mha.getSlidingMenu().showContent();
			switch(BaseApp.instance.getMenuNum()){
			case 0:
				mha.getHomeTitle().setText(R.string.menu_home);
				break;
			case 1:
				mha.getHomeTitle().setText(R.string.menu_scenes);
				break;
			case 2:
				mha.getHomeTitle().setText(R.string.menu_schedule);
				break;
			case 3:
				mha.getHomeTitle().setText(R.string.menu_devices);
				break;
			case 4:
				mha.getHomeTitle().setText(R.string.menu_networkstatus);
				break;
			case 5:
				mha.getHomeTitle().setText(R.string.menu_aboutus);
				break;
			}
		}else{
		switch (BaseApp.instance.getMenuNum()) {
		// Each case returns early when the fragment is detached, which also skips the tempPosition
		// update at the end. Content changes only when the host is a SmartHomePhoneActivity.
		case pos_home: {
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				if(fmMasterHomeFragment == null)
					fmMasterHomeFragment = new MasterHomeFragment(context);
			
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				mha.setMenuBarEnable();
				mha.switchContent(fmMasterHomeFragment, R.string.menu_home);
			}
			break;
		}
		case pos_scene: {
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				// Built anew on every visit (as the scene detail's back button does), so its tiles
				// are the ones in the activity's return list that scene events reach.
				fmScenesView = new CommonFragment(new ScenesView(context, null,true));
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				mha.setMenuBarEnable();
				mha.switchContent(fmScenesView, R.string.menu_scenes);
			}
			break;
		}
		case pos_schedule: {
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				// The view itself is also kept in a field, so mHandler can re-initialise it after
				// the user leaves this page.
				if(fmSchedulePhoneMainView == null){
					schedulePhoneMainView = new SchedulePhoneMainView(context,null);
					fmSchedulePhoneMainView = new CommonFragment(context, schedulePhoneMainView);
				}
				mha.setMenuBarEnable();
				mha.switchContent(fmSchedulePhoneMainView, R.string.menu_schedule);
			}
			break;
		}
		case pos_controls: {
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				if (fmAllControlsView == null) {
					allControlsView = new AllControlsView(context, null);
					fmAllControlsView = new CommonFragment(context,	allControlsView);
				}
				mha.setMenuBarEnable();
				mha.switchContent(fmAllControlsView, R.string.menu_devices);
			}
			break;
		}
		
		case pos_networkStatus: {
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				if(fmNetworkStatusView == null){
					fmNetworkStatusView =  new CommonFragment(context, new NetworkStatusView(context, null));
				}
				// Called on every visit, including when the cached fragment is reused.
				NetworkStatusView.initNetworkStatus(false);
				mha.setMenuBarEnable();
				mha.switchContent(fmNetworkStatusView, R.string.menu_networkstatus);
			}
			break;
		}

		case pos_about:
			if(getActivity() == null)
				return;
			if (getActivity() instanceof SmartHomePhoneActivity) {
				SmartHomePhoneActivity mha = (SmartHomePhoneActivity) getActivity();
				if(fmAboutUsView == null){
					fmAboutUsView = new CommonFragment(context, new AboutUsView(context, null));
				}
				mha.setMenuBarEnable();
				mha.switchContent(fmAboutUsView, R.string.menu_aboutus);
			}
			break;
		}
		// Also reached for a menu number without a case, or a non-SmartHomePhoneActivity host, so
		// tempPosition can advance without any content being switched.
		tempPosition =BaseApp.instance.getMenuNum();
		}
		
	}

	/**
	 * true builds all six fragments; false drops them, so each is rebuilt lazily on its next
	 * visit. Both reset tempPosition to -1, so the next selection always switches content. The
	 * schedule and controls view fields are not cleared by false.
	 */
	public void initFragment(boolean init)
	{
		if(init){
			fmMasterHomeFragment = new MasterHomeFragment(context);
			fmScenesView = new CommonFragment(new ScenesView(context, null , true));
			schedulePhoneMainView=new SchedulePhoneMainView(context,null);
			fmSchedulePhoneMainView = new CommonFragment(context, schedulePhoneMainView);
			allControlsView = new AllControlsView(context, null);
			fmAllControlsView = new CommonFragment(context,	allControlsView);
			fmNetworkStatusView =  new CommonFragment(context, new NetworkStatusView(context, null));
			fmAboutUsView = new CommonFragment(context, new AboutUsView(context, null));
			tempPosition=-1;
		}
		else
		{
			fmMasterHomeFragment = null;
			fmScenesView = null;
			fmSchedulePhoneMainView = null;
			fmAllControlsView = null;
			fmNetworkStatusView = null; 
			fmAboutUsView = null;
			tempPosition =-1;
		}
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Returns the view behind fmAllControlsView; it is null until that fragment has been built.
	 */
	public AllControlsView getAllControlsView() {
		return allControlsView;
	}

	/**
	 * Held so mHandler can call their init methods when the user navigates away from the schedule
	 * or controls page.
	 */
	SchedulePhoneMainView schedulePhoneMainView;
	AllControlsView allControlsView;
}
