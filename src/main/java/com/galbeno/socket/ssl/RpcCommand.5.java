package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.galbeno.socket.bean.ParamConfigReport;
import com.galbeno.socket.bean.ParamGroup;
import com.galbeno.socket.bean.ParamIdentify;
import com.galbeno.socket.bean.ParamScanScene;
import com.galbeno.socket.bean.ParamScene;
import com.galbeno.socket.bean.ParamSceneExt;
import com.galbeno.socket.bean.ParamSceneOperate;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.ParamSimpleScene;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ReqAddGroup;
import com.galbeno.socket.bean.ReqAddScene;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqConfigReport;
import com.galbeno.socket.bean.ReqDeleteGroup;
import com.galbeno.socket.bean.ReqDeleteRecallScene;
import com.galbeno.socket.bean.ReqIdentify;
import com.galbeno.socket.bean.ReqScanScene;
import com.galbeno.socket.bean.ReqSceneOperate;
import com.galbeno.socket.bean.ResultScanScene;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.ssl.test.SslTest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends JSON-RPC 2.0 requests over SslSocketKit. Each call takes a new transId, records an RpcTask
 * under that id in listTask, then sends. Replies are looked up again by the same id. Each blocking
 * call waits on its own AtomicReference field.
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {

	public static boolean isDebug = false;

	private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();

	/**
	 * Static, so ids are shared by every instance. It is pre-incremented, so the first request
	 * carries 1.
	 */
	private static int transId = 0;

	private int transIdCanCancel = -1;

	AtomicReference<RepCommonResult> configureReportReturn = new AtomicReference<RepCommonResult>();

	/**
	 * 功能: 配置一个属性的上报
	 *
	 * @param nwkaddr
	 *            D 设备的网络地址
	 * @param epId
	 * @param clusterId
	 * @param attrId
	 * @param minInterval
	 * @param maxInterval
	 * @param reportThresh
	 * @param isBlock
	 */
	public synchronized RepCommonResult configureReport(Integer nwkaddr, Integer epId, Integer clusterId, Integer attrId, Integer minInterval, Integer maxInterval, Integer reportThresh, boolean isBlock) {
        System.err.println("===========configureReport  begin         =======");
		// Cleared first so that a result left over from an earlier call is not returned as this
		// call's reply.
		configureReportReturn.set(null);

		ParamSimpleNetwork sn = new ParamSimpleNetwork();
		// configureReport always sends address mode 2. identify instead passes the caller's
		// addrMode through.
		sn.setAddrMode(2);
		sn.setAddr(nwkaddr);
		sn.setEpId(epId);

		ParamConfigReport param = new ParamConfigReport();
		param.setEntity(sn);
		param.setClusterId(clusterId);
		param.setAttrId(attrId);
		param.setMinInterval(minInterval);
		param.setMaxInterval(maxInterval);
		param.setReportThresh(reportThresh);

		ReqConfigReport req = new ReqConfigReport();
		req.setParams(param);
		req.setMethod("RPC_ZCL_CFG_Report");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdConfigReport, nwkaddr, epId, req);
		// Registered before sending so the task can already be found by transId when the reply is
		// looked up.
		listTask.add(rpcTask);
		if (!isDebug) {
              System.err.println("===========configureReport  begin sendSocketData =======");
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            System.err.println("===========configureReport  end sendSocketData =======");
			int i =0;
			if (isBlock) {
				// Loops until something else stores a non-null result, with no limit on how long
				// it waits. With isBlock false, the return value is whatever the reference holds
				// right after sending, which may be null.
				while (configureReportReturn.get() == null) {
					System.err.print("===========configureReport begin sleep   ");
					sleep();
					System.err.println("..............  end sleep no response =======>>  "+i);
					i++;
				}
			}
            System.err.println("===========configureReport  over         =======");
		} else {
			// test
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			// In debug mode the reply is built locally by SslTest. The matching task is removed,
			// and the entity from the stored request is copied into the result before the callback
			// runs. If no task matches the transId, no callback is made.
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqConfigReport reqtemp = (ReqConfigReport) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddrMode(reqtemp.getParams().getEntity().getAddrMode());
				rsn.setAddr(reqtemp.getParams().getEntity().getAddr());
				rsn.setEpId(reqtemp.getParams().getEntity().getEpId());
				aaa.getResult().setEntity(rsn);
				rpcCallback.configReportCallBack(aaa);
			}
		}
		// Null when no reply has been stored yet, for example in debug mode unless the callback
		// sets it.
		return configureReportReturn.get();
	}

	AtomicReference<RepCommonResult> identifyReturn = new AtomicReference<RepCommonResult>();

	public synchronized RepCommonResult identify(Integer nwkAddr, Integer epId, Integer addrMode, Integer duration, boolean isBlock) {
		identifyReturn.set(null);

		ParamIdentify param = new ParamIdentify();
		ParamSimpleNetwork sn = new ParamSimpleNetwork();
		sn.setEpId(epId);
		sn.setAddr(nwkAddr);
		sn.setAddrMode(addrMode);
		param.setEntity(sn);
		param.setDuration(duration);

		ReqIdentify req = new ReqIdentify();
		req.setParams(param);
		req.setMethod("RPC_ZCL_Identify");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdIdentify, nwkAddr, epId, req);
		listTask.add(rpcTask);
		if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (identifyReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqIdentify reqtemp = (ReqIdentify) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddrMode(reqtemp.getParams().getEntity().getAddrMode());
				rsn.setAddr(reqtemp.getParams().getEntity().getAddr());
				rsn.setEpId(reqtemp.getParams().getEntity().getEpId());
				aaa.getResult().setEntity(rsn);
				rpcCallback.identifyCallBack(aaa);
			}
		}
		return identifyReturn.get();
	}

	AtomicReference<RepCommonResult> addGroupReturn = new AtomicReference<RepCommonResult>();

	/**
	 * 增加组名
	 * 
	 * @param nwkAddr
	 * @param epId
	 * @param groupId
	 * @param isBlock
	 */
	public synchronized RepCommonResult addGroup(Integer nwkAddr, Integer epId, Integer groupId, boolean isBlock) {
		addGroupReturn.set(null);

		ParamGroup param = new ParamGroup();
		param.setNwkAddr(nwkAddr);
		param.setEpId(epId);
		param.setGrpId(groupId);

		ReqAddGroup req = new ReqAddGroup();

		req.setParams(param);
		req.setMethod("RPC_ZCL_Add_GRP");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdAddGroup, nwkAddr, epId, req);
		listTask.add(rpcTask);
		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (addGroupReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqAddGroup reqt = (ReqAddGroup) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddr(reqt.getParams().getNwkAddr());
				rsn.setEpId(reqt.getParams().getEpId());
				// The copied-back entity always gets address mode 2, because ParamGroup carries no
				// address mode of its own.
				rsn.setAddrMode(2);
				aaa.getResult().setEntity(rsn);
				rpcCallback.addGroupCallBack(aaa);
			}
		}
		return addGroupReturn.get();
	}

	AtomicReference<RepCommonResult> deleteGroupReturn = new AtomicReference<RepCommonResult>();

	/**
	 * 删除组
	 * 
	 * @param nwkAddr
	 * @param epId
	 * @param groupId
	 * @param deleteAllGrp
	 * @param isBlock
	 */
	public synchronized RepCommonResult deleteGroup(Integer nwkAddr, Integer epId, Integer groupId, boolean deleteAllGrp, boolean isBlock) {
		deleteGroupReturn.set(null);

		ParamGroup param = new ParamGroup();
		param.setEpId(epId);
		param.setNwkAddr(nwkAddr);
		param.setGrpId(groupId);
		param.setDeleteAllGrp(deleteAllGrp);

		ReqDeleteGroup req = new ReqDeleteGroup();

		req.setParams(param);
		req.setMethod("RPC_ZCL_Delete_GRP");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdDeleteGroup, nwkAddr, epId, req);
		listTask.add(rpcTask);
		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (deleteGroupReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqDeleteGroup reqt = (ReqDeleteGroup) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddr(reqt.getParams().getNwkAddr());
				rsn.setEpId(reqt.getParams().getEpId());
				rsn.setAddrMode(2);
				aaa.getResult().setEntity(rsn);
				rpcCallback.deleteGroupCallBack(aaa);
			}
		}
		return deleteGroupReturn.get();
	}

	AtomicReference<RepCommonResult> addSceneReturn = new AtomicReference<RepCommonResult>();

	/**
	 * @param nwkAddr
	 * @param epId
	 * @param grpId
	 * @param scnId
	 * @param transTime
	 * @param scnName
	 * @param clusterIdList
	 * @param attrValueList
	 * @param isBlock
	 */
	public synchronized RepCommonResult addScene(Integer nwkAddr, Integer epId, Integer grpId, Integer scnId, Integer transTime, String scnName, List<Integer> clusterIdList,
			List<Integer> attrValueList, boolean isBlock) {
		addSceneReturn.set(null);

		List<ParamSceneExt> scnExt = new ArrayList<ParamSceneExt>();
		// If either list is null or empty, an empty extension list is sent. Values are read by the
		// same index as the cluster ids, so attrValueList must be at least as long as
		// clusterIdList.
		if (clusterIdList != null && attrValueList != null && clusterIdList.size() > 0 && attrValueList.size() > 0) {

			// _cid starts at -1 so the first non-0xfc00 entry always opens a new extension.
			// Example: clusters [0x0006, 0xfc00, 0x0008, 0x0008, 0x0006] with values [1, 9, 50,
			// 60, 0] give [0xfc00:[9]], [0x0006:[1]], [0x0008:[50, 60]], [0x0006:[0]]. Only
			// neighbouring entries are merged.
			Integer _cid = -1;
			List<Integer> listAttrValue = null;
			int i = 0;

			// cluster 0xfc00 entries each get their own extension, placed first
			for (i = 0; i < clusterIdList.size(); i++) {
				if (clusterIdList.get(i).equals(0xfc00)) {
					ParamSceneExt psext = new ParamSceneExt();
					psext.setClusterId(clusterIdList.get(i));
					listAttrValue = new ArrayList<Integer>();
					listAttrValue.add(attrValueList.get(i));
					psext.setAttrValue(listAttrValue);
					scnExt.add(psext);
				}
			}

			// consecutive entries of the same cluster are grouped into one extension
			ParamSceneExt psext = null;
			for (i = 0; i < clusterIdList.size(); i++) {
				if (!clusterIdList.get(i).equals(0xfc00)) {
					if (!clusterIdList.get(i).equals(_cid)) {
						_cid = clusterIdList.get(i);
						// The previous group is stored only when a different cluster starts, so
						// its value list is complete at that point.
						if (psext != null) {
							psext.setAttrValue(listAttrValue);
							scnExt.add(psext);
						}
						listAttrValue = new ArrayList<Integer>();
						listAttrValue.add(attrValueList.get(i));

						psext = new ParamSceneExt();
						psext.setClusterId(_cid);
					} else {
						listAttrValue.add(attrValueList.get(i));
					}
				}
			}
			// The last open group is only flushed here, after the loop has finished.
			if (psext != null) {
				psext.setAttrValue(listAttrValue);
				scnExt.add(psext);
			}
		}

		ParamScene param = new ParamScene();
		param.setEpId(epId);
		param.setNwkAddr(nwkAddr);
		param.setGrpId(grpId);
		param.setScnId(scnId);
		param.setTransTime(transTime);
		param.setScnName(scnName);
		param.setScnExt(scnExt);

		ReqAddScene req = new ReqAddScene();

		req.setParams(param);
		req.setMethod("RPC_ZCL_Add_SCN");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdAddScene, nwkAddr, epId, req);
		listTask.add(rpcTask);
		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (addSceneReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqAddScene reqt = (ReqAddScene) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddr(reqt.getParams().getNwkAddr());
				rsn.setEpId(reqt.getParams().getEpId());
				rsn.setAddrMode(2);
				aaa.getResult().setEntity(rsn);
				rpcCallback.addSceneCallBack(aaa);
			}

		}
		return addSceneReturn.get();
	}

	AtomicReference<RepCommonResult> deleteSceneReturn = new AtomicReference<RepCommonResult>();

	/**
	 * @param nwkAddr
	 * @param epId
	 * @param grpId
	 * @param scnId
	 * @param deleteAllScn
	 * @param isBlock
	 */
	public synchronized RepCommonResult deleteScene(Integer nwkAddr, Integer epId, Integer grpId, Integer scnId, boolean deleteAllScn, boolean isBlock) {
		deleteSceneReturn.set(null);

		ParamSimpleScene param = new ParamSimpleScene();

		param.setEpId(epId);
		param.setNwkAddr(nwkAddr);
		param.setGrpId(grpId);
		param.setScnId(scnId);
		param.setDeleteAllScn(deleteAllScn);

		ReqDeleteRecallScene req = new ReqDeleteRecallScene();

		req.setParams(param);
		req.setTransId(++transId);
		req.setMethod("RPC_ZCL_Delete_SCN");
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdDeleteScene, nwkAddr, epId, req);
		listTask.add(rpcTask);
		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (deleteSceneReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test

			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if (task != null) {
				deleteRpcTask(aaa.getTransId());
				ReqDeleteRecallScene reqt = (ReqDeleteRecallScene) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddr(reqt.getParams().getNwkAddr());
				rsn.setEpId(reqt.getParams().getEpId());
				rsn.setAddrMode(2);
				aaa.getResult().setEntity(rsn);
				rpcCallback.deleteSceneCallBack(aaa);
			}
		}
		return deleteSceneReturn.get();
	}

	AtomicReference<RepCommonResult> recallSceneResult = new AtomicReference<RepCommonResult>();

	/**
	 * @param grpId
	 * @param scnId
	 * @param isBlock
	 */
	public synchronized RepCommonResult recallScene(Integer grpId, Integer scnId, boolean isBlock) {

		recallSceneResult.set(null);

		ParamSimpleScene param = new ParamSimpleScene();
		param.setGrpId(grpId);
		param.setScnId(scnId);

		ReqDeleteRecallScene req = new ReqDeleteRecallScene();
		req.setParams(param);
		req.setTransId(++transId);
		req.setMethod("RPC_ZCL_Recall_SCN");
		req.setJsonrpc("2.0");

		// Recall tasks carry no network address or endpoint, only the request.
		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdRecallScene, req);
		listTask.add(rpcTask);

		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (recallSceneResult.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult result = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if (task != null) {
				deleteRpcTask(result.getTransId());
				rpcCallback.recallSceneCallBack(result);
			}
		}
		return recallSceneResult.get();
	}

	AtomicReference<RepSceneOpreate> sceneOperateResult = new AtomicReference<RepSceneOpreate>();

	public synchronized RepSceneOpreate sceneOperate(Integer appScnId, Integer status, Integer operate, Integer grpOperate, Integer grpId, Integer scnId, boolean isBlock) {

		sceneOperateResult.set(null);

		ParamSceneOperate param = new ParamSceneOperate();
		param.setAppScnId(appScnId);
		param.setStatus(status);
		param.setGrpId(grpId);
		// A null scnId is sent as -1.
		param.setScnId(scnId == null ? Integer.valueOf(-1) : scnId);
		param.setOperate(operate);
		param.setGrpOperate(grpOperate);

		ReqSceneOperate req = new ReqSceneOperate();
		req.setParams(param);
		req.setTransId(++transId);
		req.setMethod("RPC_APPSCN_Operate");
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdSceneOperate, req);
		listTask.add(rpcTask);

		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (sceneOperateResult.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepCommonResult result = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if (task != null) {
				deleteRpcTask(result.getTransId());
				rpcCallback.sceneOperateCallBack(result);
			}
		}
		return sceneOperateResult.get();
	}

	/**
	 * 功能: 扫描多个设备组场景
	 * 
	 * @param listEp
	 *            EP最大数50
	 */

	public synchronized void scanGrpScene(List<ParamSimpleNetwork> listEp) {
		// A null list or one with more than 50 entries sends nothing. In that case the callback
		// gets a result with retCode -70003, and its transId is never set. An empty list is still
		// sent.
		if (!(listEp == null || listEp.size() > 50)) {

			// This sets address mode 2 on the caller's own list entries.
			for (ParamSimpleNetwork psn : listEp)
				psn.setAddrMode(2);

			transIdCanCancel = RpcJsonParm.IdScanScene;

			ReqScanScene req = new ReqScanScene();
			ParamScanScene param = new ParamScanScene();
			param.setEntityList(listEp);

			req.setParams(param);
			req.setTransId(++transId);
			req.setMethod("RPC_ZCL_Scan_GRP_SCN");
			req.setJsonrpc("2.0");

			// 5 * 60 * 1000 + 2 * 1000 = 302,000 ms, that is 5 minutes plus 2 seconds. No network
			// address or endpoint is given because the request covers several endpoints.
			RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdScanScene, null, null, req, 5 * 60 * 1000 + 2 * 1000);
			listTask.add(rpcTask);

			if (!isDebug) {
				// There is no blocking here. Scan results reach the caller only through
				// scanSceneCallBack.
				SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			} else {

				// test
				RepScanScene result;
				result = SslTest.repScanScene(gson.toJson(req));
				// The debug run delivers two replies. The first keeps the task and resets its
				// start time. The second, the last one, removes the task.
				RpcTask task = getRpcTask(result.getTransId());
				if (task != null) {
					task.setStartTime(new Date(System.currentTimeMillis()));
					rpcCallback.scanSceneCallBack(result);
				}
				result = SslTest.repScanSceneLast(gson.toJson(req));
				if (getRpcTask(result.getTransId()) != null) {
					deleteRpcTask(result.getTransId());
					rpcCallback.scanSceneCallBack(result);
				}
			}
		} else {
			RepScanScene rep = new RepScanScene();
			ResultScanScene result = new ResultScanScene();
			result.setRetCode(-70003);
			rep.setResult(result);
			rpcCallback.scanSceneCallBack(rep);
		}
	}

	AtomicReference<RepGetOnOff> getOnOffReturn = new AtomicReference<RepGetOnOff>();

	public synchronized RepGetOnOff getOnOff(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
		getOnOffReturn.set(null);

		ReqCommonParam req = getReqCommonParam(addr, epId, addrMode);

		req.setTransId(++transId);
		req.setMethod("RPC_ZCL_Get_OnOff");
		req.setJsonrpc("2.0");

		RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdGetOnOff, addr, epId, req);
		listTask.add(rpcTask);

		if (!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if (isBlock) {
				while (getOnOffReturn.get() == null) {
					sleep();
				}
			}
		} else {
			// test
			RepGetOnOff result = SslTest.repGetOnOff(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if (task != null) {
				deleteRpcTask(result.getTransId());
				// The request entity is copied into the result, so the callback sees the address,
				// endpoint and mode that were asked for.
				ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
				ResultSimpleNetwork rsn = new ResultSimpleNetwork();
				rsn.setAddr(reqt.getParams().getEntity().getAddr());
				rsn.setEpId(reqt.getParams().getEntity().getEpId());
				rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
				result.getResult().setEntity(rsn);
				rpcCallback.getOnOffCallBack(result);
			}
		}
		return getOnOffReturn.get();

	}

	private Gson gson;

	private RpcCallBackIf rpcCallback;

}
