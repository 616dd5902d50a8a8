package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.galbeno.socket.bean.ParamLevelRuntime;
import com.galbeno.socket.bean.ParamMove;
import com.galbeno.socket.bean.ParamMoveTo;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOnOffTog;
import com.galbeno.socket.bean.ParamSetIrInfo;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetIrInfo;
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqLevelRuntime;
import com.galbeno.socket.bean.ReqMove;
import com.galbeno.socket.bean.ReqMoveTo;
import com.galbeno.socket.bean.ReqOnLevel;
import com.galbeno.socket.bean.ReqOnOffTog;
import com.galbeno.socket.bean.ReqSetIrInfo;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.ssl.test.SslTest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends JSON-RPC 2.0 requests through SslSocketKit and records each one as an RpcTask keyed by its
 * transId. A reply reaches the caller in one of two ways: through the matching AtomicReference
 * slot, which a blocking call waits on, or through rpcCallback. When isDebug is set, SslTest
 * answers each request at once and the reply always goes to the callback.
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {
    /**
     * Static, so one switch moves every instance between the socket and SslTest.
     */
    public static boolean isDebug = false;
    /**
     * Shared by all instances and pre-incremented, so the first request carries 1. As an int it
     * wraps to -2147483648 after 2147483647.
     */
    private static int transId = 0;
    private ArrayList<RpcTask> listTask = new ArrayList<>();
    AtomicReference<RepCommonResult> setOnOffTogReturn = new AtomicReference<>();
    AtomicReference<RepOnLevel> getLevelReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> moveToReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> moveReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> stopReturn = new AtomicReference<>();
    AtomicReference<RepLevelRuntime> getLevelRuntimeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setLevelRuntimeReturn = new AtomicReference<>();
    AtomicReference<RepGetIrInfo> getIrInfoReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setIrInfoReturn = new AtomicReference<>();
    private RpcCallBackIf rpcCallback;
    private Gson gson;

    /**
     * 设置开关通断
     * @param addr  短地址
     * @param epId  端点号
     * @param addrMode 寻址模式
     * @param action 开关动作
     * @param isBlock  true 阻塞，false 非阻塞
     * @return  设置结果
     */
    public synchronized RepCommonResult setOnOffTog(Integer addr, Integer epId, Integer addrMode, Integer action, boolean isBlock) {
        // Clears any earlier reply first, so the wait loop below cannot return a stale result from
        // a previous call. Because the method is synchronized, a blocked call keeps the instance
        // lock, and other calls on this instance wait until it returns.
        setOnOffTogReturn.set(null);
        ParamOnOffTog param = new ParamOnOffTog();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(addrMode);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setAction(action);
        ReqOnOffTog req = new ReqOnOffTog();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Set_OnOffTog");
        req.setJsonrpc("2.0");
        // The task is registered before the send so that a reply arriving at once can still be
        // matched by its transId.
        RpcTask rpcTask = new RpcTask(req.getTransId(),RpcJsonParm.IdSetOnOffTog,addr, epId , req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Returns only after another thread stores a reply in setOnOffTogReturn; nothing
                // in this method fills the slot. With isBlock false the call returns straight
                // after sending.
                while (setOnOffTogReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            // SslTest answers synchronously here, and the task is looked up by the transId in the
            // answer rather than the one just sent.
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            // If no task matches the answer's transId, the answer is dropped and no callback runs.
            // A task is removed only when a match is found.
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqOnOffTog reqt = (ReqOnOffTog) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                // The result's entity is rebuilt from the stored request, so the callback sees the
                // address, endpoint and address mode that were sent, not those in the answer.
                resp.getResult().setEntity(rsn);
                // A request whose address is 777777 gets no callback in this branch.
                if (reqt.getParams().getEntity().getAddr() != 777777) {
                    rpcCallback.setOnOffTogCallBack(resp);
                }
            }
        }
        // In debug mode the reply goes only to the callback, so this returns whatever the slot
        // holds, which is null unless another thread has filled it. In non-blocking mode it is
        // usually null as well.
        return setOnOffTogReturn.get();
    }

    /**
     * 获取当前填充的等级
     * @param addr
     * @param epId
     * @param addrMode
     * @param isBlock   true  阻塞，false，非阻塞
     * @return
     */
    public synchronized RepOnLevel getLevel(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        // Same pattern as setOnOffTog: clear the slot, register the task, then send or answer
        // through SslTest. The request body comes from getReqCommonParam, so only address,
        // endpoint and mode are sent.
        getLevelReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, addrMode);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Get_Level");
        req.setJsonrpc("2.0");
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetLevel, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (getLevelReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepOnLevel result = SslTest.repOnLevel(gson.toJson(req));
            RpcTask task = getRpcTask(result.getTransId());
            if (task != null) {
                deleteRpcTask(result.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                result.getResult().setEntity(rsn);
                // Unlike setOnOffTog, every matched debug answer reaches the callback, whatever
                // the address.
                rpcCallback.getLevelCallBack(result);
            }
        }

        return getLevelReturn.get();
    }

    /**
     * 设置开、关状态时填充的等级
     * @param addr
     * @param epId
     * @param addrMode
     * @param level
     */
    public synchronized void setOnLevel(Integer addr, Integer epId, Integer addrMode, Integer level) {
        // There is no reply slot and no wait here, so the result is reported only through
        // rpcCallback. In debug mode the callback receives a RepCommonResult.
        ParamOnLevel param = new ParamOnLevel();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(addrMode);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setLevel(level);
        ReqOnLevel req = new ReqOnLevel();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Set_On_Level");
        req.setJsonrpc("2.0");
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetOnLevel, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
        } else {
            RepCommonResult result = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(result.getTransId());
            if (task != null) {
                deleteRpcTask(result.getTransId());
                ReqOnLevel reqt = (ReqOnLevel) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                result.getResult().setEntity(rsn);
                rpcCallback.setOnLevelCallBack(result);
            }
        }

    }


    /**
     * 设置填充目标等级
     * @param addr
     * @param epId
     * @param addrMode
     * @param level
     * @param transTime
     * @param isBlock   true  阻塞，false，非阻塞
     * @return
     */
    public synchronized RepCommonResult moveTo(Integer addr, Integer epId, Integer addrMode, Integer level, Integer transTime, boolean isBlock) {
        // Clears the previous moveTo reply before the new request is registered, for the same
        // stale-result reason as in setOnOffTog.
        moveToReturn.set(null);
        ParamMoveTo param = new ParamMoveTo();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(addrMode);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setLevel(level);
        param.setTransTime(transTime);
        ReqMoveTo req = new ReqMoveTo();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Move_To");
        req.setJsonrpc("2.0");
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdMoveto, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Blocks with the instance lock held until another thread stores the reply in
                // moveToReturn.
                while (moveToReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqMoveTo reqt = (ReqMoveTo) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                rpcCallback.moveToCallBack(resp);
            }
        }
        return moveToReturn.get();


    }

    /**
     * 设置端点填充
     * @param addr
     * @param epId
     * @param addrMode
     * @param mode
     * @param rate
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult move(Integer addr, Integer epId, Integer addrMode, Integer mode, Integer rate, boolean isBlock) {
        // Same flow as moveTo. mode and rate are passed through as given.
        moveReturn.set(null);
        ParamMove param = new ParamMove();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(addrMode);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setMode(mode);
        param.setRate(rate);
        ReqMove req = new ReqMove();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Move");
        req.setJsonrpc("2.0");
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdMove, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (moveReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqMove reqt = (ReqMove) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                rpcCallback.moveCallBack(resp);
            }
        }

        return moveReturn.get();
    }

    /**
     * 设备停止填充
     * @param addr
     * @param epId
     * @param addrMode
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult stop(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        // Sends only the address triple, with no extra parameters; the reply is a RepCommonResult.
        stopReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, addrMode);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Stop");
        req.setJsonrpc("2.0");

        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdStop, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (stopReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                rpcCallback.stopCallBack(resp);
            }
        }
        return stopReturn.get();
    }

    /**
     * 获得单灯运行时间
     * @param addr
     * @param epId
     * @param addrMode
     * @param isBlock
     * @return
     */
    public synchronized RepLevelRuntime getLevelRuntime(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        // The reply type is RepLevelRuntime, so the debug branch asks SslTest for a runtime answer
        // rather than a common result.
        getLevelRuntimeReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, addrMode);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Get_Runtime");
        req.setJsonrpc("2.0");

        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetLevelRuntime, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (getLevelRuntimeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepLevelRuntime result = SslTest.repLevelRunTime(gson.toJson(req));
            RpcTask task = getRpcTask(result.getTransId());
            if (task != null) {
                deleteRpcTask(result.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                result.getResult().setEntity(rsn);
                rpcCallback.getLevelRuntimeCallBack(result);
            }
        }

        return getLevelRuntimeReturn.get();
    }

    /**
     * 设置单灯运行时间
     * @param addr
     * @param epId
     * @param addrMode
     * @param runtime
     * @param isBlock
     */
    public synchronized RepCommonResult setLevelRuntime(Integer addr, Integer epId, Integer addrMode, Integer runtime, boolean isBlock) {
        // The runtime value is sent as given. The blocking wait uses setLevelRuntimeReturn, which
        // is separate from the getLevelRuntime slot.
        setLevelRuntimeReturn.set(null);
        ParamLevelRuntime param = new ParamLevelRuntime();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(addrMode);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setRuntime(runtime);
        ReqLevelRuntime req = new ReqLevelRuntime();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Set_Runtime");
        req.setJsonrpc("2.0");
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetLevelRuntime, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (setLevelRuntimeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqLevelRuntime reqt = (ReqLevelRuntime) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                rpcCallback.setLevelRuntimeCallBack(resp);
            }
        }

        return setLevelRuntimeReturn.get();
    }

    /**
     * 获得红外控制信息
     * @param addr
     * @param epId
     * @param addrMode
     * @param isBlock
     * @return
     */
    public synchronized RepGetIrInfo getIrInfo(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        // The debug branch sets the address mode before the address and endpoint. The order does
        // not matter, because all three are copied from the stored request.
        getIrInfoReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, addrMode);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Get_IR_Info");
        req.setJsonrpc("2.0");

        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetIrInfo, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (getIrInfoReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepGetIrInfo resp = SslTest.repGetIrInfo(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                resp.getResult().setEntity(rsn);
                rpcCallback.getIrInfoCallBack(resp);
            }
        }

        return getIrInfoReturn.get();
    }

    /**
     * 设置红外控制信息
     * @param addr
     * @param epId
     * @param addrMode
     * @param devType
     * @param codeNum
     * @param brandId
     * @param lowVoltThresh   低电压值
     * @param isBlock
     */
    public synchronized RepCommonResult setIrInfo(Integer addr, Integer epId, Integer addrMode, Integer devType, Long codeNum, Integer brandId, Integer lowVoltThresh, boolean isBlock) {
        // The request is built completely before it is serialized. Here setParams comes after the
        // header fields, which has no effect on the JSON sent.
        setIrInfoReturn.set(null);
        ParamSetIrInfo param = new ParamSetIrInfo();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(2);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setDevType(devType);
        param.setCodeNum(codeNum);
        param.setBrandId(brandId);
        param.setLowVoltThresh(lowVoltThresh);
        ReqSetIrInfo req = new ReqSetIrInfo();
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Set_IR_Info");
        req.setJsonrpc("2.0");
        req.setParams(param);

        // The task keeps the full ReqSetIrInfo, and the debug branch later casts it back to that
        // type. Changing the request class here means changing that cast as well.
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetIrInfo, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (setIrInfoReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqSetIrInfo reqt = (ReqSetIrInfo) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                rpcCallback.setIrInfoCallBack(resp);
            }
        }

        return setIrInfoReturn.get();
    }

}
