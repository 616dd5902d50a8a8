package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.socket.bean.ParamNetworkEntity;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepDiscNetwork;
import com.galbeno.socket.bean.RepEventFileUpdate;
import com.galbeno.socket.bean.RepEventLowBattery;
import com.galbeno.socket.bean.RepEventOnLevel;
import com.galbeno.socket.bean.RepEventScene;
import com.galbeno.socket.bean.RepEventScheduler;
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
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ReqAddGroup;
import com.galbeno.socket.bean.ReqAddScene;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqConfigReport;
import com.galbeno.socket.bean.ReqDeleteGroup;
import com.galbeno.socket.bean.ReqDeleteRecallScene;
import com.galbeno.socket.bean.ReqFileBegin;
import com.galbeno.socket.bean.ReqIdentify;
import com.galbeno.socket.bean.ReqLearnIrCode;
import com.galbeno.socket.bean.ReqLevelRuntime;
import com.galbeno.socket.bean.ReqLocationDescriptor;
import com.galbeno.socket.bean.ReqMove;
import com.galbeno.socket.bean.ReqMoveTo;
import com.galbeno.socket.bean.ReqOnLevel;
import com.galbeno.socket.bean.ReqOnOffTog;
import com.galbeno.socket.bean.ReqRetrieveIrCode;
import com.galbeno.socket.bean.ReqSceneOperate;
import com.galbeno.socket.bean.ReqSendIrCode;
import com.galbeno.socket.bean.ReqSetButtonConfig;
import com.galbeno.socket.bean.ReqSetIrInfo;
import com.galbeno.socket.bean.ReqStoreIrCode;
import com.galbeno.socket.bean.ResultFile;
import com.galbeno.socket.bean.ResultFileApply;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Turns each JSON message read from the SSL socket into a typed callback. Pushed events are routed
 * by "method", and replies are routed by "transId" to the pending RpcTask that holds the original
 * request.
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {
	private Gson gson;
	
	public static LogIf log = new LogDefault();
    private static boolean showLog = false;
	
	/**
	 * Static, so the counter is shared by every instance of this class.
	 */
	private static int transId = 0;
	private int keepLiveSeconds;
	private RpcCallBackIf rpcCallback;

	@Override
	public synchronized void readDataCallBack(String resp){
		try {
			// Every raw message is printed only when showLog is true.
			if (showLog) System.err.println((new StringBuilder()).append("Response:    ").append(resp).toString());
			Map<String, Object> resultMap;
			try{
				// The message is first parsed into a plain map only to choose the route; each
				// branch then parses it again into its own type. JSON that cannot be parsed is
				// logged and dropped without any callback.
				resultMap = gson.fromJson(resp, new TypeToken<Map<String, Object>>() {}.getType());
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			// A message that has "method" is a pushed event and never touches the task table, even
			// if it also carries a transId. Only messages without "method" are matched to pending
			// requests.
			if (resultMap.get("method") != null) {
				String method = (String) resultMap.get("method");
				if (method.equals("RPC_SCH_EVT_Status")) {
					// scheduler change event.
					RepEventScheduler schedInfo = gson.fromJson(resp, RepEventScheduler.class);
					rpcCallback.eventSchedulerChangeCallBack(schedInfo.getParams());
				} else if (method.equals("RPC_ZCL_EVT_Battery_Low")) {
					// low battery event.
					RepEventLowBattery lowBattery = gson.fromJson(resp, RepEventLowBattery.class);
					rpcCallback.eventLowBatteryCallBack(lowBattery.getParams());
				} else if (method.equals("RPC_SYS_EVT_Password_Change")) {
					// password change event.
					rpcCallback.eventPasswordChangeCallBack();
				} else if (method.equals("RPC_SYS_EVT_Whitelist_Change")) {
					try {
						// white list change event.
						Map<String, Object> map = (Map<String, Object>) resultMap.get("params");
						if (map != null && map.get("isBlocked") != null) {
							// String.valueOf lets both a JSON boolean and the string "true" count
							// as blocked; any other value counts as false. A missing params map or
							// a missing key gives no callback at all.
							boolean block = Boolean.parseBoolean(String.valueOf(map.get("isBlocked")));
							rpcCallback.eventWhiteListChangeCallBack(block);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (method.equals("RPC_FILE_EVT_File_Update")) {
					// file update event.
					RepEventFileUpdate fileUpdate = gson.fromJson(resp, RepEventFileUpdate.class);
					rpcCallback.eventFileChangeCallBack(fileUpdate.getParams());

					// A file update that arrives while a schedule download is running ends that
					// download. The receiver gets a made-up result with retCode -103 through
					// fileRecvDataCallBack, and all download state is cleared the same way a
					// failed packet clears it.
					if ("schedule".equals(fileType)) {
						if (isDownloadFileIng) {
							fileRecvDataReturn = new RepFile();
							ResultFile result = new ResultFile();//这里只是模拟一个失败的结果
							result.setRetCode(-103);
							fileRecvDataReturn.setResult(result);
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);

							isDownloadFileIng = false;
							isFileRecvDataIng = false;
							resultFile = new ResultFile();
							downloadThread = null;
						}
					}

				} else if (method.equals("RPC_ZCL_EVT_Onoff")) {
					// on/off status change event.
					RepEventOnLevel onOffInfo = gson.fromJson(resp, RepEventOnLevel.class);
					rpcCallback.eventOnOffChangeCallBack(onOffInfo.getParams());
				} else if (method.equals("RPC_ZCL_EVT_Level")) {
					// level status change event.
					RepEventOnLevel levelStatus = gson.fromJson(resp, RepEventOnLevel.class);
					rpcCallback.eventLevelStatusChangeCallBack(levelStatus.getParams());
				} else if (method.equals("RPC_APPSCN_EVT_Status")) {
					RepEventScene rep = gson.fromJson(resp, RepEventScene.class);
					rpcCallback.eventSceneCallBack(rep.getParams());
				}
			} else if(resultMap.get("transId") != null){
				// Gson reads untyped JSON numbers as Double, so a transId of 7 arrives as 7.0 and
				// must be narrowed back to int before the task lookup.
				Integer transId = ((Double)resultMap.get("transId")).intValue();
				resultMap.get("error");
				RpcTask task = getRpcTask(transId);
				if (task != null) {
					Integer requestId = task.getRequestId();
					// 多包返回的rpc调用保留任务，只刷新开始时间；其余调用直接移除任务
					if (requestId == RpcJsonParm.IdDiscoverNetwork
							|| requestId == RpcJsonParm.IdScanEndpoint
							|| requestId == RpcJsonParm.IdPingNode
							|| requestId == RpcJsonParm.IdScanScene
							|| requestId == RpcJsonParm.IdScanBatteryStatus) {
						// Multi-packet requests keep their task and only refresh its start time,
						// so the task's age counts from the latest packet rather than from the
						// request. Each of these ids must also delete the task itself when the
						// packet with hasContinue false arrives.
						task.setStartTime(new Date(System.currentTimeMillis()));
					} else {
						// Single-reply tasks are removed before dispatch, so a repeated reply with
						// the same transId finds no task and is dropped. The branches below still
						// use task.getReqInfo(), because the task object stays referenced locally
						// after deletion.
						deleteRpcTask(transId);
					}
					
					if (requestId == RpcJsonParm.IdAuthen) {
						// authen
						authenReturn = gson.fromJson(resp, RepCommonResult.class);
						rpcCallback.authenCallBack(authenReturn);
						// The heartbeat starts only when authentication returns retCode 0. The
						// heartbeat request is serialised once here and handed to the socket kit
						// together with the keep-alive interval.
						if (authenReturn.getResult().getRetCode() == 0) {
							ReqCommonParam req = new ReqCommonParam();
							req.setTransId(++transId);
							req.setParams(new ParamNetworkEntity());
							req.setMethod("RPC_SYS_HeartBeat");
							req.setJsonrpc("2.0");
							SslSocketKit.getInstance().beginKeepAlive(keepLiveSeconds, gson.toJson(req));
						}
					} else if (requestId == RpcJsonParm.IdGetIpGwInfo) {
						System.err.print("getIpGwInfo>>>>>return normal");
						getIpGwInfoReturn.set(gson.fromJson(resp, RepGetIpGwInfo.class));
						System.err.print("getIpGwInfo>>>>>getIpGwInfoCallBack normal");
						rpcCallback.getIpGwInfoCallBack(getIpGwInfoReturn.get());
					} else if (requestId == RpcJsonParm.IdGetCoexInfo) {
						getCoexInfoReturn.set(gson.fromJson(resp, RepGetCoexInfo.class));
						rpcCallback.getCoexInfoCallBack(getCoexInfoReturn.get());
						
					} else if (requestId == RpcJsonParm.IdSubscribeEvent) {
						subscribeEventReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.subscribeEventCallBack(subscribeEventReturn.get());
					} else if (requestId == RpcJsonParm.IdUnSubscribeEvent) {
						unSubscribeEventReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.unSubscribeEventCallBack(unSubscribeEventReturn.get());
					} else if (requestId == RpcJsonParm.IdCancelLastRequest) {
						cancelLastRequestReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.cancelLastRequestCallBack(cancelLastRequestReturn.get());
					} else if (requestId == RpcJsonParm.IdCreateNetwork) {
						createNetworkReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.createNetworkCallBack(createNetworkReturn.get());
					} else if (requestId == RpcJsonParm.IdDiscoverNetwork) {
						RepDiscNetwork result = gson.fromJson(resp, RepDiscNetwork.class);
						// The task stays registered until the last packet, the one with
						// hasContinue false. The callback still fires for every packet, the last
						// one included.
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
						}
						rpcCallback.discoverNetworkCallBack(result);
					} else if (requestId == RpcJsonParm.IdJoinNetwork) {
						joinNetworkReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.joinNetworkCallBack(joinNetworkReturn.get());
					} else if (requestId == RpcJsonParm.IdScanEndpoint) {
						RepScanEndPoint result = gson.fromJson(resp, RepScanEndPoint.class);
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
						}
						rpcCallback.scanEndpointCallBack(result);
					} else if (requestId == RpcJsonParm.IdSinglePingNode) {
						// No callback is made here; the result is only published through
						// pingSingleNodeResult.
						pingSingleNodeResult.set(gson.fromJson(resp, RepPingNode.class));
					} else if (requestId == RpcJsonParm.IdPingNode) {
						RepPingNode result = gson.fromJson(resp, RepPingNode.class);
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
							// The last packet of a multi-packet ping is also published through
							// pingSingleNodeResult, so readers of that field see the final packet
							// of either kind of ping.
							pingSingleNodeResult.set(result);
						}
	
						rpcCallback.pingNodeCallBack(result);
					} else if (requestId == RpcJsonParm.IdLeaveIpGw) {
						leaveIpGwReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.leaveIpGwCallBack(leaveIpGwReturn.get());
					} else if (requestId == RpcJsonParm.IdPermitJoin) {
						permitJoinReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.permitJoinCallBack(permitJoinReturn.get());
					} else if (requestId == RpcJsonParm.IdBind) {
						bindReturn.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.bindCallBack(bindReturn.get());
					} else if (requestId == RpcJsonParm.IdConfigReport) {
						System.err.println("===========configureReport  begin timeout =======");
						RepCommonResult commonresult = gson.fromJson(resp, RepCommonResult.class);
						// The reply carries no address, so the address mode, address and endpoint
						// are copied from the original request. The cast must match the request
						// type stored for this id; a mismatch throws, is caught at the bottom, and
						// the callback is skipped.
						ReqConfigReport req = (ReqConfigReport) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						commonresult.getResult().setEntity(rsn);
						configureReportReturn.set(commonresult);
						System.err.println("===========configureReport  block return =======");
			
						System.err.println("===========configureReport  sleep will over =======");
							
						rpcCallback.configReportCallBack(configureReportReturn.get());
							
						System.err.println("===========configureReport  nonblock return =======");
					} else if (requestId == RpcJsonParm.IdIdentify) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqIdentify req = (ReqIdentify) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						result.getResult().setEntity(rsn);
						identifyReturn.set(result);
						rpcCallback.identifyCallBack(identifyReturn.get());
					} else if (requestId == RpcJsonParm.IdAddGroup) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqAddGroup req = (ReqAddGroup) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getNwkAddr());
						rsn.setEpId(req.getParams().getEpId());
						// Group and scene requests carry nwkAddr and epId instead of an entity, so
						// the address mode is always set to 2 here.
						rsn.setAddrMode(2);
						result.getResult().setEntity(rsn);
						addGroupReturn.set(result);
						rpcCallback.addGroupCallBack(addGroupReturn.get());
					} else if (requestId == RpcJsonParm.IdDeleteGroup) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqDeleteGroup req = (ReqDeleteGroup) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getNwkAddr());
						rsn.setEpId(req.getParams().getEpId());
						rsn.setAddrMode(2);
						result.getResult().setEntity(rsn);
						deleteGroupReturn.set(result);
						rpcCallback.deleteGroupCallBack(deleteGroupReturn.get());
					} else if(requestId == RpcJsonParm.IdAddScene){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqAddScene req = (ReqAddScene) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getNwkAddr());
						rsn.setEpId(req.getParams().getEpId());
						rsn.setAddrMode(2);
						result.getResult().setEntity(rsn);
						addSceneReturn.set(result);
						rpcCallback.addSceneCallBack(addSceneReturn.get());
					} else if(requestId == RpcJsonParm.IdDeleteScene){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqDeleteRecallScene req = (ReqDeleteRecallScene) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getNwkAddr());
						rsn.setEpId(req.getParams().getEpId());
						rsn.setAddrMode(2);
						result.getResult().setEntity(rsn);
						deleteSceneReturn.set(result);
						rpcCallback.deleteSceneCallBack(deleteSceneReturn.get());
					} else if(requestId == RpcJsonParm.IdRecallScene){
						recallSceneResult.set(gson.fromJson(resp, RepCommonResult.class));
						rpcCallback.recallSceneCallBack(recallSceneResult.get());
					} else if(requestId == RpcJsonParm.IdSceneOperate){
						RepSceneOpreate result = gson.fromJson(resp, RepSceneOpreate.class);
						// The reply is tagged with the scene id from the request, turned into a
						// string.
						result.setSceneId(String.valueOf(((ReqSceneOperate)task.getReqInfo()).getParams().getAppScnId()));
						sceneOperateResult.set(result);
						rpcCallback.sceneOperateCallBack(sceneOperateResult.get());
					} else if(requestId == RpcJsonParm.IdScanScene){
						RepScanScene result = gson.fromJson(resp, RepScanScene.class);
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
						}
						rpcCallback.scanSceneCallBack(result);
					} else if (requestId == RpcJsonParm.IdGetOnOff) {
						RepGetOnOff result = gson.fromJson(resp, RepGetOnOff.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						getOnOffReturn.set(result);
						rpcCallback.getOnOffCallBack(getOnOffReturn.get());
					} else if (requestId == RpcJsonParm.IdSetOnOffTog) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqOnOffTog req = (ReqOnOffTog) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						setOnOffTogReturn.set(result);
						rpcCallback.setOnOffTogCallBack(setOnOffTogReturn.get());
					} else if (requestId == RpcJsonParm.IdGetLevel) {
						RepOnLevel result = gson.fromJson(resp, RepOnLevel.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						getLevelReturn.set(result);
						rpcCallback.getLevelCallBack(getLevelReturn.get());
					} else if (requestId == RpcJsonParm.IdSetOnLevel) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqOnLevel req = (ReqOnLevel) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						// This result goes only to the callback and is not stored in any holder
						// field.
						rpcCallback.setOnLevelCallBack(result);
					} else if (requestId == RpcJsonParm.IdResetZNP) {
						// Stored only; no callback is made for this reply.
						resetZNPReturn.set(gson.fromJson(resp, RepCommonResult.class));
					} else if (requestId == RpcJsonParm.IdSetLocationDescriptor) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqLocationDescriptor req = (ReqLocationDescriptor) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						// Stored only, with the request's address attached; no callback is made.
						setLocationDescriptorReturn.set(result);
					} else if (requestId == RpcJsonParm.IdRemoveBindOnNode) {
						// Stored only; no callback is made.
						removeBindOnNodeReturn.set(gson.fromJson(resp, RepCommonResult.class));
					} else if (requestId == RpcJsonParm.IdMoveto) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqMoveTo req = (ReqMoveTo) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						moveToReturn.set(result);
						rpcCallback.moveToCallBack(moveToReturn.get());
					} else if (requestId == RpcJsonParm.IdMove) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqMove req = (ReqMove) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						moveReturn.set(result);
						rpcCallback.moveCallBack(moveReturn.get());
					} else if (requestId == RpcJsonParm.IdStop) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						stopReturn.set(result);
						rpcCallback.stopCallBack(stopReturn.get());
					} else if (requestId == RpcJsonParm.IdGetLevelRuntime) {
						RepLevelRuntime result = gson.fromJson(resp, RepLevelRuntime.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						getLevelRuntimeReturn.set(result);
						rpcCallback.getLevelRuntimeCallBack(getLevelRuntimeReturn.get());
					} else if (requestId == RpcJsonParm.IdSetLevelRuntime) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqLevelRuntime req = (ReqLevelRuntime) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						setLevelRuntimeReturn.set(result);
						rpcCallback.setLevelRuntimeCallBack(setLevelRuntimeReturn.get());
					} else if(requestId == RpcJsonParm.IdGetIrInfo){
						RepGetIrInfo result = gson.fromJson(resp, RepGetIrInfo.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						result.getResult().setEntity(rsn);
						getIrInfoReturn.set(result);
						rpcCallback.getIrInfoCallBack(getIrInfoReturn.get());
					} else if(requestId == RpcJsonParm.IdSetIrInfo){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqSetIrInfo req = (ReqSetIrInfo) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						setIrInfoReturn.set(result);
						rpcCallback.setIrInfoCallBack(setIrInfoReturn.get());
					} else if(requestId == RpcJsonParm.IdSendIrCode){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqSendIrCode req = (ReqSendIrCode) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						sendIrCodeReturn.set(result);
						rpcCallback.sendIrCodeCallBack(sendIrCodeReturn.get());
					} else if(requestId == RpcJsonParm.IdStoreIrCode){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqStoreIrCode req = (ReqStoreIrCode) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						storeIrCodeReturn.set(result);
						rpcCallback.storeIrCodeCallBack(storeIrCodeReturn.get());
					} else if(requestId == RpcJsonParm.IdRetrieveIrCode){
						RepRetrieveIrCode result = gson.fromJson(resp, RepRetrieveIrCode.class);
						ReqRetrieveIrCode req = (ReqRetrieveIrCode) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						retriveIrCodeReturn.set(result);
						rpcCallback.retrieveIrCodeCallBack(retriveIrCodeReturn.get());
					} else if(requestId == RpcJsonParm.IdLearnIrCode){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqLearnIrCode req = (ReqLearnIrCode) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						learnIrCodeReturn.set(result);
						rpcCallback.learnIrCodeCallBack(learnIrCodeReturn.get());
					} else if (requestId == RpcJsonParm.IdGetIrSign) {
						RepIrSignature result = gson.fromJson(resp, RepIrSignature.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						result.getResult().setEntity(rsn);
						getIrSignatureReturn.set(result);
						rpcCallback.getIrSignatureCallBack(getIrSignatureReturn.get());
					} else if(requestId == RpcJsonParm.IdClearIrCode){
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqCommonParam req = (ReqCommonParam) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						result.getResult().setEntity(rsn);
						clearIrCodeReturn.set(result);
						rpcCallback.clearIrCodeCallBack(clearIrCodeReturn.get());
					} else if (requestId == RpcJsonParm.IdSYSReboot) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						// Stored only; no callback is made.
						sysRebootReturn.set(result);
					} else if (requestId == RpcJsonParm.IdScanBatteryStatus) {
						RepGetBatteryStatus result = gson.fromJson(resp, RepGetBatteryStatus.class);
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
						}
						rpcCallback.getBatteryStatusCallBack(result);
					} else if (requestId == RpcJsonParm.IdFindRemoteController) {
						RepFindRemoteController result = gson.fromJson(resp, RepFindRemoteController.class);
						rpcCallback.findRemoteControllerCallBack(result);
					} else if (requestId == RpcJsonParm.IdSetButtonConfig) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqSetButtonConfig req = (ReqSetButtonConfig) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						result.getResult().setEntity(rsn);
						setButtonConfigReturn.set(result);
						// The callback gets only the inner result, not the whole reply.
						rpcCallback.setButtonConfigCallBack(setButtonConfigReturn.get().getResult());
					} else if (requestId == RpcJsonParm.IdOperSch) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						// The original request is attached so the callback can see which scheduler
						// operation this answers.
						result.setRequest(task.getReqInfo());
						operSchedulerReturn.set(result);
						rpcCallback.operScheduleCallBack(operSchedulerReturn.get());
					} else if (requestId == RpcJsonParm.IdSchStatus) {
						getSchedulerStatusReturn.set(gson.fromJson(resp, RepGetStatusInfo.class));
						rpcCallback.getSchedulerStatusCallBack(getSchedulerStatusReturn.get());
					} else if (requestId == RpcJsonParm.IdDownloadFile) {
						RepFile infoRpc = gson.fromJson(resp, RepFile.class);
						ResultFile _resultFile = infoRpc.getResult();
    				
						// Download content builds up across replies in resultFile. The
						// empty-string start stops Java string concatenation from putting "null"
						// in front; for example, packets "ab" then "cd" give "abcd".
						resultFile.setMoreData(_resultFile.isMoreData());
						if (resultFile.getContent() == null) {
							resultFile.setContent("");
						}
						resultFile.setContent(resultFile.getContent() + _resultFile.getContent());
						infoRpc.setResult(resultFile);
						rpcCallback.downloadFileCallBack(infoRpc);
					} else if (requestId == RpcJsonParm.IdFileBegin) {
						// file begin
						fileBeginReturn = gson.fromJson(resp, RepFileBegin.class);
						ReqFileBegin req = (ReqFileBegin) task.getReqInfo();
						// A direction that matches neither value changes no state, but
						// fileBeginCallBack below still fires.
						if (download.equals(req.getParams().getDirection())) {
							// 下载文件
							if(fileBeginReturn.getResult().getRetCode() == 0 && fileBeginReturn != null && !fileBeginReturn.isTimeout()) {
								isDownloadFileIng = true;
								isFileBeginIng = false;
							}else {
								isDownloadFileIng = false;
								isFileBeginIng = false;
								downloadThread = null;
							}
							//每次下载前，必须初始化一下，防止上一次下载文件的内容没清空
							resultFile = new ResultFile();
						} else if (upload.equals(req.getParams().getDirection())) {
							// 上传文件
							if(fileBeginReturn.getResult().getRetCode() == 0 && fileBeginReturn != null && !fileBeginReturn.isTimeout()) {
								isUploadFileIng = true;
								isFileBeginIng = false;
							}else {
								isUploadFileIng = false;
								isFileBeginIng = false;
			        		
								// A failed upload begin is turned into a failed fileApply result
								// with the same retCode and timeout flag. It is stored in
								// uploadFileReturn, where a normal upload result would also end
								// up.
								RepFileApply rfa = new RepFileApply();//用失败结果构造一个fileApply
								rfa.setTimeout(fileBeginReturn.isTimeout());
								ResultFileApply result = new ResultFileApply();
								result.setRetCode(fileBeginReturn.getResult().getRetCode());
								rfa.setResult(result);
								uploadFileReturn.set(rfa);

								uploadThread = null;
							}
						}
						rpcCallback.fileBeginCallBack(fileBeginReturn);
					} else if (requestId == RpcJsonParm.IdFileSendData) {
						// file send data
						fileSendDataReturn = gson.fromJson(resp, RepCommonResult.class);
						// The callback runs before the flags change, so it sees the upload state
						// as it was before this reply.
						rpcCallback.fileSendDataCallBack(fileSendDataReturn);
						if(fileSendDataReturn.getResult().getRetCode() == 0 && fileSendDataReturn != null && !fileSendDataReturn.isTimeout()) {
							isFileSendDataIng = false;
						}else {
							isUploadFileIng = false;
							isFileSendDataIng = false;
			        		
							// As with a failed begin, a failed send ends the upload with a made-up
							// fileApply carrying this reply's retCode and timeout flag.
							RepFileApply rfa = new RepFileApply();//用失败结果构造一个fileApply
							rfa.setTimeout(fileSendDataReturn.isTimeout());
							ResultFileApply result = new ResultFileApply();
							result.setRetCode(fileSendDataReturn.getResult().getRetCode());
							rfa.setResult(result);
							uploadFileReturn.set(rfa);

							uploadThread = null;
						}
					} else if (requestId == RpcJsonParm.IdFileRecvData) {
						// file recv data
						fileRecvDataReturn = gson.fromJson(resp, RepFile.class);
						
						/**每次下载后，回调一次，让用户知道下载进度**/
						if (isDownloadFileIng) {
							
							// Read before any callback runs; every packet but the last has
							// moreData true, and this value alone decides whether the download is
							// finished below.
							boolean isMoreData = fileRecvDataReturn.getResult().isMoreData();//前一个包，后一个包，都有MoreData=true 的状态，只有最后一个包的MoreData =false
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);
							
							// The reply is parsed a second time so that infoRpc is a separate
							// object from the one already handed to fileRecvDataCallBack. Swapping
							// in the accumulated buffer therefore leaves the progress packet
							// untouched.
							RepFile infoRpc = gson.fromJson(resp, RepFile.class);
							ResultFile _resultFile = infoRpc.getResult();
    							
							resultFile.setMoreData(_resultFile.isMoreData());
							if (resultFile.getContent() == null) {
								resultFile.setContent("");
							}
							
							resultFile.setContent(resultFile.getContent() + _resultFile.getContent());
							resultFile.setLength(resultFile.getLength());
							infoRpc.setResult(resultFile);
	    						
							// 如果某一个包下载失败，则把变量全部设置到未开始下载的状态
							if (fileRecvDataReturn.getResult().getRetCode() != 0 ||  (fileSendDataReturn != null && fileSendDataReturn.isTimeout())) {
								isDownloadFileIng = false;
								isFileRecvDataIng = false;
								resultFile = new ResultFile();
								downloadThread = null;
							}
							
							// Only the last packet delivers the whole joined content. After that
							// the buffer and the download state are reset for the next transfer.
							if (!isMoreData) {
								//解析好了所有返回的包后，直接告知用户，文件已经下载完成 
								rpcCallback.downloadFileCallBack(infoRpc);
								resultFile = new ResultFile();
								downloadThread = null;
								isDownloadFileIng = false;
							}
						}

						// This flag is cleared for every recv-data reply, even when no download is
						// active and the packet is otherwise ignored.
						isFileRecvDataIng = false;
					} else if (requestId == RpcJsonParm.IdFileApply) {
						// file apply
						fileApplyReturn = gson.fromJson(resp, RepFileApply.class);
						// A fileApply reply ends the upload whatever its retCode; the caller has
						// to check the result.
						uploadFileReturn.set(fileApplyReturn);
						isFileApplyIng = false;
						/**每次上传后，回调一次，让用户知道上传进度**/
						rpcCallback.fileApplyCallBack(fileApplyReturn);
						isUploadFileIng = false;
						uploadThread = null;
					}

				}
			}

		} catch (Exception e) {
			// An exception while handling one message is swallowed, so the reader keeps going;
			// only that message's callback is lost.
			e.printStackTrace();
			log(e);
		}
	}

	private String fileType; // 用于区分普通文件还是schedule

	/**
	 * Buffer that collects download content; at each reset it is replaced with a new object rather
	 * than cleared.
	 */
	private ResultFile resultFile = new ResultFile();

	/**
	 * Compared with the direction in the file-begin request to tell downloads from uploads.
	 */
	private String download = "download";
	private String upload = "upload";

	private Thread downloadThread;
	private Thread uploadThread;

	RepCommonResult authenReturn;
	boolean isFileBeginIng;
	RepFileBegin fileBeginReturn;
	boolean isFileSendDataIng;
	RepCommonResult fileSendDataReturn;
	boolean isFileRecvDataIng;
	RepFile fileRecvDataReturn;
	boolean isDownloadFileIng;
	boolean isUploadFileIng;
	boolean isFileApplyIng;
	RepFileApply fileApplyReturn;
	
	/**
	 * Each holder keeps the latest reply of one request kind. A new reply overwrites the old one,
	 * and a holder stays null until its first reply arrives.
	 */
	AtomicReference<RepGetIpGwInfo> getIpGwInfoReturn = new AtomicReference<RepGetIpGwInfo>();
	AtomicReference<RepCommonResult> sysRebootReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepGetCoexInfo> getCoexInfoReturn= new AtomicReference<RepGetCoexInfo>();
	AtomicReference<RepCommonResult> subscribeEventReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> unSubscribeEventReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> resetZNPReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> removeBindOnNodeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> setLocationDescriptorReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> cancelLastRequestReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepFileApply> uploadFileReturn= new AtomicReference<RepFileApply>();
	AtomicReference<RepCommonResult> createNetworkReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> joinNetworkReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepPingNode> pingSingleNodeResult= new AtomicReference<RepPingNode>();
	AtomicReference<RepCommonResult> leaveIpGwReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> permitJoinReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> bindReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> configureReportReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> identifyReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> addGroupReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> deleteGroupReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> addSceneReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> deleteSceneReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> recallSceneResult= new AtomicReference<RepCommonResult>();
	AtomicReference<RepSceneOpreate> sceneOperateResult= new AtomicReference<RepSceneOpreate>();
	AtomicReference<RepGetOnOff> getOnOffReturn= new AtomicReference<RepGetOnOff>();
	AtomicReference<RepCommonResult> setOnOffTogReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepOnLevel> getLevelReturn= new AtomicReference<RepOnLevel>();
	AtomicReference<RepCommonResult> moveToReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> moveReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> stopReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepLevelRuntime> getLevelRuntimeReturn= new AtomicReference<RepLevelRuntime>();
	AtomicReference<RepCommonResult> setLevelRuntimeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepGetIrInfo> getIrInfoReturn= new AtomicReference<RepGetIrInfo>();
	AtomicReference<RepCommonResult> setIrInfoReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> sendIrCodeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> storeIrCodeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepRetrieveIrCode> retriveIrCodeReturn= new AtomicReference<RepRetrieveIrCode>();
	AtomicReference<RepCommonResult> learnIrCodeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepIrSignature> getIrSignatureReturn= new AtomicReference<RepIrSignature>();
	AtomicReference<RepCommonResult> clearIrCodeReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> setButtonConfigReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> operSchedulerReturn= new AtomicReference<RepCommonResult>();
	AtomicReference<RepGetStatusInfo> getSchedulerStatusReturn= new AtomicReference<RepGetStatusInfo>();

}
