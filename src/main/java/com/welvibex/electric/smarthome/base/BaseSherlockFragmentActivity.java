/*
 * Carries the RPC socket library's callbacks onto this activity's main thread. Each reply or event
 * method wraps its argument in a Message tagged with an RpcJsonParm id and posts it to one of two
 * Handlers. Subclasses receive these messages by overriding rpcCmdCallback or eventCallback and
 * switching on msg.what. Command replies go to rpcHandler, while device events, disconnects and
 * errors go to eventHandler. The handlers exist only after onCreate has run, and the activity
 * passes itself to RpcCommand.init on every resume.
 */
package com.welvibex.electric.smarthome.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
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

public class BaseSherlockFragmentActivity  extends SherlockFragmentActivity implements  RpcCallBackIf{
    /**
     *需要在调用rpc命令的Activity中添加case
     */
    protected Handler rpcHandler;
    /**
     * Receives event ids, plus 2 for disconnection and -1 for other errors, with the same payload
     * convention as rpcHandler.
     */
    public Handler eventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Handler() without a Looper argument binds to the thread running onCreate, which is the
        // main thread. So rpcCmdCallback and eventCallback run there whatever thread the library
        // calls back on.
        rpcHandler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                rpcCmdCallback(msg);
            }
        };
        eventHandler= new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                eventCallback(msg);
            }
        };
    }
    protected void onResume(){
        super.onResume();
        // Runs on every resume, passing this activity as the RpcCallBackIf implementation together
        // with the platform tag and the value 15.
        RpcCommand.init(PlatForm.Android, this, 15);
    }



    /**
     * Precondition: onCreate has run; otherwise rpcHandler is null and this throws
     * NullPointerException. The message is queued rather than delivered synchronously, so the
     * caller returns before rpcCmdCallback sees rep.
     */
    public void sendRpcMessage(int msgId,Object rep)
    {
        Message msg = new Message();
        msg.what =msgId;
        msg.obj = rep;
        rpcHandler.sendMessage(msg);
    }
    /**
     * Works like sendRpcMessage but routes to eventHandler, so eventCallback receives it; msgId is
     * an RpcJsonParm event id, 2 or -1.
     */
    public void sendEventMessage(int msgId,Object rep)
    {
        Message msg = new Message();
        msg.what =msgId;
        msg.obj = rep;
        eventHandler.sendMessage(msg);
    }
    /**
     * The default drops every reply. An override reads msg.what to pick the command and casts
     * msg.obj to the matching response type, for example RepPingNode for IdPingNode.
     */
    protected void rpcCmdCallback(Message msg)
    {
        //如果需要回调其他命令，继承后添加命令响应
    }
    /**
     * The default ignores events. Overrides get payloads such as ParamOnLevel or ParamFileUpdate,
     * null for password change and disconnect, or an ErrorType for id -1.
     */
    protected void eventCallback(Message msg)
    {
    }
    /**
     * Delegates to getActivityKit(), passing both ids through unchanged.
     */
    public void showProgress(Integer progressId,Integer progressMsgId)
    {
        getActivityKit().showProgress(progressId,progressMsgId);
    }
