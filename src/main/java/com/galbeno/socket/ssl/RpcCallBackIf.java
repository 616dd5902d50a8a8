/*
 * Callback contract through which a client receives RPC outcomes: connection state changes, LAN
 * gateway discovery and errors tagged with an ErrorType, then one response callback per request
 * kind, then unsolicited gateway events. Responses that carry data receive a typed Rep object,
 * while operations that only succeed or fail receive RepCommonResult; events receive Param objects
 * or plain values. An implementation must provide every method, since the interface declares no
 * default bodies.
 */
package com.galbeno.socket.ssl;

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

public interface RpcCallBackIf {
	/**
	 * 平台连接connected事件
	 * @param isConnect
	 */
	public void connected(boolean isConnect);
	/**
	 * 平台连接断开事件
	 */
	public void disconnected();
	/**
	 * 局域网发现网关事件
	 * @param ipGw
	 */
	public void discoverIpGwInLanCallBack(RepLanIpGw ipGw);
	/**
	 * 网络连接成功事件
	 */
	public void networkConnectedCallBack();
	/**
	 * 平台错误事件
	 * @param e
	 * @param type
	 */
	public void exceptionCallBack(Exception e, ErrorType type);
	
	// ################## Response ################## 
	
	public void authenCallBack(RepCommonResult result);
	/**
	 * Network setup: discovery returns RepDiscNetwork, endpoint scan and node ping return their
	 * own typed responses, and permit-join, join and create report only success or failure through
	 * RepCommonResult.
	 */
	public void discoverNetworkCallBack(RepDiscNetwork network);
	public void permitJoinCallBack(RepCommonResult result);
	public void scanEndpointCallBack(RepScanEndPoint endpoint);
	public void pingNodeCallBack(RepPingNode node);
	public void joinNetworkCallBack(RepCommonResult result);
	public void createNetworkCallBack(RepCommonResult result);
	/**
	 * IR group: setting info, storing, clearing, learning and sending report a common result,
	 * while getIrInfo and retrieveIrCode return data.
	 */
	public void setIrInfoCallBack(RepCommonResult result);
	/**
	 * On/off: the getter returns RepGetOnOff, while the set or toggle command returns only a
	 * common result.
	 */
	public void getOnOffCallBack(RepGetOnOff onOff);
	public void setOnOffTogCallBack(RepCommonResult result);
	public void getIrInfoCallBack(RepGetIrInfo getIrInfo);
	public void storeIrCodeCallBack(RepCommonResult result);
	public void retrieveIrCodeCallBack(RepRetrieveIrCode irCode);
	public void clearIrCodeCallBack(RepCommonResult result);
	public void learnIrCodeCallBack(RepCommonResult result);
	public void sendIrCodeCallBack(RepCommonResult result);
	/**
	 * Report configuration and level commands (set runtime, set on-level, moveTo, move, stop)
	 * return a common result; the level getters deliver RepLevelRuntime and RepOnLevel.
	 */
	public void configReportCallBack(RepCommonResult result);
	public void setLevelRuntimeCallBack(RepCommonResult result);
	public void getLevelRuntimeCallBack(RepLevelRuntime runtime);
	public void setOnLevelCallBack(RepCommonResult result);
	public void getLevelCallBack(RepOnLevel level);
	public void moveToCallBack(RepCommonResult result);
	public void moveCallBack(RepCommonResult result);
	public void stopCallBack(RepCommonResult result);
	/**
	 * Battery status arrives as data; identify only reports success or failure.
	 */
	public void getBatteryStatusCallBack(RepGetBatteryStatus getBatteryStatus);
	public void identifyCallBack(RepCommonResult result);
	
	/**
	 * Scene and group management plus binding all return RepCommonResult, except scanScene, which
	 * delivers a RepScanScene.
	 */
	public void addSceneCallBack(RepCommonResult result);
	public void recallSceneCallBack(RepCommonResult result);
	public void sceneOperateCallBack(RepCommonResult result);
	public void scanSceneCallBack(RepScanScene scene);
	public void addGroupCallBack(RepCommonResult result);
	public void deleteSceneCallBack(RepCommonResult result);
	public void deleteGroupCallBack(RepCommonResult result); 
	public void bindCallBack(RepCommonResult result);
	
	/**
	 * Coexistence info, IR signature, gateway info, remote-controller search and scheduler status
	 * carry data; leaving the gateway, cancelling the last request and scheduler operations report
	 * a common result.
	 */
	public void getCoexInfoCallBack(RepGetCoexInfo coexInfo);
	public void getIrSignatureCallBack(RepIrSignature signature);
	public void getIpGwInfoCallBack(RepGetIpGwInfo ipGwInfo);
	public void leaveIpGwCallBack(RepCommonResult result);
	public void cancelLastRequestCallBack(RepCommonResult result);
	public void findRemoteControllerCallBack(RepFindRemoteController controller);
	public void operScheduleCallBack(RepCommonResult result);
	public void getSchedulerStatusCallBack(RepGetStatusInfo getStatusInfo);
	
	/**
	 * File transfer: download and received data arrive as RepFile, fileBegin and fileApply have
	 * their own replies, and sending data returns a common result.
	 */
	public void downloadFileCallBack(RepFile file);
	public void fileBeginCallBack(RepFileBegin beginInfo);
	public void fileSendDataCallBack(RepCommonResult result);
	public void fileApplyCallBack(RepFileApply fileApply);
	public void fileRecvDataCallBack(RepFile file);
	
	/**
	 * Subscribing and unsubscribing to events only report success or failure.
	 */
	public void subscribeEventCallBack(RepCommonResult result);
	public void unSubscribeEventCallBack(RepCommonResult result);
	
	/**
	 * Unlike the other responses, this one receives a ResultBase directly instead of a Rep
	 * wrapper.
	 */
	public void setButtonConfigCallBack(ResultBase resultBase);
	
	// ################## Events ##################
	
	/**
	 * 电量不足事件
	 */
	public void eventLowBatteryCallBack(ParamLowBattery lowBattery);
	/**
	 * setOnoff事件
	 */
	public void eventOnOffChangeCallBack(ParamOnLevel param);
	/**
	 * setLevel事件
	 */
	public void eventLevelStatusChangeCallBack(ParamOnLevel param);
	/**
	 * Scene事件
	 */
	public void eventSceneCallBack(ParamSceneEvent param);
	/**
	 * 密码变化事件
	 */
	public void eventPasswordChangeCallBack();
	/**
	 * 网关文件列表变化事件
	 */
	public void eventFileChangeCallBack(ParamFileUpdate param);
	/**
	 * Scheduler变化事件
	 */
	public void eventSchedulerChangeCallBack(ParamOperScheduler param);
	/**
	 * 白名单变化事件
	 */
	public void eventWhiteListChangeCallBack(boolean permitJoin);
}
