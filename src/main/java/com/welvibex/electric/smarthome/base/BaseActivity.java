/*
 * Base class for the app's screens that turns RPC callbacks, received through RpcCallBackIf, into
 * messages on two Handlers built on the UI thread. Command replies are posted to rpcHandler and
 * reach rpcCmdCallback; device events, disconnects and errors go to eventHandler and
 * eventCallback. Subclasses override those two hooks and switch on msg.what, which holds an
 * RpcJsonParm id or a small literal. onCreate must run before any callback, since both handlers
 * are built there, and each onResume hands this activity to RpcCommand.init. A static list of live
 * activities lets killMyProcess finish them all.
 */
package com.welvibex.electric.smarthome.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepDiscNetwork;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepFindRemoteController;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetCoexInfo;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepGetIrInfo;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepIrSignature;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.ResultBase;
import com.galbeno.socket.ssl.ErrorType;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCallBackIf;
import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcJsonParm;

import java.util.ArrayList;

public class BaseActivity extends com.jalrator.nw.async.activity.BaseActivity implements RpcCallBackIf {

	/**
	 * Every activity created and not yet destroyed: added in onCreate, removed in onDestroy and
	 * walked by killMyProcess. Being static, it lives as long as the process.
	 */
	protected static ArrayList<Activity> activityList = new ArrayList<Activity>();
	// 协议返回处理类
	protected Handler rpcHandler;
	// 事件处理类
	public Handler eventHandler;
	protected int showDeviceType = 0;
	boolean isTitleRefresh = false;
	boolean isRefreshProcessing = false;

