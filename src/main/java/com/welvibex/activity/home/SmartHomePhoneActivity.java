package com.welvibex.activity.home;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.dialog.DialogClickIf;
import com.jalrator.common.util.AndroidUtil;
import com.jalrator.common.util.ImageUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.BaseSlidingFragmentActivity;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.base.CustomDialog;
import com.welvibex.electric.smarthome.base.LogRpc;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.room.AllRoomsPhoneView;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.scene.SceneDetailView;
import com.welvibex.electric.smarthome.scene.SceneItemClickPoneView;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneMainView;
import com.welvibex.electric.smarthome.status.MenuStatusView;
import com.welvibex.electric.smarthome.status.NetworkStatusView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.view.HomeAddedView;
import com.welvibex.electric.smarthome.view.SizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.zitconfig.Project;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcJsonParm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Phone home screen, the phone's counterpart of SmartHomePadActivity. MenuFragment lies behind
 * the content on the left (leftMenu opens it), the rooms (AllRoomsPhoneView) behind it on the
 * right (menuRoom opens them), and the selected page fills the content frame below the title
 * bar; MasterHomeFragment is the first page. Sub-pages hide the menu buttons and show
 * leftMenuBack, which they wire themselves. Every RPC reply and event arrives here and goes to
 * the view in getListReturnView whose tag equals SwitchUtil.getAddrEp of the message, and to the
 * list of the page in currentViewGroup.
 */
public class SmartHomePhoneActivity extends BaseSlidingFragmentActivity {
	private static final Logger logger = LoggerFactory.getLogger(SmartHomePhoneActivity.class);
	public static SmartHomePhoneActivity instance;
	/**
	 * Height of the content frame below the title bar, measured once the window is laid out and
	 * before any page is built. Scene rows and the schedule page are sized from it.
	 */
	public static int MAIN_HEIGHT;

	public SlidingMenu sm;
	public TextView homeTitle;
	public ButtonWithCoverLable leftMenu;
	public ButtonWithCoverLable leftMenuBack;
	public ButtonWithCoverLable menuRoom;
	public ButtonWithCoverLable menuStatus;
	/**
	 * The page view shown in the content frame (null for home), or the home tile or panel last
	 * opened on the home page. Replies refresh the device list it holds.
	 */
	public ViewGroup currentViewGroup;
	/** The page an AC or TV panel was opened from. */
	public ViewGroup preTvAcView;
	/** The page the status list was opened from. */
	public ViewGroup preMenuStatusView;
	/**
	 * The page or list the picture chooser was opened from (RoomsDetailView, SceneDetailView or
	 * DeviceItemAdapter), set by it; onActivityResult hands it the album pick or camera shot.
	 */
	public Object obj;
	/** Set by NotificationRecevier while paused: onResume then opens network status. */
	public boolean fromBordCast;
	/**
	 * Connection state, as in SmartHomePadActivity: 0 normal, 1 paused while connected, 2 a
	 * reconnect is running and every reply goes to reLoad.
	 */
	private int FBflag;

	private MenuFragment fragmentMenu;
	private AllRoomsPhoneView roomMenu;
	private LinearLayout llRemove;
	private View contentFrame;
	private int behindOffset;
	/** Views searched by getControlView; each one's tag is its device's addrEp. */
	private List<View> listReturnView = new ArrayList<View>();

