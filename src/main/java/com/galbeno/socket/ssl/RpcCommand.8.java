package com.galbeno.socket.ssl;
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
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ResultFile;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the requests that were sent and not yet answered. Through TimeoutTask, it turns expired
 * ones into timeout results, delivered to rpcCallback, to the matching AtomicReference field, or
 * to both, depending on the request kind.
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf
{
    /**
     * Requests awaiting a reply. TimeoutTask reads and removes entries by index from the end, so
     * this list's order decides which expired task is handled last.
     */
    private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();
    /**
     * File-transfer state flags. On timeout, TimeoutTask resets the flags that belong to the
     * request kind that expired.
     */
    boolean isFileBeginIng;
    boolean isDownloadFileIng;
    boolean isUploadFileIng;
    boolean isFileApplyIng;
    boolean isFileSendDataIng;
    boolean isFileRecvDataIng;
    /**
     * Set to null when a transfer of the matching direction times out. A begin timeout clears
     * both.
     */
    private Thread downloadThread;
    private Thread uploadThread;
    /**
     * A fresh instance replaces this one when a begin request or a running download times out.
     */
    private ResultFile resultFile =new ResultFile();
    /**
     * There is one slot per request kind. On timeout, the slot receives a result with
     * setTimeout(true) and the request attached. If several tasks of one kind time out in the same
     * run, the last one processed wins, which is the one at the lowest index.
     */
    AtomicReference<RepGetIpGwInfo> getIpGwInfoReturn = new AtomicReference<RepGetIpGwInfo>();
    AtomicReference<RepCommonResult> sysRebootReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepGetCoexInfo> getCoexInfoReturn = new AtomicReference<RepGetCoexInfo>();
    AtomicReference<RepCommonResult> subscribeEventReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> unSubscribeEventReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> resetZNPReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> removeBindOnNodeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> setLocationDescriptorReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> cancelLastRequestReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> createNetworkReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> joinNetworkReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepPingNode> pingSingleNodeResult = new AtomicReference<RepPingNode>();
    AtomicReference<RepCommonResult> leaveIpGwReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> permitJoinReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> bindReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> configureReportReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> identifyReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> addGroupReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> deleteGroupReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> addSceneReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> deleteSceneReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> recallSceneResult = new AtomicReference<RepCommonResult>();
    AtomicReference<RepSceneOpreate> sceneOperateResult = new AtomicReference<RepSceneOpreate>();
    AtomicReference<RepGetOnOff> getOnOffReturn = new AtomicReference<RepGetOnOff>();
    AtomicReference<RepCommonResult> setOnOffTogReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepOnLevel> getLevelReturn = new AtomicReference<RepOnLevel>();
    AtomicReference<RepCommonResult> moveToReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> moveReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> stopReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepLevelRuntime> getLevelRuntimeReturn = new AtomicReference<RepLevelRuntime>();
    AtomicReference<RepCommonResult> setLevelRuntimeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepGetIrInfo> getIrInfoReturn = new AtomicReference<RepGetIrInfo>();
    AtomicReference<RepCommonResult> setIrInfoReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> sendIrCodeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> storeIrCodeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepRetrieveIrCode> retriveIrCodeReturn = new AtomicReference<RepRetrieveIrCode>();
    AtomicReference<RepCommonResult> learnIrCodeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepIrSignature> getIrSignatureReturn = new AtomicReference<RepIrSignature>();
    AtomicReference<RepCommonResult> clearIrCodeReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepCommonResult> operSchedulerReturn = new AtomicReference<RepCommonResult>();
    AtomicReference<RepGetStatusInfo> getSchedulerStatusReturn = new AtomicReference<RepGetStatusInfo>();

    /**
     * Invoked from the timeout task without a null check. It must therefore be set before any
     * request that has a callback branch can time out.
     */
    private RpcCallBackIf rpcCallback;


    // Reports each timed-out request as a timeout result to its callback and waiting caller, then drops it.
    private final class TimeoutTask extends TimerTask
    {
        @Override
        public synchronized void run()
        {
            // The scan runs from the end of the list. Removing the current task then only shifts
            // entries that were already visited. A forward walk would skip the task that follows
            // each removal.
            for (int i = listTask.size()-1; i >=0; i--)
            {
                RpcTask task = listTask.get(i);
                if (task.isTimeOut())
                {
                    int requestId = task.getRequestId();
                    // An authentication timeout ends the whole run instead of skipping one entry.
                    // The authentication task stays in listTask and is not reported. Tasks at
                    // lower indexes are not checked on this run, and if the task is still timed
                    // out on the next run, the scan stops here again.
                    if (requestId == RpcJsonParm.IdAuthen)
                    {
                        return;
                    }
                    if (requestId == RpcJsonParm.IdGetIpGwInfo)
                    {
                        RepGetIpGwInfo repResult = new RepGetIpGwInfo();
                        // Every timeout result carries the original request, so the receiver can
                        // tell which of several pending requests of the same kind expired.
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        // print adds no line break, so these two messages run together on the
                        // error stream with any following output.
                        System.err.print("getIpGwInfo>>>>>setTimeout");
                        getIpGwInfoReturn.set(repResult);
                        // In this branch the reference is set before the callback, the reverse of
                        // most branches. A caller reading getIpGwInfoReturn can therefore see the
                        // timeout while the callback is still running.
                        rpcCallback.getIpGwInfoCallBack(repResult);
                        System.err.print("getIpGwInfo>>>>>setTimeout getIpGwInfoCallBack");
                    }
                    else if(requestId == RpcJsonParm.IdGetCoexInfo)
                    {
                        RepGetCoexInfo repResult = new RepGetCoexInfo();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        // Here the callback runs first and the reference is set after it returns.
                        // If a callback throws, the exception leaves run at once. The reference is
                        // then never set, the task stays in listTask, and the remaining tasks wait
                        // for the next run.
                        rpcCallback.getCoexInfoCallBack(repResult);
                        getCoexInfoReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSubscribeEvent)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.subscribeEventCallBack(repResult);
                        subscribeEventReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdUnSubscribeEvent)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.unSubscribeEventCallBack(repResult);
                        unSubscribeEventReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdCancelLastRequest)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.cancelLastRequestCallBack(repResult);
                        cancelLastRequestReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdFileBegin)
                    {
                        RepFileBegin repResult = new RepFileBegin();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileBeginCallBack(repResult);
                        // A begin timeout clears download and upload state alike, along with
                        // isFileBeginIng. resultFile is replaced, so no partial data carries over
                        // into the next transfer. No AtomicReference is set for this request, so
                        // only the callback learns of the timeout.
                        isDownloadFileIng = false;
                        isUploadFileIng = false;

                        isFileBeginIng = false;
                        resultFile = new ResultFile();
                        // Only the references are dropped. The threads themselves are not stopped
                        // or interrupted here.
                        downloadThread = null;
                        uploadThread = null;
                    }
                    else if(requestId == RpcJsonParm.IdFileSendData)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileSendDataCallBack(repResult);
                        // A send-data timeout clears only the upload side. Download state and
                        // resultFile are left as they are.
                        isUploadFileIng = false;
                        isFileSendDataIng = false;
                        uploadThread = null;
                    }
                    else if(requestId == RpcJsonParm.IdFileRecvData)
                    {
                        // A receive-data timeout is reported only while a download is in progress.
                        // Otherwise nothing is reported, no state changes, and the task is simply
                        // removed below.
                        if(isDownloadFileIng)
                        {
                            RepFile repResult = new RepFile();
                            repResult.setTimeout(true);
                            repResult.setRequest(task.getReqInfo());
                            rpcCallback.fileRecvDataCallBack(repResult);
                            // Replacing resultFile discards whatever the download had received so
                            // far.
                            isDownloadFileIng = false;
                            isFileRecvDataIng = false;
                            resultFile = new ResultFile();
                            downloadThread = null;
                        }
                    }
                    else if(requestId == RpcJsonParm.IdFileApply)
                    {
                        RepFileApply repResult = new RepFileApply();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileApplyCallBack(repResult);
                        // An apply timeout also clears only the upload side, the same way a
                        // send-data timeout does.
                        isUploadFileIng = false;
                        isFileApplyIng = false;
                        uploadThread = null;
                    }
                    else if(requestId == RpcJsonParm.IdCreateNetwork)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.createNetworkCallBack(repResult);
                        createNetworkReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdDiscoverNetwork)
                    {
                        // A discover-network timeout goes to the callback only; no AtomicReference
                        // field exists for it. The endpoint scan, scene scan, battery status,
                        // on-level set and remote-controller search branches behave the same way.
                        RepDiscNetwork repResult = new RepDiscNetwork();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.discoverNetworkCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdJoinNetwork)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.joinNetworkCallBack(repResult);
                        joinNetworkReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdScanEndpoint)
                    {
                        RepScanEndPoint repResult = new RepScanEndPoint();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.scanEndpointCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdPingNode)
                    {
                        RepPingNode repResult = new RepPingNode();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        // A multi-node ping timeout also writes pingSingleNodeResult, the same
                        // slot that IdSinglePingNode uses. A caller waiting on a single-node ping
                        // can therefore be handed this result.
                        rpcCallback.pingNodeCallBack(repResult);
                        pingSingleNodeResult.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSinglePingNode)
                    {
                        // A single-node ping timeout reaches no callback. It is visible only
                        // through pingSingleNodeResult.
                        RepPingNode repResult = new RepPingNode();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        pingSingleNodeResult.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdLeaveIpGw)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.leaveIpGwCallBack(repResult);
                        leaveIpGwReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdPermitJoin)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.permitJoinCallBack(repResult);
                        permitJoinReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdBind)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.bindCallBack(repResult);
                        bindReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdConfigReport)
                    {
                        // These messages bracket the callback and the reference update. Their
                        // order in the log shows whether the callback returned before the waiting
                        // caller was released.
                        System.err.println("===========configureReport  begin timeout =======");
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.configReportCallBack(repResult);
                        System.err.println("===========configureReport  nonblock  return =======" + (repResult == null));
                        configureReportReturn.set(repResult);
                        System.err.println("===========configureReport  block return ||||then sleep will over ||||  end timeout =======" + (repResult == null));
                    }
                    else if(requestId == RpcJsonParm.IdIdentify)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.identifyCallBack(repResult);
                        identifyReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdAddGroup)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.addGroupCallBack(repResult);
                        addGroupReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdDeleteGroup)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.deleteGroupCallBack(repResult);
                        deleteGroupReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdAddScene)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.addSceneCallBack(repResult);
                        addSceneReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdDeleteScene)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.deleteSceneCallBack(repResult);
                        deleteSceneReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdRecallScene)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.recallSceneCallBack(repResult);
                        recallSceneResult.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSceneOperate)
                    {
                        RepSceneOpreate repResult = new RepSceneOpreate();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.sceneOperateCallBack(repResult);
                        sceneOperateResult.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdScanScene)
                    {
                        RepScanScene repResult = new RepScanScene();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.scanSceneCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdGetOnOff)
                    {
                        RepGetOnOff repResult = new RepGetOnOff();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getOnOffCallBack(repResult);
                        getOnOffReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSetOnOffTog)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.setOnOffTogCallBack(repResult);
                        setOnOffTogReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdGetLevel)
                    {
                        RepOnLevel repResult = new RepOnLevel();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getLevelCallBack(repResult);
                        getLevelReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSetOnLevel)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.setOnLevelCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdResetZNP)
                    {
                        // The reset, location-descriptor, remove-bind and reboot timeouts have no
                        // callback. They are published only through their references.
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        resetZNPReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSetLocationDescriptor)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        setLocationDescriptorReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdRemoveBindOnNode)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        removeBindOnNodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdMoveto)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.moveToCallBack(repResult);
                        moveToReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdMove)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.moveCallBack(repResult);
                        moveReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdStop)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.stopCallBack(repResult);
                        stopReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdGetLevelRuntime)
                    {
                        RepLevelRuntime repResult = new RepLevelRuntime();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getLevelRuntimeCallBack(repResult);
                        getLevelRuntimeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSetLevelRuntime)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.setLevelRuntimeCallBack(repResult);
                        setLevelRuntimeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdGetIrInfo)
                    {
                        RepGetIrInfo repResult = new RepGetIrInfo();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getIrInfoCallBack(repResult);
                        getIrInfoReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSetIrInfo)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.setIrInfoCallBack(repResult);
                        setIrInfoReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSendIrCode)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.sendIrCodeCallBack(repResult);
                        sendIrCodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdStoreIrCode)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.storeIrCodeCallBack(repResult);
                        storeIrCodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdRetrieveIrCode)
                    {
                        RepRetrieveIrCode repResult = new RepRetrieveIrCode();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.retrieveIrCodeCallBack(repResult);
                        retriveIrCodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdLearnIrCode)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.learnIrCodeCallBack(repResult);
                        learnIrCodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdGetIrSign)
                    {
                        RepIrSignature repResult = new RepIrSignature();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getIrSignatureCallBack(repResult);
                        getIrSignatureReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdClearIrCode)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.clearIrCodeCallBack(repResult);
                        clearIrCodeReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdScanBatteryStatus)
                    {
                        RepGetBatteryStatus repResult = new RepGetBatteryStatus();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getBatteryStatusCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdOperSch)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.operScheduleCallBack(repResult);
                        operSchedulerReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSchStatus)
                    {
                        RepGetStatusInfo repResult = new RepGetStatusInfo();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.getSchedulerStatusCallBack(repResult);
                        getSchedulerStatusReturn.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdFindRemoteController)
                    {
                        RepFindRemoteController repResult = new RepFindRemoteController();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.findRemoteControllerCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSYSReboot)
                    {
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        sysRebootReturn.set(repResult);
                    }
                    // Every other timed-out task is removed here. That includes a task whose id
                    // matches no branch above, which is dropped with no result and no callback.
                    // Removal is by object, so the first equal entry is taken out; with distinct
                    // task objects, that is the one at index i.
                    listTask.remove(task);
                }
            }
        }
    }


}