	protected void updateUI(){};

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Screen size and density are measured once per process by the first activity and cached
		// in BaseApp; later activities skip this while screenHeight is non-null.
		if(BaseApp.screenHeight == null){
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		 display.getMetrics(outMetrics);
		BaseApp.screenHeight = display.getHeight();
		BaseApp.screenWidth = display.getWidth();
		BaseApp.screenDensity = outMetrics.density;
		}
		// Makes Java networking prefer IPv4 when a host resolves to both families; it is set on
		// every create, before super.onCreate.
		System.setProperty("java.net.preferIPv6Addresses", "false");  
		activityList.add(this);
		// A Handler built without a Looper binds to the creating thread, here the UI thread. Any
		// exception from rpcCmdCallback is caught and logged, so it never reaches the
		// uncaught-exception handler.
		rpcHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					rpcCmdCallback(msg);
				} catch (Exception e) {
					Log.e("BaseActivity", "rpcCmdCallback failed for message " + msg.what, e);
				}

			}
		};

		// Same pattern as rpcHandler, but for events; exceptions from eventCallback are logged and
		// not rethrown.
		eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					eventCallback(msg);
				} catch (Exception e) {
					Log.e("BaseActivity", "eventCallback failed for message " + msg.what, e);
				}

			}
		};
		// super.onCreate runs last, so both handlers already exist while the parent class sets up.
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	protected void onResume() {
		// Records this activity as the foreground one in BaseApp.topActivity.
		BaseApp.topActivity = this;
		super.onResume();
		// Runs after super.onResume on every resume, so the activity resumed most recently is the
		// one passed to RpcCommand.init.
		RpcCommand.init(PlatForm.Android, this, 15);
	}
	@Override
	protected void onPause() {
		BaseApp.topActivity = this;
		super.onPause();
	}

	/**
	 * Finishes every tracked activity, then kills the process by its own pid; finish only requests
	 * closing, and the kill follows at once.
	 */
	public static void killMyProcess() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		Process.killProcess(Process.myPid());
	}

	protected void onDestroy() {
		// Removing the activity here keeps the static list from holding it and keeps killMyProcess
		// from finishing it again.
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 发送rpc处理消息
	 * 
	 * 
	 * @param msgId
	 *            消息ID
	 * @param rep
	 *            数据
	 */
	public void sendRpcMessage(int msgId, Object rep) {
		// The id goes in what and the payload in obj; sendMessage queues the message on the thread
		// that built rpcHandler, so rpcCmdCallback runs there and not on the caller's thread.
		// Calling this before onCreate fails because rpcHandler is still null.
		Message msg = new Message();
		msg.what = msgId;
		msg.obj = rep;
		rpcHandler.sendMessage(msg);
	}

	/**
	 * 发送事件处理消息
	 * 
	 * 
	 * @param msgId
	 *            消息ID
	 * @param rep
	 *            数据
	 */
	public void sendEventMessage(int msgId, Object rep) {
		// Same as sendRpcMessage, but queued on eventHandler for eventCallback.
		Message msg = new Message();
		msg.what = msgId;
		msg.obj = rep;
		eventHandler.sendMessage(msg);
	}
	/**
	 * No-op hook for subclasses; msg.what names the reply and msg.obj holds its Rep object, a
	 * Boolean or null.
	 */
	protected void rpcCmdCallback(Message msg) {
	}
	public void getErrorInfo(String errtype) {
	};

	/**
	 * No-op hook for subclasses; msg.what is an RpcJsonParm event id, 2 for a disconnect, or -1
	 * with the ErrorType in msg.obj.
	 */
	protected void eventCallback(Message msg) {
	}
	
	public void showProgress(Integer title, Integer msg) {
		getActivityKit().showProgress(title, msg);
	}
	
	@Override
	public void connected(boolean rep) {
		// The connection result travels as a Boolean in msg.obj.
		this.sendRpcMessage(RpcJsonParm.IdConnected, rep);
	}

	@Override
	public void downloadFileCallBack(RepFile rep) {
		// This and the reply callbacks after it each pass their reply object unchanged to
		// rpcHandler under the matching RpcJsonParm id.
		this.sendRpcMessage(RpcJsonParm.IdDownloadFile, rep);
	}

	@Override
	public void discoverNetworkCallBack(RepDiscNetwork rep) {
		this.sendRpcMessage(RpcJsonParm.IdDiscoverNetwork, rep);
	}

	@Override
	public void scanEndpointCallBack(RepScanEndPoint rep) {
		this.sendRpcMessage(RpcJsonParm.IdScanEndpoint, rep);
	}

	@Override
	public void pingNodeCallBack(RepPingNode rep) {
		this.sendRpcMessage(RpcJsonParm.IdPingNode, rep);
	}

	@Override
	public void recallSceneCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdRecallScene, rep);
	}

	@Override
	public void scanSceneCallBack(RepScanScene rep) {
		this.sendRpcMessage(RpcJsonParm.IdScanScene, rep);
	}

	@Override
	public void setOnOffTogCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSetOnOffTog, rep);
	}

	@Override
	public void getLevelCallBack(RepOnLevel rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetLevel, rep);
	}

	@Override
	public void setOnLevelCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSetOnLevel, rep);
	}

	@Override
	public void moveToCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdMoveto, rep);
	}

	@Override
	public void sendIrCodeCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSendIrCode, rep);
	}

	@Override
	public void operScheduleCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdOperSch, rep);
	}

	@Override
	public void authenCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdAuthen, rep);
	}

	@Override
	public void getIpGwInfoCallBack(RepGetIpGwInfo rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetIpGwInfo, rep);
	}

	@Override
	public void getCoexInfoCallBack(RepGetCoexInfo rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetCoexInfo, rep);
	}

	@Override
	public void subscribeEventCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSubscribeEvent, rep);
	}

	@Override
	public void unSubscribeEventCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdUnSubscribeEvent, rep);
	}

	@Override
	public void cancelLastRequestCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdCancelLastRequest, rep);
	}

	@Override
	public void createNetworkCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdCreateNetwork, rep);
	}

	@Override
	public void joinNetworkCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdJoinNetwork, rep);
	}

	@Override
	public void leaveIpGwCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdLeaveIpGw, rep);
	}

	@Override
	public void permitJoinCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdPermitJoin, rep);
	}

	@Override
	public void bindCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdBind, rep);
	}

	@Override
	public void configReportCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdConfigReport, rep);
	}

	@Override
	public void identifyCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdIdentify, rep);
	}

	@Override
	public void addGroupCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdAddGroup, rep);
	}

	@Override
	public void deleteGroupCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdDeleteGroup, rep);
	}

	@Override
	public void addSceneCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdAddScene, rep);
	}

	@Override
	public void deleteSceneCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdDeleteScene, rep);
	}

	@Override
	public void getIrInfoCallBack(RepGetIrInfo rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetIrInfo, rep);
	}

	@Override
	public void setIrInfoCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSetIrInfo, rep);
	}

	@Override
	public void storeIrCodeCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdStoreIrCode, rep);
	}

	@Override
	public void retrieveIrCodeCallBack(RepRetrieveIrCode rep) {
		this.sendRpcMessage(RpcJsonParm.IdRetrieveIrCode, rep);
	}

	@Override
	public void learnIrCodeCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdLearnIrCode, rep);
	}

	@Override
	public void getIrSignatureCallBack(RepIrSignature rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetIrSign, rep);
	}

	@Override
	public void clearIrCodeCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdClearIrCode, rep);
	}

	@Override
	public void getOnOffCallBack(RepGetOnOff rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetOnOff, rep);
	}

	@Override
	public void getSchedulerStatusCallBack(RepGetStatusInfo rep) {
		this.sendRpcMessage(RpcJsonParm.IdSchStatus, rep);
	}

	@Override
	public void discoverIpGwInLanCallBack(RepLanIpGw rep) {
		this.sendRpcMessage(RpcJsonParm.IdSsdp, rep);
	}

	@Override
	public void getLevelRuntimeCallBack(RepLevelRuntime rep) {
		this.sendRpcMessage(RpcJsonParm.IdGetLevelRuntime, rep);
	}

	@Override
	public void setLevelRuntimeCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSetLevelRuntime, rep);
	}

	@Override
	public void eventPasswordChangeCallBack() {
		// Event callbacks from here on go to eventHandler instead; this one has no payload, so obj
		// is null.
		this.sendEventMessage(RpcJsonParm.IdEventPasswordChange, null);
	}

	@Override
	public void eventWhiteListChangeCallBack(boolean isChange) {
		// isChange is boxed into a Boolean in msg.obj.
		this.sendEventMessage(RpcJsonParm.IdEventWhiteListChange, isChange);
	}

	@Override
	public void eventFileChangeCallBack(ParamFileUpdate param) {
		// The cached scheduler file root is cleared on the calling thread, before eventCallback
		// can see the event.
		BaseApp.clearSchedulerFileRoot();
		this.sendEventMessage(RpcJsonParm.IdEventFileChange, param);
	}

	@Override
	public void eventOnOffChangeCallBack(ParamOnLevel param) {
		this.sendEventMessage(RpcJsonParm.IdEventOnOffChange, param);

	}

	@Override
	public void eventLevelStatusChangeCallBack(ParamOnLevel param) {
		this.sendEventMessage(RpcJsonParm.IdEventLevelStatusChange, param);
	}

	@Override
	public void setButtonConfigCallBack(ResultBase rep) {
		// This is a reply rather than an event, so it goes to rpcHandler.
		this.sendRpcMessage(RpcJsonParm.IdSetButtonConfig, rep);
	}

	@Override
	public void eventLowBatteryCallBack(ParamLowBattery param) {
		// Low-battery events are dropped while loginInfo returns null.
		if(BaseApp.instance.loginInfo() != null)
			this.sendEventMessage(RpcJsonParm.IdEventLowBattery, param);
	}

	@Override
	public void eventSchedulerChangeCallBack(ParamOperScheduler param) {
		this.sendEventMessage(RpcJsonParm.IdEventSchedulerChange, param);
	}

	/**
	 * Does nothing; no message is queued for this reply.
	 */
	@Override
	public void findRemoteControllerCallBack(RepFindRemoteController rep) {
	}

	@Override
	public void eventSceneCallBack(ParamSceneEvent param) {
		this.sendEventMessage(RpcJsonParm.IdEventScene, param);
		
	}

	@Override
	public void fileBeginCallBack(RepFileBegin rep) {
		this.sendRpcMessage(RpcJsonParm.IdFileBegin, rep);
	}

	@Override
	public void fileSendDataCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdFileSendData, rep);
	}

	@Override
	public void fileApplyCallBack(RepFileApply rep) {
		this.sendRpcMessage(RpcJsonParm.IdFileApply, rep);
	}	

	@Override
	public void fileRecvDataCallBack(RepFile rep) {
		this.sendRpcMessage(RpcJsonParm.IdFileRecvData, rep);
	}

	@Override
	public void getBatteryStatusCallBack(RepGetBatteryStatus rep) {
		this.sendRpcMessage(RpcJsonParm.IdScanBatteryStatus, rep);
	}

	@Override
	public void moveCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdMove, rep);
	}

	@Override
	public void stopCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdStop, rep);
	}

	@Override
	public void exceptionCallBack(Exception ex, ErrorType exType) {
		// A DisConnected error is reported the same way as disconnected(), as event 2 with no
		// payload; any other type becomes event -1 carrying the ErrorType. exType must not be
		// null.
		if (exType.equals(ErrorType.DisConnected)) {
		this.sendEventMessage(2, null);
		}else{
			this.sendEventMessage(-1, exType);
			
		}
		
	}

	@Override
	public void networkConnectedCallBack() {
		// Posted as RPC message 1 with no payload, on rpcHandler rather than eventHandler.
		this.sendRpcMessage(1, null);
	}

	@Override
	public void disconnected() {
		// Uses the same id, 2, as a DisConnected error, so eventCallback sees one id for both.
		this.sendEventMessage(2, null);
	}

	@Override
	public void sceneOperateCallBack(RepCommonResult rep) {
		this.sendRpcMessage(RpcJsonParm.IdSceneOperate, rep);
	}

}
