package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.galbeno.socket.bean.ParamButtonConfig;
import com.galbeno.socket.bean.ParamLearnIrCode;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamRetrieveIrCode;
import com.galbeno.socket.bean.ParamSendIrCode;
import com.galbeno.socket.bean.ParamSetButtonConfig;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.ParamStoreIrCode;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepIrSignature;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqLearnIrCode;
import com.galbeno.socket.bean.ReqOperScheduler;
import com.galbeno.socket.bean.ReqRetrieveIrCode;
import com.galbeno.socket.bean.ReqSendIrCode;
import com.galbeno.socket.bean.ReqSetButtonConfig;
import com.galbeno.socket.bean.ReqStoreIrCode;
import com.galbeno.socket.bean.ResultBase;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.ssl.test.SslTest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @Description: Rpc的接口类
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {
    //debug模式下使用SslTest模拟返回结果,不发送socket数据
    public static boolean isDebug = false;
    /**
     * Only touched from synchronized methods in this class. It is a plain ArrayList, so any other
     * access needs the same lock.
     */
    private ArrayList<RpcTask> listTask = new ArrayList<>();
    private Timer taskTimeoutTimer;
    private static boolean showLog = false;
    public static LogIf log = new LogDefault();
    //红外码最大长度限制
    private int codeIRLength = 510;
    //请求事务id,每次请求自增
    private static int transId = 0;
    //任务超时定时器
    private TimeoutTask rpcTimeoutTask = new TimeoutTask();

    //RPC回调接口集合
    private RpcCallBackIf rpcCallback;
    /**
     * Must be set before any request method runs, because every request is serialized with it.
     */
    private Gson gson;

    //单次命令阻塞数据容器
    //发送红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> sendIrCodeReturn = new AtomicReference<RepCommonResult>();
    //存储红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> storeIrCodeReturn = new AtomicReference<RepCommonResult>();
    //获取红外码命令阻塞数据容器
    AtomicReference<RepRetrieveIrCode> retriveIrCodeReturn = new AtomicReference<RepRetrieveIrCode>();
    //学习红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> learnIrCodeReturn = new AtomicReference<RepCommonResult>();
    //获取红外码指纹命令阻塞数据容器
    AtomicReference<RepIrSignature> getIrSignatureReturn = new AtomicReference<RepIrSignature>();
    //清除红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> clearIrCodeReturn = new AtomicReference<RepCommonResult>();
    //设置按钮属性命令阻塞数据容器
    AtomicReference<RepCommonResult> setButtonConfigReturn = new AtomicReference<RepCommonResult>();
    //操作定时器命令阻塞数据容器
    AtomicReference<RepCommonResult> operSchedulerReturn = new AtomicReference<RepCommonResult>();
    //查询定时器状态命令阻塞数据容器
    AtomicReference<RepGetStatusInfo> getSchedulerStatusReturn = new AtomicReference<RepGetStatusInfo>();

    /*-------ZCL_IR资源开始*/

    /**
     * 发送红外码到设备
     *
     * @param addr    设备地址
     * @param epId    设备端点
     * @param addrMode 地址模式
     * @param index    存储在IR设备中的位置
     * @param repeat  数据发送模式
     * @param codeType  红外码的类型
     * @param codeIR 红外码转换成16进制后的字符串
     * @return 回调结果集
     */
    public synchronized RepCommonResult sendIrCode(Integer addr,Integer epId,Integer addrMode,Integer index,Integer repeat,Integer codeType,String codeIR, boolean isBlock) {
        // Cleared first so that a reply left over from an earlier call cannot end the wait below
        // at once.
        sendIrCodeReturn.set(null);
        List<Integer> irCode = null;
        if (codeIR == null) {
            irCode = new ArrayList<>();
        } else {
            // The limit is checked on the trimmed string, but the untrimmed string is what gets
            // parsed below.
            if (codeIR.trim().length() > codeIRLength) {
                // Oversized codes are rejected before a transaction id is taken or a task is
                // registered. Non-blocking callers get the error through the callback and a null
                // return. Blocking callers get it as the return value.
                RepCommonResult result = getMaxLengthRepCommonResult(-70004);
                if (!isBlock) {
                    // rpcCallback must be non-null on this non-blocking error path.
                    rpcCallback.sendIrCodeCallBack(result);
                    return null;
                } else {
                    return result;
                }
            }
            irCode = irCodeToList(codeIR);
        }
        ParamSendIrCode param = new ParamSendIrCode();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        // Requests always carry address mode 2, whatever addrMode is passed.
        sn.setAddrMode(2);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        param.setRepeat(repeat);
        //存储在IR设备中的位置
        param.setIndex(index);
        //红外码
        param.setIrCode(irCode);
        //红外码的类型
        param.setCodeType(codeType);

        ReqSendIrCode req = new ReqSendIrCode();
        // Pre-increment, so the first request sent has id 1.
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Send_IR_Code");
        req.setJsonrpc("2.0");
        req.setParams(param);
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSendIrCode, addr, epId, req);
        // Registered before sending. The debug branch below looks the task up by this id straight
        // away.
        listTask.add(rpcTask);
        if (!isDebug) {
            if (showLog) {
                System.err.println("MD:" + Calendar.getInstance().getTimeInMillis());
            }
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Waits with no upper bound until the container is filled outside this method. The
                // method holds this object's lock while it waits, so every other synchronized
                // request on this instance waits as well.
                while (sendIrCodeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            // Debug path: SslTest builds the reply from the request JSON and no socket data is
            // sent. The callback runs on this thread, while the lock is still held.
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqSendIrCode reqt = (ReqSendIrCode) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                // The reply entity is rebuilt from the stored request, so the callback sees the
                // same addr, epId and addrMode that were sent.
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                aaa.getResult().setEntity(rsn);
                rpcCallback.sendIrCodeCallBack(aaa);
            }
        }

        // In non-blocking mode this is read right after sending, so it is normally null and the
        // result arrives through rpcCallback instead.
        return sendIrCodeReturn.get();
    }

    private synchronized RepCommonResult getMaxLengthRepCommonResult(int errCode) {
        RepCommonResult rep = new RepCommonResult();
        ResultBase result = new ResultBase();
        result.setRetCode(errCode);
        rep.setResult(result);
        return rep;
    }

    /**
     * Turns each pair of hex characters into one value from 0 to 255, e.g. "1AFF" gives [26, 255].
     * A pair that fails to parse is logged and skipped, so the list can be shorter than length /
     * 2. A null code gives an empty list.
     */
    private List<Integer> irCodeToList(String code) {
        List<Integer> irCode = new ArrayList<>();
        if (code != null) {
            try {
                // Integer division drops an odd trailing character, e.g. "ABC" gives [171].
                for (int i = 0; i < code.length() / 2; i++) {
                    try {
                        Integer codeI = Integer.parseInt(code.substring(i * 2, i * 2 + 2), 16);
                        irCode.add(codeI);
                    } catch (Exception e) {
                        e.printStackTrace();
                        log(e);
                    }
                }
            } catch (Exception e) {
                log(e);
                e.printStackTrace();
            }
        }
        return irCode;
    }

    /**
     * 向设备存储红外码
     *
     * @param addr     设备地址
     * @param epId     设备端点
     * @param addrMode 地址模式
     * @param index     存储在IR设备中的位置
     * @param codeType  红外码的类型
     * @param codeIR  红外码转换成16进制后的字符串
     * @return 回调结果集
     */
    public synchronized RepCommonResult storeIrCode(Integer addr, Integer epId, Integer addrMode,Integer index, Integer codeType, String codeIR, boolean isBlock) {
        storeIrCodeReturn.set(null);
        List<Integer> irCode = null;
        if (codeIR == null) {
            irCode = new ArrayList<>();
        } else {
            if (codeIR.trim().length() > codeIRLength) {
                RepCommonResult result = getMaxLengthRepCommonResult(-70004);
                if (!isBlock) {
                    // Same rule as in sendIrCode: oversized codes are rejected with -70004 before
                    // any id or task is used.
                    rpcCallback.storeIrCodeCallBack(result);
                    return null;
                } else {
                    return result;
                }
            }
            irCode = irCodeToList(codeIR);
        }
        ParamStoreIrCode param = new ParamStoreIrCode();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(2);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        //存储在IR设备中的位置
        param.setIndex(index);
        //红外码
        param.setIrCode(irCode);
        //红外码的类型
        param.setCodeType(codeType);

        ReqStoreIrCode req = new ReqStoreIrCode();
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Store_IR_Code");
        req.setJsonrpc("2.0");
        req.setParams(param);
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdStoreIrCode, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Same unbounded wait as in sendIrCode, with this instance's lock held.
                while (storeIrCodeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqStoreIrCode reqt = (ReqStoreIrCode) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                aaa.getResult().setEntity(rsn);
                rpcCallback.storeIrCodeCallBack(aaa);
            }
        }

        return storeIrCodeReturn.get();
    }

    /**
     * 获取设备上存储的红外码
     *
     * @param addr     设备地址
     * @param epId     设备端点
     * @param addrMode 地址模式
     * @param index    存储在IR设备中的位置
     * @return 回调对象集合
     */
    public synchronized RepRetrieveIrCode retrieveIrCode(Integer addr, Integer epId,Integer addrMode, Integer index, boolean isBlock) {
        retriveIrCodeReturn.set(null);

        ParamRetrieveIrCode param = new ParamRetrieveIrCode();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(2);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        //存储在IR设备中的位置
        param.setIndex(index);
        ReqRetrieveIrCode req = new ReqRetrieveIrCode();
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Retrieve_IR_Code");
        req.setJsonrpc("2.0");
        req.setParams(param);

        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdRetrieveIrCode, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Same unbounded wait, with this instance's lock held.
                while (retriveIrCodeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepRetrieveIrCode aaa = SslTest.repRetrieveIrCode(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqRetrieveIrCode reqt = (ReqRetrieveIrCode) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                aaa.getResult().setEntity(rsn);
                rpcCallback.retrieveIrCodeCallBack(aaa);
            }
        }
        return retriveIrCodeReturn.get();
    }

    /**
     * 让设备学习红外码
     *
     * @param addr     设备地址
     * @param epId     设备端点
     * @param addrMode 地址模式
     * @param mode     学习模式
     * @param index     存储在IR设备中的位置
     * @return 回调对象集合
     */
    public synchronized RepCommonResult learnIrCode(Integer addr, Integer epId,Integer addrMode, Integer mode, Integer index, boolean isBlock) {
        learnIrCodeReturn.set(null);

        ParamLearnIrCode param = new ParamLearnIrCode();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        sn.setAddrMode(2);
        sn.setAddr(addr);
        sn.setEpId(epId);
        param.setEntity(sn);
        //存储在IR设备中的位置
        param.setIndex(index);
        //学习模式
        param.setMode(mode);

        ReqLearnIrCode req = new ReqLearnIrCode();
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Learn_IR_Code");
        req.setJsonrpc("2.0");
        req.setParams(param);

        //此命令执行时间较长,任务超时时间延长为22000ms
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdLearnIrCode, addr, epId, req, 22000);
        listTask.add(rpcTask);

        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                // Learning can take up to the 22000 ms task timeout, and the lock stays held for
                // the whole wait.
                while (learnIrCodeReturn.get() == null) {

                    sleep();
                }
            }
        } else {
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqLearnIrCode reqt = (ReqLearnIrCode) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                aaa.getResult().setEntity(rsn);
                rpcCallback.learnIrCodeCallBack(aaa);
            }
        }

        return learnIrCodeReturn.get();
    }

    public synchronized  RepIrSignature getIrSignature(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        getIrSignatureReturn.set(null);

        // Built with address mode 2, whatever addrMode is passed.
        ReqCommonParam req = getReqCommonParam(addr, epId, 2);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Get_IR_SIG");
        req.setJsonrpc("2.0");
        // Uses the same extended 22000 ms task timeout as learnIrCode.
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetIrSign, addr, epId, req, 22000);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (getIrSignatureReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepIrSignature aaa = SslTest.repIrSignature(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                aaa.getResult().setEntity(rsn);
                rpcCallback.getIrSignatureCallBack(aaa);
            }
        }
        return getIrSignatureReturn.get();
    }

    public synchronized RepCommonResult clearIrCode(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        clearIrCodeReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, 2);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Clear_IR_Code");
        req.setJsonrpc("2.0");
        // Uses the same extended 22000 ms task timeout as learnIrCode.
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdClearIrCode, addr, epId, req, 22000);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (clearIrCodeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqCommonParam reqt = (ReqCommonParam) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                aaa.getResult().setEntity(rsn);
                rpcCallback.clearIrCodeCallBack(aaa);
            }
        }
        return clearIrCodeReturn.get();
    }

    /*-------ZCL_IR资源结束*/

    /**
     * 获取电池信息
     */
    public synchronized void getBatteryStatus() {
        ReqCommonParam req = new ReqCommonParam();
        req.setMethod("RPC_ZCL_Scan_Battery_Status");
        req.setTransId(++transId);
        req.setJsonrpc("2.0");
        // This task carries no addr or epId. The method has no blocking mode, and its result only
        // arrives through getBatteryStatusCallBack.
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdScanBatteryStatus, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
        } else {
            RepGetBatteryStatus httpReturn = SslTest.repGetBatteryStatus(gson.toJson(req));
            RpcTask task = getRpcTask(httpReturn.getTransId());
            if (task != null) {
                deleteRpcTask(httpReturn.getTransId());
                rpcCallback.getBatteryStatusCallBack(httpReturn);
            }
        }
    }

    /**
     * zcl设置按键属性
     */
    public synchronized RepCommonResult setButtonConfig(List<HashMap<String, Integer>> listBtn, Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        setButtonConfigReturn.set(null);
        ParamSetButtonConfig param = new ParamSetButtonConfig();
        ParamSimpleNetwork psn = new ParamSimpleNetwork();
        psn.setEpId(epId);
        psn.setAddr(addr);
        // Unlike the other ZCL requests, this one passes the caller's addrMode through.
        psn.setAddrMode(addrMode);
        param.setEntity(psn);

        // Key names each map in listBtn must use for the button fields.
        String btnId = "btnId";
        String btnFunc = "btnFunc";
        String grpId = "grpId";
        String rate = "rate";
        String scnId = "scnId";

        List<ParamButtonConfig> list = new ArrayList<>();
        // listBtn must not be null. A key missing from a map leaves that field null, because
        // HashMap.get returns null for an absent key.
        for (HashMap<String, Integer> map : listBtn) {
            ParamButtonConfig pbc = new ParamButtonConfig();
            pbc.setBtnId(map.get(btnId));
            pbc.setBtnFunc(map.get(btnFunc));
            pbc.setGrpId(map.get(grpId));
            pbc.setRate(map.get(rate));
            pbc.setScnId(map.get(scnId));
            list.add(pbc);
        }
        param.setBtnConfigArray(list);


        ReqSetButtonConfig req = new ReqSetButtonConfig();
        // The transaction id here is the fixed command id, not the incremented counter, so every
        // button-config request carries the same id.
        req.setTransId(RpcJsonParm.IdSetButtonConfig);
        req.setMethod("RPC_ZCL_Set_Button_Config");
        req.setJsonrpc("2.0");
        req.setParams(param);
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetButtonConfig, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (setButtonConfigReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqSetButtonConfig reqt = (ReqSetButtonConfig) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                aaa.getResult().setEntity(rsn);
                // This callback receives only the result part, not the whole response.
                rpcCallback.setButtonConfigCallBack(aaa.getResult());
            }
        }
        return setButtonConfigReturn.get();
    }

    /**
     * 操作在协调器里的定时器
     *
     * @param schedulerId 定时器id
     * @param status      定时器所要设置的状态
     * @param isBlock     阻塞模式与非阻塞模式
     * @return 执行结果
     */
    public synchronized RepCommonResult operScheduler(Integer schedulerId, boolean status, boolean isBlock) {
        operSchedulerReturn.set(null);

        ParamOperScheduler param = new ParamOperScheduler();
        param.setSchedulerId(schedulerId);
        param.setStatus(status);
        ReqOperScheduler req = new ReqOperScheduler();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_SCH_Oper");
        req.setJsonrpc("2.0");
        // A scheduler request targets no device address, so the task is built without addr and
        // epId.
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdOperSch, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (operSchedulerReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            // The debug path calls the callback directly and does not fill operSchedulerReturn.
            RepCommonResult result = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(result.getTransId());
            if (task != null) {
                deleteRpcTask(result.getTransId());
                rpcCallback.operScheduleCallBack(result);
            }
        }
        return operSchedulerReturn.get();
    }

    /**
     * 查询网关定时器的状态
     */
    public synchronized RepGetStatusInfo getSchedulerStatus(boolean isBlock) {
        getSchedulerStatusReturn.set(null);
        ReqCommonParam req = new ReqCommonParam();
        req.setMethod("RPC_SCH_Get_Status");
        req.setTransId(++transId);
        req.setJsonrpc("2.0");

        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSchStatus, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (getSchedulerStatusReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepGetStatusInfo result = SslTest.repGetStatusInfo(gson.toJson(req));
            RpcTask task = getRpcTask(result.getTransId());
            if (task != null) {
                deleteRpcTask(result.getTransId());
                rpcCallback.getSchedulerStatusCallBack(result);
            }
        }
        return getSchedulerStatusReturn.get();
    }

    /**
     * 设置是否打印日志
     *
     * @param show boolean
     * @param _log LogIf
     */
    public void setShowLog(boolean show, LogIf _log) {
        // A null logger falls back to LogDefault, so log is never left null by this method.
        if (_log != null) {
            log = _log;
        } else {
            log = new LogDefault();
        }
        showLog = show;
        // Copied into SslSocketKit so socket logging follows the same settings. These fields are
        // static, so the change applies to every instance.
        SslSocketKit.log = log;
        SslSocketKit.showLog = showLog;
    }

    /**
     * 打印日志
     *
     * @param param Object
     */
    private static void log(Object param) {
        // Only printed when showLog is on; otherwise the message is dropped.
        if (showLog) {
            log.logErr(param);
        }
    }

    /**
     * Casting to the type parameter lets a checked Throwable be thrown without declaring it. The
     * return type lets a caller write "throw rethrow$(e)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 设备连接断开时的处理
     */
    @Override
    public void disconnectedCallBack() {
        // The timer is cancelled and nulled so no timeout fires after the link is gone.
        if (taskTimeoutTimer != null) {
            taskTimeoutTimer.cancel();
            taskTimeoutTimer = null;
        }
        if (rpcTimeoutTask != null) {
            // A cancelled TimerTask cannot be scheduled again, so the reference is dropped rather
            // than kept for reuse.
            rpcTimeoutTask.cancel();
            rpcTimeoutTask = null;
        }
        // rpcCallback must be set before a disconnect can be reported, or this call throws
        // NullPointerException.
        rpcCallback.disconnected();
    }

}