//rpc callback
@Override
public void connected(boolean isConnected){
    // isConnected is autoboxed into a Boolean in msg.obj; a false value arrives through the reply
    // channel, not as event 2.
    sendRpcMessage(RpcJsonParm.IdConnected, isConnected);
}
    public void downloadFileCallBack(RepFile reponse)
    {
        // Each CallBack method below has the same shape: the response object is posted unchanged
        // under its RpcJsonParm id. RepCommonResult is shared by many commands, so msg.what, not
        // the payload type, tells them apart.
        sendRpcMessage(RpcJsonParm.IdDownloadFile, reponse);
    }

    public void discoverNetworkCallBack(RepDiscNetwork reponse)
    {
        sendRpcMessage(RpcJsonParm.IdDiscoverNetwork, reponse);
    }

    public void scanEndpointCallBack(RepScanEndPoint reponse)
    {
        sendRpcMessage(RpcJsonParm.IdScanEndpoint, reponse);
    }

    public void pingNodeCallBack(RepPingNode reponse)
    {
        sendRpcMessage(RpcJsonParm.IdPingNode, reponse);
    }

    public void recallSceneCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdRecallScene, reponse);
    }

    public void scanSceneCallBack(RepScanScene reponse)
    {
        sendRpcMessage(RpcJsonParm.IdScanScene, reponse);
    }

    public void setOnOffTogCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSetOnOffTog, reponse);
    }

    public void getLevelCallBack(RepOnLevel reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetLevel, reponse);
    }

    public void setOnLevelCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSetOnLevel, reponse);
    }

    public void moveToCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdMoveto, reponse);
    }

    /**
     * Posts no message, so rpcCmdCallback never sees a find-remote-controller reply unless a
     * subclass overrides this method.
     */
    public void findRemoteControllerCallBack(RepFindRemoteController reponse){}
    public void sendIrCodeCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSendIrCode, reponse);
    }

    public void operScheduleCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdOperSch, reponse);
    }

    public void authenCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdAuthen, reponse);
    }

    public void getIpGwInfoCallBack(RepGetIpGwInfo reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetIpGwInfo, reponse);
    }

    public void getCoexInfoCallBack(RepGetCoexInfo reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetCoexInfo, reponse);
    }

    public void subscribeEventCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSubscribeEvent, reponse);
    }

    public void unSubscribeEventCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdUnSubscribeEvent, reponse);
    }

    public void cancelLastRequestCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdCancelLastRequest, reponse);
    }

    public void createNetworkCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdCreateNetwork, reponse);
    }

    public void joinNetworkCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdJoinNetwork, reponse);
    }

    public void leaveIpGwCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdLeaveIpGw, reponse);
    }

    public void permitJoinCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdPermitJoin, reponse);
    }

    public void bindCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdBind, reponse);
    }

    public void configReportCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdConfigReport, reponse);
    }

    public void identifyCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdIdentify, reponse);
    }

    public void addGroupCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdAddGroup, reponse);
    }

    public void deleteGroupCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdDeleteGroup, reponse);
    }

    public void addSceneCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdAddScene, reponse);
    }

    public void deleteSceneCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdDeleteScene, reponse);
    }

    public void getIrInfoCallBack(RepGetIrInfo reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetIrInfo, reponse);
    }

    public void setIrInfoCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSetIrInfo, reponse);
    }

    public void storeIrCodeCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdStoreIrCode, reponse);
    }

    public void retrieveIrCodeCallBack(RepRetrieveIrCode reponse)
    {
        sendRpcMessage(RpcJsonParm.IdRetrieveIrCode, reponse);
    }

    public void learnIrCodeCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdLearnIrCode, reponse);
    }

    public void getIrSignatureCallBack(RepIrSignature reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetIrSign, reponse);
    }

    public void clearIrCodeCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdClearIrCode, reponse);
    }

    public void getOnOffCallBack(RepGetOnOff reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetOnOff, reponse);
    }

    public void getSchedulerStatusCallBack(RepGetStatusInfo reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSchStatus, reponse);
    }

    @Override
    public void disconnected() {
       // Id 2 with a null payload is the disconnect signal, the same one exceptionCallBack posts
       // for ErrorType.DisConnected, so subclasses handle both through a single case.
       sendEventMessage(2,null);
    }

    public void discoverIpGwInLanCallBack(RepLanIpGw reponse){
        // LAN gateway discovery replies are tagged IdSsdp.
        sendRpcMessage(RpcJsonParm.IdSsdp, reponse);
    }

    public void getLevelRuntimeCallBack(RepLevelRuntime reponse)
    {
        sendRpcMessage(RpcJsonParm.IdGetLevelRuntime, reponse);
    }

    public void setLevelRuntimeCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSetLevelRuntime, reponse);
    }

    //rpc event
    public void eventPasswordChangeCallBack(){
        // The password-change event carries no payload, so msg.obj is null.
        sendEventMessage(RpcJsonParm.IdEventPasswordChange,null);
    };
    public void eventWhiteListChangeCallBack(boolean enabled)
    {
        // enabled is autoboxed into a Boolean in msg.obj.
        sendEventMessage(RpcJsonParm.IdEventWhiteListChange, enabled);
    }

    public void eventFileChangeCallBack(ParamFileUpdate event)
    {
        // Runs before the event is queued, so by the time eventCallback handles IdEventFileChange,
        // BaseApp's scheduler file root has already been cleared.
        BaseApp.clearSchedulerFileRoot();
        sendEventMessage(RpcJsonParm.IdEventFileChange, event);
    }

    public void eventOnOffChangeCallBack(ParamOnLevel event)
    {
        sendEventMessage(RpcJsonParm.IdEventOnOffChange, event);
    }

    public void eventLevelStatusChangeCallBack(ParamOnLevel event)
    {
        sendEventMessage(RpcJsonParm.IdEventLevelStatusChange, event);
    }

    public void setButtonConfigCallBack(ResultBase resultBase)
    {
        sendRpcMessage(RpcJsonParm.IdSetButtonConfig, resultBase);
    }

    public void eventLowBatteryCallBack(ParamLowBattery event)
    {
        // Low-battery events are dropped without any message while BaseApp has no login info, so
        // screens shown before login never receive them.
        if(BaseApp.instance.loginInfo()!=null)
        {
            sendEventMessage(RpcJsonParm.IdEventLowBattery, event);
        }
    }

    public void eventSchedulerChangeCallBack(ParamOperScheduler event)
    {
        sendEventMessage(RpcJsonParm.IdEventSchedulerChange, event);
    }

    public void eventSceneCallBack(ParamSceneEvent event)
    {
        sendEventMessage(RpcJsonParm.IdEventScene, event);
    }

    public void fileBeginCallBack(RepFileBegin repFileBegin)
    {
        // The file-transfer steps (begin, send data, apply and receive data) each post under their
        // own id, so a subclass tracking a transfer sees every step as a separate message.
        sendRpcMessage(RpcJsonParm.IdFileBegin, repFileBegin);
    }

    public void fileSendDataCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdFileSendData, reponse);
    }

    public void fileApplyCallBack(RepFileApply reponse)
    {
        sendRpcMessage(RpcJsonParm.IdFileApply, reponse);
    }

    public void fileRecvDataCallBack(RepFile reponse)
    {
        sendRpcMessage(RpcJsonParm.IdFileRecvData, reponse);
    }

    public void getBatteryStatusCallBack(RepGetBatteryStatus reponse)
    {
        // Battery status replies are posted under IdScanBatteryStatus.
        sendRpcMessage(RpcJsonParm.IdScanBatteryStatus, reponse);
    }
    public void moveCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdMove, reponse);
    }
    public void stopCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdStop, reponse);
    }
    public void sceneOperateCallBack(RepCommonResult reponse)
    {
        sendRpcMessage(RpcJsonParm.IdSceneOperate, reponse);
    }



    public void exceptionCallBack(Exception exception, ErrorType errorType)
    {
        // errorType is dereferenced here, so a null value throws. A DisConnected error is reported
        // exactly like disconnected(), as event 2 with no payload. Every other type becomes event
        // -1 carrying the ErrorType, and the Exception itself is not forwarded to either handler.
        if(errorType.equals(ErrorType.DisConnected))
        {
            sendEventMessage(2, null);
        }
        else {
            sendEventMessage(-1, errorType);
        }
    }

    /**
     * A network-connected notification posts nothing to either handler.
     */
    @Override
    public void networkConnectedCallBack() {
    }
}
