/*
 * Turns the RPC library's RpcCallBackIf callbacks into Android Handler messages, so screens built
 * on SlidingFragmentActivity can handle server replies and pushed events on the thread that
 * created the activity. Reply callbacks wrap their result in a Message whose what is the matching
 * RpcJsonParm id and post it to rpcHandler, which calls rpcCmdCallback. Event, disconnect and
 * error callbacks go through eventHandler to eventCallback instead. onCreate must run before any
 * callback fires, because both handlers are null until then. onResume registers the activity with
 * BaseApp and RpcCommand, and subclasses receive results by overriding the two empty callback
 * methods.
 */
package com.welvibex.electric.smarthome.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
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

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity
		implements RpcCallBackIf {
	/**
	 * Receives reply messages. It is created in onCreate, so calling sendRpcMessage before that
	 * throws NullPointerException.
	 */
	protected Handler rpcHandler;
	/**
	 * Receives event, disconnect and error messages. It is public so other classes can post to it
	 * directly, and it is likewise null before onCreate.
	 */
	public Handler eventHandler;

	/**
	 * The no-argument Handler constructor binds both handlers to the calling thread's Looper,
	 * which is the main thread for an Activity. rpcCmdCallback and eventCallback therefore run
	 * there whichever thread posts the message. The lint suppression covers the anonymous handlers
	 * holding a reference to the activity.
	 */
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rpcHandler = new Handler() {
			public void handleMessage(Message msg) {
				rpcCmdCallback(msg);
			}
		};

		eventHandler = new Handler() {
			public void handleMessage(Message msg) {
				eventCallback(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		// Records this activity as BaseApp.topActivity on every resume, so the most recently
		// resumed screen is the one stored there.
		BaseApp.topActivity = this;
		super.onResume();

		// Passes this activity, as the RpcCallBackIf argument, to RpcCommand.init each time the
		// activity resumes.
		RpcCommand.init(PlatForm.Android, this, 15);

	}

	/**
	 * Hook for replies, empty here, so a subclass that does not override it drops them. msg.what
	 * is an RpcJsonParm id and msg.obj is the reply bean, or a Boolean for IdConnected.
	 */
	protected void rpcCmdCallback(Message msg) {

	}

	/**
	 * Hook for events. msg.what is an RpcJsonParm event id, or 2 from disconnected() or a
	 * DisConnected error, or -1 for any other ErrorType, which then sits in msg.obj.
	 */
	protected void eventCallback(Message msg) {

	}

	/**
	 * Builds a new Message for each call and leaves obj as given, so it may be null or a boxed
	 * primitive; what must be an RpcJsonParm id for rpcCmdCallback to tell replies apart.
	 */
	public void sendRpcMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		rpcHandler.sendMessage(msg);
	}

	/**
	 * Same as sendRpcMessage but targets eventHandler, so only eventCallback sees these messages.
	 */
	public void sendEventMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		eventHandler.sendMessage(msg);
	}

	/**
	 * Forwards both text ids unchanged to the activity kit's progress display.
	 */
	public void showProgress(Integer showTextId1, Integer showTextId2) {
		getActivityKit().showProgress(showTextId1, showTextId2);
	}

	/**
	 * The connection result is autoboxed into a Boolean in msg.obj and goes to the reply handler
	 * under IdConnected.
	 */
	@Override
	public void connected(boolean res) {
		sendRpcMessage(RpcJsonParm.IdConnected, res);
	}

	@Override
	public void downloadFileCallBack(RepFile rf) {

		sendRpcMessage(RpcJsonParm.IdDownloadFile, rf);
	}

	@Override
	public void discoverNetworkCallBack(RepDiscNetwork rdn) {
		sendRpcMessage(RpcJsonParm.IdDiscoverNetwork, rdn);
	}

	@Override
	public void scanEndpointCallBack(RepScanEndPoint rgd) {

		sendRpcMessage(RpcJsonParm.IdScanEndpoint, rgd);
	}

	@Override
	public void pingNodeCallBack(RepPingNode rpn) {
		sendRpcMessage(RpcJsonParm.IdPingNode, rpn);
	}

	@Override
	public void recallSceneCallBack(RepCommonResult rr) {

		sendRpcMessage(RpcJsonParm.IdRecallScene, rr);
	}

	@Override
	public void scanSceneCallBack(RepScanScene rgs) {

		sendRpcMessage(RpcJsonParm.IdScanScene, rgs);
	}

	@Override
	public void setOnOffTogCallBack(RepCommonResult rr) {

		sendRpcMessage(RpcJsonParm.IdSetOnOffTog, rr);
	}

	@Override
	public void getLevelCallBack(RepOnLevel rdc) {
		sendRpcMessage(RpcJsonParm.IdGetLevel, rdc);
	}

	@Override
	public void setOnLevelCallBack(RepCommonResult rr) {
		sendRpcMessage(RpcJsonParm.IdSetOnLevel, rr);
	}

	@Override
	public void moveToCallBack(RepCommonResult rr) {
		sendRpcMessage(RpcJsonParm.IdMoveto, rr);
	}

	@Override
	public void sendIrCodeCallBack(RepCommonResult rr) {
		sendRpcMessage(RpcJsonParm.IdSendIrCode, rr);
	}

	@Override
	public void operScheduleCallBack(RepCommonResult rr) {
		sendRpcMessage(RpcJsonParm.IdOperSch, rr);

	}

	@Override
	public void authenCallBack(RepCommonResult rr) {
		sendRpcMessage(RpcJsonParm.IdAuthen, rr);

	}

	@Override
	public void getIpGwInfoCallBack(RepGetIpGwInfo igw) {

		sendRpcMessage(RpcJsonParm.IdGetIpGwInfo, igw);
	}

	@Override
	public void getCoexInfoCallBack(RepGetCoexInfo coex) {
		sendRpcMessage(RpcJsonParm.IdGetCoexInfo, coex);
	}

	@Override
	public void subscribeEventCallBack(RepCommonResult srp) {
		sendRpcMessage(RpcJsonParm.IdSubscribeEvent, srp);
	}

	@Override
	public void unSubscribeEventCallBack(RepCommonResult urp) {
		sendRpcMessage(RpcJsonParm.IdUnSubscribeEvent, urp);
	}

	@Override
	public void cancelLastRequestCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdCancelLastRequest, crp);
	}

	@Override
	public void createNetworkCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdCreateNetwork, crp);
	}

	@Override
	public void joinNetworkCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdJoinNetwork, crp);
	}

	@Override
	public void leaveIpGwCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdLeaveIpGw, crp);
	}

	@Override
	public void permitJoinCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdPermitJoin, crp);
	}

	@Override
	public void bindCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdBind, crp);
	}

	@Override
	public void configReportCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdConfigReport, crp);
	}

	@Override
	public void identifyCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdIdentify, crp);
	}

	@Override
	public void addGroupCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdAddGroup, crp);
	}

	@Override
	public void deleteGroupCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdDeleteGroup, crp);
	}

	@Override
	public void addSceneCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdAddScene, crp);
	}

	@Override
	public void deleteSceneCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdDeleteScene, crp);
	}

	@Override
	public void getIrInfoCallBack(RepGetIrInfo grp) {
		sendRpcMessage(RpcJsonParm.IdGetIrInfo, grp);
	}

	@Override
	public void setIrInfoCallBack(RepCommonResult srp) {
		sendRpcMessage(RpcJsonParm.IdSetIrInfo, srp);
	}

	@Override
	public void storeIrCodeCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdStoreIrCode, crp);
	}

	@Override
	public void retrieveIrCodeCallBack(RepRetrieveIrCode ir) {
		sendRpcMessage(RpcJsonParm.IdRetrieveIrCode, ir);

	}

	@Override
	public void learnIrCodeCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdLearnIrCode, crp);
	}

	@Override
	public void getIrSignatureCallBack(RepIrSignature rir) {
		sendRpcMessage(RpcJsonParm.IdGetIrSign, rir);
	}

	@Override
	public void clearIrCodeCallBack(RepCommonResult crp) {
		sendRpcMessage(RpcJsonParm.IdClearIrCode, crp);
	}

	@Override
	public void getOnOffCallBack(RepGetOnOff gop) {
		sendRpcMessage(RpcJsonParm.IdGetOnOff, gop);
	}

	@Override
	public void getSchedulerStatusCallBack(RepGetStatusInfo gsp) {
		sendRpcMessage(RpcJsonParm.IdSchStatus, gsp);
	}

	/**
	 * LAN gateway discovery results arrive under IdSsdp, so handlers must match that constant.
	 */
	@Override
	public void discoverIpGwInLanCallBack(RepLanIpGw lgw) {
		sendRpcMessage(RpcJsonParm.IdSsdp, lgw);
	}

	@Override
	public void getLevelRuntimeCallBack(RepLevelRuntime lr) {
		sendRpcMessage(RpcJsonParm.IdGetLevelRuntime, lr);
	}

	@Override
	public void setLevelRuntimeCallBack(RepCommonResult rp) {
		sendRpcMessage(RpcJsonParm.IdSetLevelRuntime, rp);
	}

	/**
	 * Posts IdEventPasswordChange with a null obj, so eventCallback must not dereference msg.obj
	 * for this id.
	 */
	@Override
	public void eventPasswordChangeCallBack() {
		sendEventMessage(RpcJsonParm.IdEventPasswordChange, null);
	}

	/**
	 * The Boolean result travels on the event handler, unlike connected(), whose Boolean goes to
	 * the reply handler.
	 */
	@Override
	public void eventWhiteListChangeCallBack(boolean res) {
		sendEventMessage(RpcJsonParm.IdEventWhiteListChange, res);
	}

	/**
	 * clearSchedulerFileRoot runs synchronously on the callback's thread before posting, so it has
	 * finished by the time eventCallback sees IdEventFileChange.
	 */
	@Override
	public void eventFileChangeCallBack(ParamFileUpdate fp) {
		BaseApp.clearSchedulerFileRoot();
		sendEventMessage(RpcJsonParm.IdEventFileChange, fp);
	}

	@Override
	public void eventOnOffChangeCallBack(ParamOnLevel pol) {
		sendEventMessage(RpcJsonParm.IdEventOnOffChange, pol);
	}

	@Override
	public void eventLevelStatusChangeCallBack(ParamOnLevel pll) {
		sendEventMessage(RpcJsonParm.IdEventLevelStatusChange, pll);
	}

	@Override
	public void setButtonConfigCallBack(ResultBase rb) {
		sendRpcMessage(RpcJsonParm.IdSetButtonConfig, rb);
	}

	@Override
	public void eventLowBatteryCallBack(ParamLowBattery elb) {
		ParamLowBattery plb = elb;
		// Low-battery events are dropped while loginInfo() returns null; nothing is queued for
		// later.
		if (BaseApp.instance.loginInfo() != null) {
			sendEventMessage(RpcJsonParm.IdEventLowBattery, plb);
		}
	}

	public void eventSchedulerChangeCallBack(ParamOperScheduler psh) {
		sendEventMessage(RpcJsonParm.IdEventSchedulerChange, psh);
	}

	@Override
	public void eventSceneCallBack(ParamSceneEvent sse) {
		sendEventMessage(RpcJsonParm.IdEventScene, sse);
	}

	@Override
	public void fileBeginCallBack(RepFileBegin fb) {
		sendRpcMessage(RpcJsonParm.IdFileBegin, fb);
	}

	@Override
	public void fileSendDataCallBack(RepCommonResult frp) {
		sendRpcMessage(RpcJsonParm.IdFileSendData, frp);
	}

	@Override
	public void fileApplyCallBack(RepFileApply fb) {
		sendRpcMessage(RpcJsonParm.IdFileApply, fb);
	}

	@Override
	public void fileRecvDataCallBack(RepFile frp) {
		sendRpcMessage(RpcJsonParm.IdFileRecvData, frp);
	}

	/**
	 * The battery status reply is posted under IdScanBatteryStatus rather than a GetBatteryStatus
	 * id, so rpcCmdCallback must match that constant.
	 */
	@Override
	public void getBatteryStatusCallBack(RepGetBatteryStatus grp) {
		sendRpcMessage(RpcJsonParm.IdScanBatteryStatus, grp);
	}

	@Override
	public void moveCallBack(RepCommonResult rp) {
		sendRpcMessage(RpcJsonParm.IdMove, rp);
	}

	@Override
	public void stopCallBack(RepCommonResult rp) {

		sendRpcMessage(RpcJsonParm.IdStop, rp);
	}

	/**
	 * A DisConnected error is reported exactly like disconnected(), as what 2 with no payload. Any
	 * other type goes out as what -1 with the ErrorType in obj. The Exception itself is not
	 * forwarded, and exType must be non-null or equals throws.
	 */
	@Override
	public void exceptionCallBack(Exception e, ErrorType exType) {
		if (exType.equals(ErrorType.DisConnected)) {
			sendEventMessage(2, null);
		} else {
			sendEventMessage(-1, exType);
		}
	}

	@Override
	public void networkConnectedCallBack() {
	}

	@Override
	public void disconnected() {
		sendEventMessage(2, null);
	}

	@Override
	public void findRemoteControllerCallBack(RepFindRemoteController r) {
		
	}

	/**
	 * Scene operation replies go to the reply handler under IdSceneOperate, alongside
	 * IdRecallScene and IdScanScene.
	 */
	@Override
	public void sceneOperateCallBack(RepCommonResult r) {
		sendRpcMessage(RpcJsonParm.IdSceneOperate, r);
	}
}