	/** Open while a project or scheduler file download is in progress. */
	FileOutputStream fout;
	private boolean hasErrorOnDownloadScheduler = false;
	private boolean isProjectUpdate;
	private RepGetIpGwInfo repG;
	private final Handler handlerTenM = new Handler();
	private Runnable runbleTenM;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.YourTheme);
		super.onCreate(savedInstanceState);
		try {
			instance = this;
			initActivityKit();
			// The login screen's loading dialog is closed here.
			getActivityKit().dismissLoadingDialog();
			getSupportActionBar().hide();
			SeActivityUtil.initMCache(this);
			setContentView(R.layout.phone_home);
			setBehindContentView(R.layout.phone_menu_frame);
			sm = getSlidingMenu();
			sm.setMode(SlidingMenu.LEFT_RIGHT);
			behindOffset = AndroidUtil.dip2px(this, 60);
			sm.setBehindOffset(behindOffset);
			BaseFrameLayoutMobile.setSm(sm);

			homeTitle = (TextView) findViewById(R.phoneHome.homeTitle);
			leftMenu = (ButtonWithCoverLable) findViewById(R.phoneHome.leftMenu);
			leftMenuBack = (ButtonWithCoverLable) findViewById(R.phoneHome.leftMenuBack);
			menuRoom = (ButtonWithCoverLable) findViewById(R.phoneHome.menuRoom);
			menuStatus = (ButtonWithCoverLable) findViewById(R.phoneHome.menuStatus);
			llRemove = (LinearLayout) findViewById(R.phoneHome.llRemove);
			contentFrame = findViewById(R.phoneHome.contentFrame);
			BaseFrameLayoutMobile.setLlRemove(llRemove);
			AndroidUtil.setArialBold(this, homeTitle);
			leftMenuBack.setVisibility(View.GONE);

			leftMenu.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					toggle();
				}
			});
			menuRoom.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					sm.showSecondaryMenu();
				}
			});
			menuStatus.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					showStatus();
				}
			});

			// Closes the RPC connection; onPause posts it with a 10 minute delay and onResume
			// cancels it.
			runbleTenM = new Runnable() {
				public void run() {
					try {
						RpcCommand.getInstance().disconnected();
					} catch (Exception pce) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
						pce.printStackTrace();
					}
				}
			};
			RpcCommand.init(PlatForm.Android, this, 600);
			RpcCommand.getInstance().setShowLog(true, new LogRpc());
			BaseApp.instance.setMenuNum(0);
			// The pages are built from MAIN_HEIGHT, so the menu and the first page wait for the
			// first layout.
			contentFrame.post(new Runnable() {
				public void run() {
					MAIN_HEIGHT = contentFrame.getHeight();
					initMenu();
				}
			});
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Puts MenuFragment (which builds every page) behind the content, builds the room menu and
	 * shows home.
	 */
	private void initMenu() {
		try {
			fragmentMenu = new MenuFragment(this);
			getSupportFragmentManager().beginTransaction().replace(R.phoneHome.menuFrame, fragmentMenu).commit();
			getRoomMenu();
			switchContent(fragmentMenu.getFmMasterHomeFragment(), R.string.menu_home);
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Shows fragment in the content frame under the given title and closes any open menu.
	 */
	public void switchContent(Fragment fragment, String title) {
		try {
			currentViewGroup = fragment instanceof CommonFragment ? ((CommonFragment) fragment).getViewFragment() : null;
			getSupportFragmentManager().beginTransaction().replace(R.phoneHome.contentFrame, fragment).commit();
			homeTitle.setText(title);
			sm.showContent();
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	public void switchContent(Fragment fragment, int titleId) {
		switchContent(fragment, getString(titleId));
	}

	/**
	 * The rooms menu on the right, built on first use and refilled from the project on every
	 * later call (e.g. after a room's picture changed).
	 */
	public AllRoomsPhoneView getRoomMenu() {
		Project project = BaseApp.instance.getProject();
		if (roomMenu == null) {
			roomMenu = new AllRoomsPhoneView(this, null, project.getListRoom(), project.getListAppScene(),
					sm.getWidth() - behindOffset, sm.getHeight());
			sm.setSecondaryMenu(roomMenu);
		} else {
			roomMenu.initAllRooms(project.getListRoom(), project.getListAppScene());
		}
		return roomMenu;
	}

	public MenuFragment getFragmentMenu() {
		return fragmentMenu;
	}

	public TextView getHomeTitle() {
		return homeTitle;
	}

	/**
	 * Back to the main menu bar: menu buttons shown, back button hidden, sliding enabled.
	 */
	public void setMenuBarEnable() {
		leftMenu.setVisibility(View.VISIBLE);
		menuStatus.setVisibility(View.VISIBLE);
		menuRoom.setVisibility(View.VISIBLE);
		leftMenuBack.setVisibility(View.GONE);
		sm.setSlidingEnabled(true);
	}

	public List<View> getListReturnView() {
		return listReturnView;
	}

	public int getFBflag() {
		return FBflag;
	}

	/**
	 * Opens the list of devices that are on, over the current page; its back button returns to
	 * that page.
	 */
	private void showStatus() {
		try {
			MenuStatusView statusView = new MenuStatusView(this, BaseApp.instance.getProject().getListDevice(), currentViewGroup);
			switchContent(new CommonFragment(this, statusView), homeTitle.getText().toString());
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			handlerTenM.removeCallbacks(runbleTenM);
			if (!AndroidUtil.isMobileOrWifiOpen(this)) {
				Utils.showAlertDialog(R.string.rpc_disconnected, this, dialogClickIf);
			} else {
				if (!RpcCommand.getInstance().isConnected()) {
					FBflag = 2;
					connect();
				}
				if (FBflag == 1) {
					FBflag = 0;
					if (fromBordCast) {
						fromBordCast = false;
						MenuFragment.instance.showSelectedMenuInfo(4);
					}
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (RpcCommand.getInstance() != null && RpcCommand.getInstance().isConnected()) {
				handlerTenM.postDelayed(runbleTenM, 600000);
				if (FBflag != 2)
					FBflag = 1;
				BaseApp.topActivity = this;
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Integer deviceid : Utils.noticeIdArray) {
			NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nMgr.cancel(deviceid.intValue());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// As on the pad: request 2 an album pick, 1 a camera shot in ULTI/temp.png (deleted
			// after use). The kind follows obj: 0 room, 1 scene, 2 device; only scenes and devices
			// have home tiles.
			int type = obj instanceof RoomsDetailView ? 0 : obj instanceof SceneDetailView ? 1 : 2;
			if (requestCode == 2) {// picture album.
				Bitmap bmp = ImageUtil.getCameraImage(SwitchUtil.getPath(this, data.getData()));
				SwitchUtil.picHandler(bmp, type, this, obj, contentFrame.getWidth(), MAIN_HEIGHT, type != 0);
			} else if (requestCode == 1) {// photo
				String filename = Environment.getExternalStorageDirectory() + "/ULTI/temp.png";
				Bitmap bmp = ImageUtil.getCameraImage(filename);
				SwitchUtil.picHandler(bmp, type, this, obj, contentFrame.getWidth(), MAIN_HEIGHT, type != 0);
				File file = new File(filename);
				if (file.exists() && file.isFile()) {
					file.delete();
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes an open menu, otherwise asks to log out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sm.isMenuShowing()) {
				sm.showContent();
			} else {
				getLoginOutDialog();
			}
			return true;
		}
		return false;
	}

	/**
	 * Logout confirmation; OK finishes this activity, disconnects and opens the location chooser.
	 */
	private void getLoginOutDialog() {
		try {
			final View view = LayoutInflater.from(this).inflate(R.layout.logout_layout, null);
			final AlertDialog jumpChoice = new AlertDialog.Builder(this).show();
			jumpChoice.setContentView(view);
			jumpChoice.setCanceledOnTouchOutside(false);
			jumpChoice.setCancelable(false);
			ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view.findViewById(R.lg.btnCancel);
			ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view.findViewById(R.lg.btnOk);
			AndroidUtil.setArialBold(this, btnOk.getTxtBtn());
			AndroidUtil.setArialBold(this, btnCancle.getTxtBtn());
			AndroidUtil.setArialUniCode(this, (TextView) view.findViewById(R.log.tvMsg));
			btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					jumpChoice.dismiss();
				}
			});
			btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					jumpChoice.dismiss();
					dialogClickIf.onClick();
				}
			});
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Always returns false; a null id shows nothing. Any other id shows a dialog that returns to
	 * the location chooser.
	 */
	private boolean showErrorDialog(Integer errorId) {
		if (errorId != null) {
			Utils.showAlertDialog(errorId, this, dialogClickIf);
			if (getActivityKit() != null) {
				getActivityKit().dismissLoadingDialog();
			}
		}
		return false;
	}

	/**
	 * Opens the location chooser, finishes this activity and disconnects.
	 */
	DialogClickIf dialogClickIf = new DialogClickIf() {
		@Override
		public void onClick() {
			startActivity(new Intent(SmartHomePhoneActivity.this, ChooseLocationActivity.class));
			finish();
			if (RpcCommand.getInstance() != null)
				RpcCommand.getInstance().disconnected();
		}
	};

	/**
	 * Starts a reconnect to the stored gateway; the replies go to reLoad.
	 */
	private void connect() {
		try {
			if (CustomDialog.getInstance() != null) {
				CustomDialog.getInstance().dismiss();
			}
			String[] ipGate = BaseApp.instance.loginInfo().getGateway().split(":");
			if (!SwitchUtil.connect(this, ipGate)) {
				Utils.showAlertDialog(R.string.rpc_connectFail, this, dialogClickIf);
			} else {
				getActivityKit().showProgress(null, null, 0, 0, null, 60000);
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Steps the reconnect as SmartHomePadActivity.reLoad does: connected, authen, gateway info,
	 * then the project file when its tag changed. True only once the project is usable.
	 */
	private boolean reLoad(Message msg) {
		try {
			if (msg.what == RpcJsonParm.IdConnected) {
				if (!(Boolean) msg.obj) {
					return showErrorDialog(R.string.rpc_connectFail);
				}
				RpcCommand.getInstance().authen(BaseApp.instance.loginInfo().getPassword(), AndroidUtil.id(this), false);
			} else if (msg.what == RpcJsonParm.IdAuthen) {
				RepCommonResult rep = (RepCommonResult) msg.obj;
				if (rep.isTimeout()) {
					return showErrorDialog(R.string.request_timeout);
				} else if (rep.getResult().getRetCode() != 0) {
					return showErrorDialog(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
				}
				RpcCommand.getInstance().getIpGwInfo(false);
			} else if (msg.what == RpcJsonParm.IdGetIpGwInfo) {
				repG = (RepGetIpGwInfo) msg.obj;
				if (repG.getResult() == null) {
					return showErrorDialog(BaseApp.getRetCodeString(-9));
				}
				BaseApp.setIpGwInfo(repG);
				BaseApp.setTempSchedulerUpdateTag(repG.getResult().getScheduleUpdateTag());
				if (!BaseApp.getTempSchedulerUpdateTag().equals(BaseApp.instance.loginInfo().getScheduleUpdateTag())) {
					BaseApp.clearSchedulerFileRoot();
				}
				if (repG.isTimeout()) {
					return showErrorDialog(R.string.request_timeout);
				} else if (repG.getResult().getRetCode() != 0) {
					return showErrorDialog(BaseApp.getRetCodeString(repG.getResult().getRetCode()));
				}
				String extAddr = repG.getResult().getExtAddrString();
				String projectTag = repG.getResult().getProjectUpdateTag();
				BaseApp.instance.setExtAddr(extAddr);
				File fileProject = new File(SwitchUtil.getULTIPath(extAddr) + "_project.xml");
				LoginHistoryDto fileTag = LoginHistoryDao.getLoginFileTag(extAddr);
				BaseApp.instance.setScheduleUpdateTag(fileTag.getScheduleUpdateTag());
				if (!fileProject.exists()) {
					// A gateway new to this phone: the login record is stored under its extAddr.
					SeActivityUtil.deleteSameAliasName(this, extAddr, BaseApp.instance.loginInfo().getAliasName());
					LoginHistoryDto dto = BaseApp.instance.loginInfo();
					dto.setExtAddr(extAddr);
					BaseApp.setTempSchedulerUpdateTag("");
					dto.setProjectUpdateTag(projectTag);
					LoginHistoryDao.insert(dto);
					BaseApp.instance.setLoginInfo(dto);
				}
				if (fileProject.exists() && projectTag.equals(fileTag.getProjectUpdateTag())) {
					return true;
				}
				// The project changed: local data is dropped and the project downloaded again.
				SwitchUtil.deleteAllInfo(this, BaseApp.instance.extAddr());
				ProjectHandler.setProject(null);
				hasErrorOnDownloadScheduler = false;
				RpcCommand.getInstance().downLoadFile("project", projectTag, false);
				BaseApp.instance.setMenuNum(0);
				isProjectUpdate = true;
			} else if (msg.what == RpcJsonParm.IdFileRecvData) {
				RepFile result = (RepFile) msg.obj;
				if (result.isTimeout() || result.getResult().getRetCode() != 0) {
					closeFile();
					return showErrorDialog(result.isTimeout() ? R.string.request_timeout : R.string.rpc_projectfileNotExist);
				}
			} else if (msg.what == RpcJsonParm.IdFileBegin) {
				RepFileBegin rep = (RepFileBegin) msg.obj;
				if (rep.isTimeout()) {
					return showErrorDialog(R.string.request_timeout);
				} else if (rep.getResult().getRetCode() != 0) {
					if (rep.getResult().getRetCode() == -103) {
						SwitchUtil.deleteAllInfo(this, BaseApp.instance.extAddr());
					}
					return showErrorDialog(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
				}
			} else if (msg.what == RpcJsonParm.IdDownloadFile) {
				// Project file chunks of the download asked for above.
				if (hasErrorOnDownloadScheduler) {
					closeFile();
					return showErrorDialog(null);
				}
				RepFile rep = (RepFile) msg.obj;
				if (rep.isTimeout()) {
					hasErrorOnDownloadScheduler = true;
					return showErrorDialog(R.string.request_timeout);
				} else if (rep.getResult().getRetCode() != 0) {
					hasErrorOnDownloadScheduler = true;
					return showErrorDialog(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
				}
				try {
					if (fout == null) {
						fout = new FileOutputStream(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString()) + "_project.xml");
					}
					fout.write(rep.getResult().getContent().getBytes());
					if (!rep.getResult().isMoreData()) {
						closeFile();
						LoginHistoryDto dto = LoginHistoryDao.getLastLogin();
						dto.setProjectUpdateTag(repG.getResult().getProjectUpdateTag());
						LoginHistoryDao.update(dto, dto.getGateway());
						return BaseApp.instance.getProject() != null;
					}
				} catch (IOException pce) {
					logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
					hasErrorOnDownloadScheduler = true;
					closeFile();
					return showErrorDialog(R.string.rpc_systemError);
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
			return showErrorDialog(R.string.rpc_systemError);
		}
		return false;
	}

	private void closeFile() {
		if (fout != null) {
			try {
				fout.close();
			} catch (IOException pce) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			}
			fout = null;
		}
	}

	/**
	 * After a reconnect: a new project rebuilds every page and shows home; otherwise the page of
	 * the stored menu number (network status when opened from a notification) is shown again.
	 */
	private void afterReload() {
		if (isProjectUpdate) {
			isProjectUpdate = false;
			fragmentMenu.initFragment(false);
			getRoomMenu();
			fragmentMenu.showSelectedMenuInfo(0);
		} else if (getIntent().getBooleanExtra("notification", false)) {
			fragmentMenu.showSelectedMenuInfo(4);
		} else {
			int menuNum = BaseApp.instance.getMenuNum();
			// A room page (-1) cannot be reopened from the menu, so home is shown instead.
			fragmentMenu.showSelectedMenuInfo(menuNum >= 0 && menuNum <= 5 ? menuNum : 0);
		}
	}

	/** True while the list of devices that are on fills the content frame. */
	private boolean isStatusShowing() {
		return currentViewGroup instanceof MenuStatusView;
	}

	@Override
	protected void rpcCmdCallback(Message msg) {
		super.rpcCmdCallback(msg);
		try {
			if (FBflag == 2) {
				if (reLoad(msg)) {
					FBflag = 0;
					if (getActivityKit() != null) {
						getActivityKit().dismissLoadingDialog();
					}
					afterReload();
				}
			} else if (msg.what == RpcJsonParm.IdGetOnOff) {
				RepGetOnOff rep = (RepGetOnOff) msg.obj;
				View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
				updateDefferentView(msg.obj);
				if (isStatusShowing()) {
					MenuStatusView.getInstance().changeListView(rep);
				} else if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).showDeviceOnOff(rep);
				}
			} else if (msg.what == RpcJsonParm.IdScanBatteryStatus) {
				NetworkStatusView.updateLowBattery((RepGetBatteryStatus) msg.obj);
			} else if (msg.what == RpcJsonParm.IdPingNode) {
				NetworkStatusView.setFindEndpointList((RepPingNode) msg.obj);
			} else if (msg.what == RpcJsonParm.IdSchStatus) {
				SchedulePhoneMainView.getSchedulerStatus((RepGetStatusInfo) msg.obj);
			} else if (msg.what == RpcJsonParm.IdGetLevel || msg.what == RpcJsonParm.IdMove) {
				View deviceView = getControlView(SwitchUtil.getAddrEp(msg.obj));
				updateDefferentView(msg.obj);
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).timeOutShow(msg.obj);
				}
			} else if (msg.what == RpcJsonParm.IdSetOnLevel || msg.what == RpcJsonParm.IdMoveto) {
				View deviceView = getControlView(SwitchUtil.getAddrEp(msg.obj));
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).timeOutShow(msg.obj);
				}
			} else if (msg.what == RpcJsonParm.IdStop) {
				updateDefferentView(msg.obj);
			} else if (msg.what == RpcJsonParm.IdFileBegin) {
				RepFileBegin rep = (RepFileBegin) msg.obj;
				if (rep.isTimeout()) {
					SchedulePhoneMainView.showErrorView(R.string.request_timeout);
				} else if (rep.getResult().getRetCode() != 0) {
					SchedulePhoneMainView.showErrorView(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
				} else {
					hasErrorOnDownloadScheduler = false;
				}
			} else if (msg.what == RpcJsonParm.IdDownloadFile) {
				saveSchedulerFile((RepFile) msg.obj);
			} else if (msg.what == RpcJsonParm.IdOperSch) {
				// Passed on only while the schedule page is the selected menu.
				if (BaseApp.instance.getMenuNum() == 2)
					SchedulePhoneMainView.getOperScheduler((RepCommonResult) msg.obj);
			} else if (msg.what == RpcJsonParm.IdSceneOperate) {
				RepSceneOpreate result = (RepSceneOpreate) msg.obj;
				View deviceView = getControlView(SwitchUtil.getAddrEp(result));
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).getPgbOnOff().setVisibility(View.GONE);
				}
			} else if (msg.what == RpcJsonParm.IdSetOnOffTog) {
				RepCommonResult rep = (RepCommonResult) msg.obj;
				View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
				if (isStatusShowing()) {
					MenuStatusView.getInstance().changeListView(rep);
				} else {
					updateDefferentView(msg.obj);
				}
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).timeOutShow(rep);
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Scheduler file chunks (with no reconnect running, a download is the scheduler file): the
	 * last one is parsed, and the stored scheduler tag moves on only when that succeeds.
	 */
	private void saveSchedulerFile(RepFile rep) {
		if (hasErrorOnDownloadScheduler) {
			closeFile();
		} else if (rep.isTimeout()) {
			hasErrorOnDownloadScheduler = true;
			SchedulePhoneMainView.showErrorView(R.string.request_timeout);
		} else if (rep.getResult().getRetCode() != 0) {
			hasErrorOnDownloadScheduler = true;
			SchedulePhoneMainView.showErrorView(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
		} else {
			try {
				if (fout == null) {
					fout = new FileOutputStream(SwitchUtil.getULTIPath(BaseApp.instance.extAddr()) + "_scheduler.xml");
				}
				fout.write(rep.getResult().getContent().getBytes());
				if (!rep.getResult().isMoreData()) {
					closeFile();
					if (BaseApp.instance.parseSchedulerFile()) {
						SchedulePhoneMainView.showSchedule();
						BaseApp.instance.setScheduleUpdateTag(BaseApp.getTempSchedulerUpdateTag());
						LoginHistoryDao.updateSchedulerTag(BaseApp.instance.loginInfo());
					} else {
						SchedulePhoneMainView.showErrorView(R.string.error_sheduler_parse);
					}
				}
			} catch (IOException pce) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
				hasErrorOnDownloadScheduler = true;
				closeFile();
			}
		}
	}

	@Override
	protected void eventCallback(Message msg) {
		super.eventCallback(msg);
		try {
			if (msg.what == RpcJsonParm.IdEventOnOffChange) {
				ParamOnLevel result = (ParamOnLevel) msg.obj;
				View deviceView = getControlView(SwitchUtil.getAddrEp(result));
				updateDefferentView(msg.obj);
				if (isStatusShowing()) {
					MenuStatusView.getInstance().changeListView(result);
				}
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).setOnOffTog(msg.obj);
				}
			} else if (msg.what == RpcJsonParm.IdEventLevelStatusChange) {
				updateDefferentView(msg.obj);
			} else if (msg.what == RpcJsonParm.IdEventPasswordChange) {
				Utils.showAlertDialog(R.string.rpc_passwordChanged, this, dialogClickIf);
			} else if (msg.what == RpcJsonParm.IdEventWhiteListChange) {
				if ((Boolean) msg.obj) {
					Utils.showAlertDialog(R.string.rpc_whiteListChanged, this, dialogClickIf);
				}
			} else if (msg.what == RpcJsonParm.IdEventFileChange) {
				// Kept as the temporary tag until the scheduler download parses.
				BaseApp.setTempSchedulerUpdateTag(((ParamFileUpdate) msg.obj).getUpdateTag());
				if (BaseApp.instance.getMenuNum() == 2)
					SchedulePhoneMainView.showDownloadView();
			} else if (msg.what == RpcJsonParm.IdEventScene) {
				ParamSceneEvent result = (ParamSceneEvent) msg.obj;
				View deviceView = getControlView(SwitchUtil.getAddrEp(result));
				if (deviceView instanceof SizeChangeAbleViewMobile) {
					((SizeChangeAbleViewMobile) deviceView).setSceneOnOff(result);
				} else if (deviceView instanceof SceneItemClickPoneView) {
					((SceneItemClickPoneView) deviceView).setSceneOnOff(result);
				}
			} else if (msg.what == RpcJsonParm.IdEventLowBattery) {
				SeActivityUtil.showLowBatteryNotice(this, (ParamLowBattery) msg.obj);
			} else if (msg.what == RpcJsonParm.IdEventSchedulerChange) {
				if (BaseApp.instance.getMenuNum() == 2)
					SchedulePhoneMainView.getOperScheduler((ParamOperScheduler) msg.obj);
			} else if (msg.what == 2) {
				// Only in state 0; not during a reconnect or after a pause.
				if (FBflag == 0) {
					Utils.showAlertDialog(R.string.rpc_disconnected, this, dialogClickIf);
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/**
	 * The first view in getListReturnView tagged addrEp, or a blank View when none is.
	 */
	private View getControlView(String addrEp) {
		for (View view : listReturnView) {
			if (addrEp != null && addrEp.equals(view.getTag())) {
				return view;
			}
		}
		return new View(this);
	}

	/**
	 * Refreshes the device list of the page in currentViewGroup with this reply or event.
	 */
	private void updateDefferentView(Object object) {
		try {
			if (currentViewGroup instanceof RoomsDetailView) {
				((RoomsDetailView) currentViewGroup).getListView().updateListViewStatus(object);
			} else if (currentViewGroup instanceof SceneDetailView) {
				((SceneDetailView) currentViewGroup).updateListViewStatus(object);
			} else if (currentViewGroup instanceof AllControlsView) {
				((AllControlsView) currentViewGroup).updateListViewStatus(object);
			} else if (currentViewGroup instanceof HomeAddedView) {
				((HomeAddedView) currentViewGroup).getListView().updateListViewStatus(object);
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}
}
