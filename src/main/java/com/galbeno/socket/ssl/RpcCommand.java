/*
 * Client for a gateway that speaks JSON-RPC 2.0 over an SSL socket, plus a separate UDP search
 * that finds gateways on the local network. init creates one shared instance and connect hands it
 * to SslSocketKit, which then calls readDataCallBack, connectedCallBack and disconnectedCallBack
 * on it. Each public command is synchronized and works the same way: it clears its reply holder,
 * builds the request, registers an RpcTask and sends, then optionally polls in 100 ms waits until
 * readDataCallBack or the 500 ms TimeoutTask sweep fills the holder. File upload and download
 * chain begin, send or receive, and apply requests, and the isXxxIng flags and thread fields
 * decide when each step may run. Outgoing JSON is written by a Gson instance that writes Double
 * fields with no fraction digits and does not escape HTML characters.
 */
package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.galbeno.socket.bean.ParamAuthen;
import com.galbeno.socket.bean.ParamBind;
import com.galbeno.socket.bean.ParamBindItem;
import com.galbeno.socket.bean.ParamButtonConfig;
import com.galbeno.socket.bean.ParamCancelLast;
import com.galbeno.socket.bean.ParamCoexistence;
import com.galbeno.socket.bean.ParamConfigReport;
import com.galbeno.socket.bean.ParamCreateNetwork;
import com.galbeno.socket.bean.ParamDiscNetwork;
import com.galbeno.socket.bean.ParamFileApply;
import com.galbeno.socket.bean.ParamFileBegin;
import com.galbeno.socket.bean.ParamFileSend;
import com.galbeno.socket.bean.ParamGroup;
import com.galbeno.socket.bean.ParamIdentify;
import com.galbeno.socket.bean.ParamJoinNetwork;
import com.galbeno.socket.bean.ParamLearnIrCode;
import com.galbeno.socket.bean.ParamLevelRuntime;
import com.galbeno.socket.bean.ParamMove;
import com.galbeno.socket.bean.ParamMoveTo;
import com.galbeno.socket.bean.ParamNetworkEntity;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOnOffTog;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamPermitJoin;
import com.galbeno.socket.bean.ParamPingNode;
import com.galbeno.socket.bean.ParamRemoveBindOnNode;
import com.galbeno.socket.bean.ParamResetZNP;
import com.galbeno.socket.bean.ParamRetrieveIrCode;
import com.galbeno.socket.bean.ParamScanEndpoint;
import com.galbeno.socket.bean.ParamScanScene;
import com.galbeno.socket.bean.ParamScene;
import com.galbeno.socket.bean.ParamSceneExt;
import com.galbeno.socket.bean.ParamSceneOperate;
import com.galbeno.socket.bean.ParamSendIrCode;
import com.galbeno.socket.bean.ParamSetButtonConfig;
import com.galbeno.socket.bean.ParamSetIrInfo;
import com.galbeno.socket.bean.ParamSetLocationDescriptor;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.ParamSimpleScene;
import com.galbeno.socket.bean.ParamStoreIrCode;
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
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ReqAddGroup;
import com.galbeno.socket.bean.ReqAddScene;
import com.galbeno.socket.bean.ReqAuthen;
import com.galbeno.socket.bean.ReqBind;
import com.galbeno.socket.bean.ReqCancelLast;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqConfigReport;
import com.galbeno.socket.bean.ReqCreateNetwork;
import com.galbeno.socket.bean.ReqDeleteGroup;
import com.galbeno.socket.bean.ReqDeleteRecallScene;
import com.galbeno.socket.bean.ReqDiscNetwork;
import com.galbeno.socket.bean.ReqFileApply;
import com.galbeno.socket.bean.ReqFileBegin;
import com.galbeno.socket.bean.ReqFileSend;
import com.galbeno.socket.bean.ReqGetCoexInfo;
import com.galbeno.socket.bean.ReqIdentify;
import com.galbeno.socket.bean.ReqJoinNetwork;
import com.galbeno.socket.bean.ReqLearnIrCode;
import com.galbeno.socket.bean.ReqLevelRuntime;
import com.galbeno.socket.bean.ReqLocationDescriptor;
import com.galbeno.socket.bean.ReqMove;
import com.galbeno.socket.bean.ReqMoveTo;
import com.galbeno.socket.bean.ReqOnLevel;
import com.galbeno.socket.bean.ReqOnOffTog;
import com.galbeno.socket.bean.ReqOperScheduler;
import com.galbeno.socket.bean.ReqPermitJoin;
import com.galbeno.socket.bean.ReqPingNode;
import com.galbeno.socket.bean.ReqRemoveBindOnNode;
import com.galbeno.socket.bean.ReqResetZNP;
import com.galbeno.socket.bean.ReqRetrieveIrCode;
import com.galbeno.socket.bean.ReqScanEp;
import com.galbeno.socket.bean.ReqScanScene;
import com.galbeno.socket.bean.ReqSceneOperate;
import com.galbeno.socket.bean.ReqSendIrCode;
import com.galbeno.socket.bean.ReqSetButtonConfig;
import com.galbeno.socket.bean.ReqSetIrInfo;
import com.galbeno.socket.bean.ReqStoreIrCode;
import com.galbeno.socket.bean.ReqSubscribe;
import com.galbeno.socket.bean.ResultBase;
import com.galbeno.socket.bean.ResultFile;
import com.galbeno.socket.bean.ResultFileApply;
import com.galbeno.socket.bean.ResultPingNode;
import com.galbeno.socket.bean.ResultScanScene;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.ssl.test.SslTest;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Turns each JSON message read from the SSL socket into a typed callback. Pushed events are routed
 * by "method", and replies are routed by "transId" to the pending RpcTask that holds the original
 * request.
 *
 * Builds the JSON-RPC requests for file transfer and network commands, sends
 * them over the SSL socket or answers them from test data in debug mode, and
 * can wait for the replies.
 *
 * Sends JSON-RPC 2.0 requests over SslSocketKit. Each call takes a new transId, records an RpcTask
 * under that id in listTask, then sends. Replies are looked up again by the same id. Each blocking
 * call waits on its own AtomicReference field.
 *
 * Sends JSON-RPC 2.0 requests through SslSocketKit and records each one as an RpcTask keyed by its
 * transId. A reply reaches the caller in one of two ways: through the matching AtomicReference
 * slot, which a blocking call waits on, or through rpcCallback. When isDebug is set, SslTest
 * answers each request at once and the reply always goes to the callback.
 *
 * Holds the requests that were sent and not yet answered. Through TimeoutTask, it turns expired
 * ones into timeout results, delivered to rpcCallback, to the matching AtomicReference field, or
 * to both, depending on the request kind.
 *
 * @Description: Rpc的接口类
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {

    /**
     * Shared instance, created by init and set back to null by disconnected. getInstance returns
     * null before the first init or after a disconnect, and connect then reports RpcCmdNotInit
     * instead of connecting.
     */
    private static RpcCommand instance;

    //debug模式下使用SslTest模拟返回结果,不发送socket数据
    /**
     * When true, requests are not sent; replies come from SslTest test data and are passed to the
     * callback directly.
     *
     * Static, so one switch moves every instance between the socket and SslTest.
     */
    public static boolean isDebug = false;

    /**
     * Log sink used by log(). setShowLog replaces it and also hands it to SslSocketKit, so both
     * classes write to the same sink.
     */
    public static LogIf log = new LogDefault();

    /**
     * Controls both log() and the raw-message printing in readDataCallBack, discovery and
     * sendIrCode. It starts false and only changes through setShowLog, which copies the value to
     * SslSocketKit.showLog.
     */
    private static boolean showLog = false;

    //请求事务id,每次请求自增
    /**
     * Static, so the counter is shared by every instance of this class.
     *
     * Static and pre-incremented, so the first request gets id 1 and ids are never reused within
     * the process. A value of -1 in transIdCanCancel means there is no id.
     *
     * Shared by every instance. Each request takes the next value before it is built, so the first
     * request carries 1. Replies are matched to their RpcTask by this number, and after
     * Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
     *
     * Static, so ids are shared by every instance. It is pre-incremented, so the first request
     * carries 1.
     *
     * Shared by all instances and pre-incremented, so the first request carries 1. As an int it
     * wraps to -2147483648 after 2147483647.
     */
    private static int transId = 0;

    /**
     * Plain field, unlike the AtomicReference holders. authen sets it to null and polls it.
     * readDataCallBack sets it to the parsed reply, and TimeoutTask sets it to a result marked as
     * timed out. A non-null value therefore means either a reply or a timeout has come in.
     */
    RepCommonResult authenReturn;

    /**
     * Last parsed RPC_FILE_Apply reply. The same object is also stored in uploadFileReturn, and
     * fileApply returns this field once isFileApplyIng drops.
     */
    RepFileApply fileApplyReturn;

    /**
     * Last RPC_FILE_Begin reply. fileBegin sets it to null before sending and returns it after the
     * poll ends. A begin timeout never fills it, so fileBegin then returns null.
     */
    RepFileBegin fileBeginReturn;

    /**
     * Holds the last RPC_FILE_Recv_Data reply for a single chunk, or a failure result built here:
     * retCode -103 when a schedule download is stopped by a file update event, and -70005 when
     * downloadFileInfo throws.
     */
    RepFile fileRecvDataReturn;

    /**
     * Last RPC_FILE_Send_Data reply. fileSendData sets it to null first. A send timeout leaves it
     * null because TimeoutTask only clears the flags, and uploadFileInfo treats that null as a
     * failed chunk.
     */
    RepCommonResult fileSendDataReturn;

    /**
     * Set by downloadFileInfo after the begin step. readDataCallBack reads it when an
     * RPC_FILE_EVT_File_Update event arrives: only when it is "schedule" does the event stop a
     * download that is running.
     */
    private String fileType; // 用于区分普通文件还是schedule

    /**
     * Loop condition of downloadFileInfo. It becomes true when a download starts and false on the
     * last chunk, a failed chunk, a failed or timed-out begin, a receive timeout, or a file update
     * event during a schedule download.
     */
    boolean isDownloadFileIng;

    /**
     * Poll flag for fileApply. It is set before sending and cleared by the apply reply or by the
     * apply timeout.
     */
    boolean isFileApplyIng;

    /**
     * Poll flag for fileBegin. The begin reply clears it and also sets isDownloadFileIng or
     * isUploadFileIng according to the result. A begin timeout clears it along with both direction
     * flags.
     */
    boolean isFileBeginIng;

    /**
     * Poll flag for fileRecvData. It is cleared after every receive reply, which lets
     * downloadFileInfo send the next receive request.
     */
    boolean isFileRecvDataIng;

    /**
     * Poll flag for fileSendData. It is cleared by each send reply and by a send timeout, so the
     * chunk loop in uploadFileInfo goes on only after one of these.
     */
    boolean isFileSendDataIng;

    /**
     * True while an upload runs. uploadFileInfo sets it, and it is cleared by a failed begin, a
     * failed or timed-out send, the apply reply or the apply timeout. downLoadFile and uploadFile
     * check it so that no new transfer thread starts while either direction is busy.
     */
    boolean isUploadFileIng;

    // 放置待回复的命令任务集合
    /**
     * Only touched from synchronized methods in this class. It is a plain ArrayList, so any other
     * access needs the same lock.
     *
     * Requests awaiting a reply. TimeoutTask reads and removes entries by index from the end, so
     * this list's order decides which expired task is handled last.
     */
    private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();

    /**
     * Chosen in init. connect uses it to decide whether SslSocketKit.connect runs on the calling
     * thread (PC) or on a new thread (Android). authen also sends its toString() as the platform
     * parameter.
     */
    private PlatForm platform;

    //RPC回调接口集合
    private RpcCallBackIf rpcCallback;

    /**
     * Only discoverNetwork, scanEndpoint, both pingNode forms and scanGrpScene write this field.
     * Each stores the RpcJsonParm constant of its own request kind, and cancelLastRequest sends
     * that stored value as the transId to cancel. No shown code sets it back to -1 once one of
     * these calls has run.
     */
    private int transIdCanCancel = -1;

    //红外码最大长度限制
    private int codeIRLength = 510;

    //任务超时定时器
    private TimeoutTask rpcTimeoutTask = new TimeoutTask();

    /**
     * Stays null until the first connectedCallBack after a connect. Because of the null check
     * there, a repeated connected notification does not start a second timer. disconnected and
     * disconnectedCallBack cancel it and set it to null.
     */
    private Timer taskTimeoutTimer;

    /**
     * Non-null while a non-blocking download thread exists. downLoadFile starts a new thread only
     * while this is null. Begin failure, final chunk, chunk failure, update event and timeout each
     * set it back to null.
     */
    private Thread downloadThread;

    /**
     * Non-null while a non-blocking upload thread exists. uploadFile starts a new thread only
     * while this is null. The begin failure, send failure, apply reply and the timeouts set it
     * back to null.
     */
    private Thread uploadThread;

    /**
     * Buffer that collects download content; at each reset it is replaced with a new object rather
     * than cleared.
     *
     * A fresh instance replaces this one when a begin request or a running download times out.
     */
    private ResultFile resultFile = new ResultFile();

    /**
     * Direction string sent in RPC_FILE_Begin. The begin reply handler compares the stored
     * request's direction against it to pick the download path.
     */
    private String download = "download";

    /**
     * Direction string for uploads. The begin reply handler checks it in the same way to pick the
     * upload path.
     */
    private String upload = "upload";

    /**
     * Charset used to read the upload file and to measure each chunk's byte length for
     * RPC_FILE_Send_Data.
     */
    private String utf8 = "utf-8";

    /**
     * Heartbeat interval passed to SslSocketKit.beginKeepAlive after an authen reply with retCode
     * 0. A later init call does not change it, because init reuses the existing instance.
     */
    private int keepLiveSeconds;

    /**
     * Built once in the constructor by getDoubleGson. It serializes every outgoing request and
     * parses every incoming message.
     */
    private Gson gson;

    /**
     * Debug-mode cursor into the list SslTest returns for downloads. fileRecvData moves it forward
     * once per call and resets it to 0 after the last entry. For example, a three-entry list is
     * read as 0, 1, 2, and then the cursor goes back to 0.
     */
    private int index = 0;

    /**
     * Makes connectedCallBack act only on its first call after each connect. connect clears it,
     * and connectedCallBack sets it to true at the end.
     */
    private boolean connectCallbacked = false;

    /**
     * Private, so init is the only place that creates an instance.
     */
    private RpcCommand(PlatForm platform, RpcCallBackIf rpcLis, int keepLiveSeconds) {
        this.platform = platform;
        this.rpcCallback = rpcLis;
        this.keepLiveSeconds = keepLiveSeconds;
        gson = getDoubleGson();
    }

    /**
     * Waits up to 100 ms on this object's monitor. wait releases the lock even when it is held
     * several times, so readDataCallBack, the TimeoutTask sweep and other synchronized calls can
     * run while a blocking request polls. No notify call appears in this class, so each poll
     * simply wakes after 100 ms. An interrupt is ignored and the caller's loop keeps polling.
     */
    private synchronized void sleep() {
        try {
            wait(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Resolves src/<package path>/rpc.uuid against the working directory. A missing file returns
     * the text "File not found!" and a read error returns null. An empty file triggers writeUuid,
     * and the method then calls itself once more to read the new content.
     */
    public String readUuid() {
        String pp = RpcCommand.class.getPackage().getName().replace(".", "/");
        String result;
        File f = new File("src/" + pp + "/rpc.uuid");
        if (!f.exists()) {
            result = "File not found!";
        } else {
            result = null;
            try {
                FileInputStream fs = new FileInputStream(f);
                // available() is used as the file length and one read call fills the buffer. The
                // whole file is read as a single block.
                byte[] b = new byte[fs.available()];
                fs.read(b);
                fs.close();
                // The String is decoded with the platform default charset. The random UUID that
                // writeUuid stores is plain ASCII, so it reads back unchanged.
                result = new String(b);
            } catch (Exception e) {
                e.printStackTrace();
                log(e);
            }
            // Only an empty file leads to regeneration. If the write fails, result stays empty and
            // is returned as it is.
            if ("".equals(result)) {
                if (writeUuid())
                    result = readUuid();
            }
        }
        return result;
    }

    /**
     * Creates or overwrites the same path with a fresh random UUID in text form. It returns true
     * only if open, write, flush and close all succeed. Errors are logged and printed, and false
     * is returned.
     */
    private boolean writeUuid() {
        boolean result = false;
        String pp = RpcCommand.class.getPackage().getName().replace(".", "/");
        File f = new File("src/" + pp + "/rpc.uuid");
        try {
            FileOutputStream fs = new FileOutputStream(f);
            byte[] b = UUID.randomUUID().toString().getBytes();
            fs.write(b);
            fs.flush();
            fs.close();
            result = true;
        } catch (Exception e) {
            log(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the envelope used by the read-style commands (get on/off, level, runtime, IR info,
     * signature, clear, stop): addr, epId and addrMode go into ParamSimpleNetwork, inside
     * ParamNetworkEntity. readDataCallBack later reads the same three values back from the stored
     * request to fill the reply's entity. The caller sets transId, method and version.
     */
    private ReqCommonParam getReqCommonParam(Integer addr, Integer epId, Integer addrMode) {
        ParamSimpleNetwork param = new ParamSimpleNetwork();
        param.setEpId(epId);
        param.setAddr(addr);
        param.setAddrMode(addrMode);
        ParamNetworkEntity pne = new ParamNetworkEntity();
        pne.setEntity(param);
        ReqCommonParam req = new ReqCommonParam();
        req.setParams(pne);
        return req;
    }

    /**
     * 对double类型数据进行特殊解析
     */
    private Gson getDoubleGson() {
        // Affects writing only. A field of type Double becomes a JSON string holding the value
        // rounded half-even to no fraction digits: 3.0 is written as "3", 2.5 as "2" and 3.5 as
        // "4". NaN and infinities become JSON null. Parsing is unchanged, which is why numbers in
        // a Map parsed by readDataCallBack still arrive as Double.
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                return src.isNaN() || src.isInfinite() ? null : new JsonPrimitive(new DecimalFormat("#").format(src));
            }
        }).disableHtmlEscaping().create();
        return gson;
    }

    /**
     * Prints a marker line to stderr on every call, then returns the shared instance. The result
     * is null before init or after disconnected.
     */
    public static RpcCommand getInstance() {
        System.err.println("RpcCommand Version>>>>>>>>>:0.3.13");
        return instance;
    }

    /**
     * Reports SslSocketKit's static connection state, so the answer does not depend on this
     * instance.
     */
    public boolean isConnected() {
        return SslSocketKit.isConnected();
    }

    /**
     * Creates the instance only when none exists. Otherwise only the callback is replaced, so the
     * platform and keep-alive seconds from the first call stay in effect until disconnected clears
     * the instance. A failure in the constructor is logged and printed, and the instance stays
     * null.
     */
    public static void init(PlatForm platform, RpcCallBackIf rpcLis, int keepLiveSeconds) {
        try {
            if (instance == null) {
                instance = new RpcCommand(platform, rpcLis, keepLiveSeconds);
            } else {
                instance.rpcCallback = rpcLis;
            }
        } catch (Exception e) {
            log(e);
            e.printStackTrace();
        }
    }

    /**
     * UDP socket of the current discovery round. Each of the three rounds creates a new one, which
     * is closed when its receive times out, on cancel or on an error. cancelDiscoverIpGwInLan
     * calls disconnect on it from another thread.
     */
    DatagramSocket broadcastSocket;

    /**
     * True while a discovery is in progress. A new discoverIpGwInLan call waits for it to become
     * false. The worker thread's finally block clears it, and the method's own return path does
     * too.
     */
    boolean isDiscoverIng = false;

    /**
     * Set by cancelDiscoverIpGwInLan and reset at the start of every discovery. The worker checks
     * it before each round and before and after each receive.
     */
    boolean isCancelDiscover = false;

    /**
     * Each holder keeps the latest reply of one request kind. A new reply overwrites the old one,
     * and a holder stays null until its first reply arrives.
     *
     * There is one slot per request kind. On timeout, the slot receives a result with
     * setTimeout(true) and the request attached. If several tasks of one kind time out in the same
     * run, the last one processed wins, which is the one at the lowest index.
     */
    AtomicReference<RepGetIpGwInfo> getIpGwInfoReturn = new AtomicReference<>();
    /**
     * Has no callback: sysReboot always blocks on this holder, which is filled only by the reboot
     * reply or by its 102 s timeout.
     */
    AtomicReference<RepCommonResult> sysRebootReturn = new AtomicReference<>();
    /**
     * Filled by the coexistence reply or its timeout. getCoexInfo returns it, and in non-blocking
     * mode it is usually still null at that point.
     */
    AtomicReference<RepGetCoexInfo> getCoexInfoReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> subscribeEventReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> unSubscribeEventReturn = new AtomicReference<>();
    /**
     * Has no callback: resetZNP always blocks on this holder until the reply or its 22 s timeout
     * arrives.
     */
    AtomicReference<RepCommonResult> resetZNPReturn = new AtomicReference<>();
    /**
     * Has no callback: removeBindOnNode always blocks on this holder until the reply or its 22 s
     * timeout arrives.
     */
    AtomicReference<RepCommonResult> removeBindOnNodeReturn = new AtomicReference<>();
    /**
     * Has no callback: setLocationDescriptor always blocks on this holder until the reply or a
     * timeout fills it.
     */
    AtomicReference<RepCommonResult> setLocationDescriptorReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> cancelLastRequestReturn = new AtomicReference<>();
    /**
     * Result of the last upload. It holds the apply reply on success, or a RepFileApply built from
     * the failing begin or send reply with that reply's retCode and timeout flag. A begin, send or
     * apply timeout does not fill it.
     */
    AtomicReference<RepFileApply> uploadFileReturn = new AtomicReference<>();
    /**
     * Filled only when the last download chunk has arrived. It then holds the whole accumulated
     * content, not just one chunk.
     */
    AtomicReference<RepFile> downloadFileReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> createNetworkReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> joinNetworkReturn = new AtomicReference<>();
    /**
     * Used by both pingNode forms. The single-node call waits on it. The list form stores the
     * final packet here and also passes each packet to the callback.
     */
    AtomicReference<RepPingNode> pingSingleNodeResult = new AtomicReference<>();
    AtomicReference<RepCommonResult> leaveIpGwReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> permitJoinReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> bindReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> configureReportReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> identifyReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> addGroupReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> deleteGroupReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> addSceneReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> deleteSceneReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> recallSceneResult = new AtomicReference<>();
    AtomicReference<RepSceneOpreate> sceneOperateResult = new AtomicReference<>();
    AtomicReference<RepGetOnOff> getOnOffReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setOnOffTogReturn = new AtomicReference<>();
    AtomicReference<RepOnLevel> getLevelReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> moveToReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> moveReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> stopReturn = new AtomicReference<>();
    AtomicReference<RepLevelRuntime> getLevelRuntimeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setLevelRuntimeReturn = new AtomicReference<>();
    AtomicReference<RepGetIrInfo> getIrInfoReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setIrInfoReturn = new AtomicReference<>();
    //单次命令阻塞数据容器
    //发送红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> sendIrCodeReturn = new AtomicReference<>();
    //存储红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> storeIrCodeReturn = new AtomicReference<>();
    //获取红外码命令阻塞数据容器
    AtomicReference<RepRetrieveIrCode> retriveIrCodeReturn = new AtomicReference<>();
    //学习红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> learnIrCodeReturn = new AtomicReference<>();
    //获取红外码指纹命令阻塞数据容器
    AtomicReference<RepIrSignature> getIrSignatureReturn = new AtomicReference<>();
    //清除红外码命令阻塞数据容器
    AtomicReference<RepCommonResult> clearIrCodeReturn = new AtomicReference<>();
    //设置按钮属性命令阻塞数据容器
    AtomicReference<RepCommonResult> setButtonConfigReturn = new AtomicReference<>();
    //操作定时器命令阻塞数据容器
    AtomicReference<RepCommonResult> operSchedulerReturn = new AtomicReference<>();
    //查询定时器状态命令阻塞数据容器
    AtomicReference<RepGetStatusInfo> getSchedulerStatusReturn = new AtomicReference<>();

    /**
     * Sets the cancel flag that the discovery thread checks. disconnect does not close the socket,
     * so a receive already waiting may still run until its 3 s timeout before the flag is seen. If
     * no socket exists yet, the failed call reports null to the callback and marks discovery
     * finished.
     */
    public void cancelDiscoverIpGwInLan() {
        isCancelDiscover = true;
        try {
            broadcastSocket.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            log(e);
            isDiscoverIng = false;
            rpcCallback.discoverIpGwInLanCallBack(null);
        }
    }

    /**
     * New list for each discovery, filled by the worker thread and returned to the caller. In
     * non-blocking mode it is returned right after the thread starts, so entries may still be
     * added after the return.
     */
    ArrayList<RepLanIpGw> listIpGw;

    /**
     * 发现局域网中的gateway
     * 
     * @param isBlock
     *            是否阻塞当前线程
     */
    public synchronized ArrayList<RepLanIpGw> discoverIpGwInLan(final InetAddress ipAddress, final InetAddress destAddress,
            final boolean isBlock) {
        // Runs one discovery at a time: waits in 100 ms steps while a previous search is running.
        // Because sleep releases the lock, the running thread and cancelDiscoverIpGwInLan can
        // still change the flags.
        while (isDiscoverIng) {
            sleep();
        }
        isDiscoverIng = true;
        isCancelDiscover = false;
        listIpGw = new ArrayList<RepLanIpGw>();
        // In debug mode nothing is broadcast and the new empty list is returned at once.
        if (!isDebug) {
            new Thread() {
                public void run() {
                    try {
                        // Up to three search rounds. Each round sends one request, then collects
                        // replies until a receive waits 3 s with nothing arriving. With no replies
                        // at all the three rounds take about 9 s. Only the timeout of round 3
                        // reports null to the callback, which tells a non-blocking caller the
                        // search is over.
                        for (int j = 1; j <= 3; j++) {
                            try {
                                if (isCancelDiscover) {
                                    isDiscoverIng = false;
                                    rpcCallback.discoverIpGwInLanCallBack(null);
                                    break;
                                }
                                // SSDP M-SEARCH message with CRLF line endings. It is sent as the
                                // default-charset bytes of this text.
                                String bcText = "M-SEARCH * HTTP/1.1\r\nHOST: 255.255.255.255:1900\r\nMAN: ssdp:discover\r\nMX: 2\r\nST: Schneider Electric:ULTI\r\n";
                                System.err.println(bcText);
                                byte[] sendMSG = bcText.getBytes();
                                // A null ipAddress lets the system pick the local address.
                                // Otherwise the socket is bound to that address with port 0, so
                                // any free local port is used and the broadcast leaves through
                                // that interface.
                                if(ipAddress==null)
                                    broadcastSocket = new DatagramSocket();
                                else
                                    broadcastSocket = new DatagramSocket(new InetSocketAddress(ipAddress, 0));
                                // Broadcast must be enabled before sending, so that destAddress
                                // may be a broadcast address.
                                broadcastSocket.setBroadcast(true);// 设置为广播
                                // The destination port is fixed at 1900, and the address comes
                                // from the caller.
                                DatagramPacket packet = new DatagramPacket(sendMSG, sendMSG.length, destAddress, 1900);
                                broadcastSocket.send(packet);
                                // The timeout is set after sending and applies to every receive in
                                // this round. Each reply that arrives restarts the 3 s wait, so
                                // the round lasts as long as replies keep coming.
                                broadcastSocket.setSoTimeout(3000);
                                // Receive loop for one round. It ends on cancel (return) or when a
                                // receive fails or times out (break to the next round).
                                while (true) {
                                    if (isCancelDiscover) {
                                        broadcastSocket.close();
                                        isDiscoverIng = false;
                                        rpcCallback.discoverIpGwInLanCallBack(null);
                                        return;
                                    }
                                    byte[] buf;
                                    DatagramPacket rcvdp;
                                    try {
                                        // Each datagram is read into a new 1024-byte buffer, so
                                        // longer replies are cut to their first 1024 bytes.
                                        buf = new byte[1024];
                                        rcvdp = new DatagramPacket(buf, buf.length);
                                        broadcastSocket.receive(rcvdp);
                                    } catch (Exception e) {
                                        log(e);
                                        if (j == 3) {
                                            isDiscoverIng = false;
                                            rpcCallback.discoverIpGwInLanCallBack(null);
                                        }
                                        broadcastSocket.close();
                                        break;
                                    }
                                    if (isCancelDiscover) {
                                        broadcastSocket.close();
                                        isDiscoverIng = false;
                                        rpcCallback.discoverIpGwInLanCallBack(null);
                                        return;
                                    }
                                    // getData returns the whole buffer, so a short reply has
                                    // trailing zero bytes. trim removes them, because it strips
                                    // every character up to and including the space, NUL among
                                    // them.
                                    String buff = new String(rcvdp.getData()).trim();
                                    if (showLog) {
                                        System.err.println(buff);
                                    }
                                    // Splits the reply into header lines. Only the first line
                                    // starting with "ST:" is parsed, and the break after it ends
                                    // the scan.
                                    String[] resp = buff.split("\r\n");
                                    boolean isExist = false;
                                    for (String str : resp) {
                                        if (str.startsWith("ST:")) {
                                            // The ST line is split on single spaces into Key:value
                                            // tokens. Each known key's value is taken by deleting
                                            // its "Key:" prefix, so the token HostName:gw1 gives
                                            // hostName "gw1". Tokens that match no key are
                                            // ignored.
                                            String[] values = str.split(" ");
                                            RepLanIpGw ipgw = new RepLanIpGw();
                                            ipgw.setUniqueId(rcvdp.getAddress().getHostAddress());
                                            ipgw.setIp(rcvdp.getAddress().toString().replace("/", ""));
                                            // The port is not read from the reply. Every entry
                                            // reports 55700.
                                            ipgw.setPort("55700");
                                            for (String val : values) {
                                                if (val.startsWith("HostName")) {
                                                    ipgw.setHostName(val.replace("HostName:", ""));
                                                } else if (val.startsWith("HostVersion")) {
                                                    ipgw.setHostVersion(val.replace("HostVersion:", ""));
                                                } else if (val.startsWith("SocFmVersion")) {
                                                    ipgw.setSocFmVersion(val.replace("SocFmVersion:", ""));
                                                } else if (val.startsWith("FileVersion")) {
                                                    ipgw.setFileVersion(val.replace("FileVersion:", ""));
                                                } else if (val.startsWith("FileUpdateTag")) {
                                                    ipgw.setFileUpdateTag(val.replace("FileUpdateTag:", ""));
                                                } else if (val.startsWith("DevType")) {
                                                    ipgw.setDevType(val.replace("DevType:", ""));
                                                } else if (val.startsWith("NetStatus")) {
                                                    ipgw.setNetStatus(val.replace("NetStatus:", ""));
                                                } else if (val.startsWith("ChanId")) {
                                                    ipgw.setChanId(val.replace("ChanId:", ""));
                                                } else if (val.startsWith("PanId")) {
                                                    ipgw.setPanId(val.replace("PanId:", ""));
                                                } else if (val.startsWith("NetAddr")) {
                                                    ipgw.setNetAddr(val.replace("NetAddr:", ""));
                                                } else if (val.startsWith("ExtAddr")) {
                                                    ipgw.setExtAddr(val.replace("ExtAddr:", ""));
                                                }
                                            }
                                            // Drops a gateway whose ExtAddr is already in the
                                            // list, so a gateway answering in several rounds is
                                            // reported once. Entries in the list always have a
                                            // non-null ExtAddr, so the equals call has a value to
                                            // work on.
                                            for (RepLanIpGw _ipgw : listIpGw) {
                                                if (_ipgw.getExtAddr().equals(ipgw.getExtAddr())) {
                                                    isExist = true;
                                                    break;
                                                }
                                            }
                                            // Non-blocking callers get each new gateway through
                                            // the callback as soon as it is parsed. Blocking
                                            // callers only get the returned list. Entries with a
                                            // null ExtAddr or one equal to the literal compared
                                            // here are neither reported nor kept.
                                            if (!isExist && !isBlock && ipgw.getExtAddr() != null
                                                    && !ipgw.getExtAddr().equals("0000000000000000")) {
                                                rpcCallback.discoverIpGwInLanCallBack(ipgw);
                                            }
                                            if (!isExist && ipgw.getExtAddr() != null
                                                    && !ipgw.getExtAddr().equals("0000000000000000")) {
                                                listIpGw.add(ipgw);
                                            }
                                            // only the first ST line of a reply is used
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any other failure, for example creating or binding the socket,
                                // ends all rounds and reports null once.
                                if (broadcastSocket != null) broadcastSocket.close();
                                e.printStackTrace();
                                log(e);
                                rpcCallback.discoverIpGwInLanCallBack(null);
                                break;
                            }
                        }
                    } finally { // 异常或超时都要设置搜索结束
                        // Clears the busy flag however the thread ends, so the wait at the top of
                        // the next discovery is released.
                        isDiscoverIng = false;
                    }
                };
            }.start();
            // Blocking mode: the caller polls in 100 ms steps until the thread finishes or a
            // cancel is seen, then returns the collected list.
            if (isBlock) {
                // 当前线程阻塞，直到搜索结束
                while (true) {
                    if (isDiscoverIng == false) {
                        isDiscoverIng = false;
                        return listIpGw;
                    } else if (isCancelDiscover) {
                        isDiscoverIng = false;
                        return listIpGw;
                    }
                    sleep();
                }
            }
        }
        // Reached in debug mode and right after a non-blocking start. It clears the busy flag even
        // though the worker may still be running, so the next call does not wait for it.
        isDiscoverIng = false;
        return listIpGw;
    }

    /**
     * Clears connectCallbacked so the next connectedCallBack is acted on. If the instance is null
     * (never initialised, or after disconnected), the error goes to the callback and nothing is
     * connected. On PC the connect runs on the calling thread with the lock held. On Android it
     * runs on a new thread with the instance as listener. Any other platform value does nothing.
     */
    public synchronized void connect(final String ip, final int port) {
        connectCallbacked = false;
        if (instance == null) {
            rpcCallback.exceptionCallBack(new Exception(ErrorType.RpcCmdNotInit.toString()), ErrorType.RpcCmdNotInit);
        } else if (platform == PlatForm.PC) {
            SslSocketKit.connect(ip, port, this);
        } else if (platform == PlatForm.Android) {
            new Thread() {
                public void run() {
                    SslSocketKit.connect(ip, port, instance);
                };
            }.start();
        }
    }

    /**
     * Maps an external network state to callbacks: connected is passed on, and lost runs the full
     * disconnected teardown.
     */
    public void networkStatusChange(boolean isConnected) {
        if (isConnected) {
            rpcCallback.networkConnectedCallBack();
        } else {
            disconnected();
        }
    }

    /**
     * Linear scan of the pending requests for the first task with this transId. It returns null
     * when the request was already answered, was swept by TimeoutTask, or was dropped when
     * connectedCallBack replaced the list.
     */
    private RpcTask getRpcTask(int transId) {
        RpcTask result = null;
        for (RpcTask task : listTask) {
            if (task.getTransId() == transId) {
                result = task;
                break;
            }
        }
        return result;
    }

    /**
     * Removes the first task with this transId. The break right after remove keeps the loop from
     * reading the list after it has changed. An id that is not found leaves the list as it was.
     */
    private void deleteRpcTask(int transId) {
        for (RpcTask task : listTask) {
            if (task.getTransId() == transId) {
                listTask.remove(task);
                break;
            }
        }
    }


	/**
	 * Entry point for every message SslSocketKit reads. It parses into a generic map first to
	 * choose a route: a "method" key means a pushed event, otherwise a "transId" key means a reply
	 * to a pending RpcTask. Messages with neither key, unknown event names and replies whose task
	 * is already gone are dropped. The same text is then parsed again into the typed reply class.
	 * All exceptions are logged and swallowed so the reading side keeps going.
	 */
	@Override
	public synchronized void readDataCallBack(String resp){
		try {
			if (showLog) System.err.println((new StringBuilder()).append("Response:    ").append(resp).toString());
			Map<String, Object> resultMap;
			try{
				// Text that is not valid JSON is printed and dropped. Text that parses to null,
				// such as an empty message, fails on the next line and ends in the outer catch.
				resultMap = gson.fromJson(resp, new TypeToken<Map<String, Object>>() {}.getType());
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			// Event names are matched exactly. Each event is parsed into its own bean and only its
			// params are passed on.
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
					// The params object parses as a map. isBlocked goes through String.valueOf and
					// parseBoolean, so both the boolean true and the string "true" give true, and
					// any other value gives false. If params or the key is missing, no callback is
					// made.
					try {
						// white list change event.
						Map<String, Object> map = (Map<String, Object>) resultMap.get("params");
						// A missing params object or isBlocked key skips the callback without
						// error.
						if (map != null && map.get("isBlocked") != null) {
							boolean block = Boolean.parseBoolean(String.valueOf(map.get("isBlocked")));
							rpcCallback.eventWhiteListChangeCallBack(block);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (method.equals("RPC_FILE_EVT_File_Update")) {
					// file update event.
					RepEventFileUpdate fileUpdate = gson.fromJson(resp, RepEventFileUpdate.class);
					// Every file update event is passed to the callback, whatever transfer is
					// running.
					rpcCallback.eventFileChangeCallBack(fileUpdate.getParams());

					// For a schedule download in progress, the event ends it: fileRecvDataCallBack
					// gets a result with retCode -103 and the download state is reset. Clearing
					// isDownloadFileIng stops the downloadFileInfo loop once its current receive
					// has ended.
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
				// In a Map<String, Object>, Gson parses every JSON number as a Double, hence the
				// cast: a reply with transId 42 yields 42.0 and then 42. The local name hides the
				// static counter, which is why the heartbeat below writes RpcCommand.transId.
				Integer transId = ((Double)resultMap.get("transId")).intValue();
				resultMap.get("error");
				// Matching is by transId only. A reply that arrives after TimeoutTask has swept
				// its task finds nothing and is ignored, so callers never get both a timeout
				// result and a late reply.
				RpcTask task = getRpcTask(transId);
				if (task != null) {
					// Reply routing. Discover network, scan endpoint, ping list, scan scene and
					// battery status may answer in several packets, so their task is kept and its
					// start time reset. Each of their branches removes the task once hasContinue
					// is false. Every other kind is removed right here, before its branch runs.
					Integer requestId = task.getRequestId();
					// 多包返回的rpc调用保留任务，只刷新开始时间；其余调用直接移除任务
					if (requestId == RpcJsonParm.IdDiscoverNetwork
							|| requestId == RpcJsonParm.IdScanEndpoint
							|| requestId == RpcJsonParm.IdPingNode
							|| requestId == RpcJsonParm.IdScanScene
							|| requestId == RpcJsonParm.IdScanBatteryStatus) {
						// Resetting the start time keeps a task that is still receiving packets in
						// listTask and makes TimeoutTask measure from the latest packet.
						task.setStartTime(new Date(System.currentTimeMillis()));
					} else {
						deleteRpcTask(transId);
					}
					
					// On retCode 0 the heartbeat starts. Its request takes a transId but registers
					// no RpcTask, so replies to heartbeats find no task and are ignored.
					if (requestId == RpcJsonParm.IdAuthen) {
						// authen
						authenReturn = gson.fromJson(resp, RepCommonResult.class);
						rpcCallback.authenCallBack(authenReturn);
						// Only a reply whose result has retCode 0 starts keep-alive. A failed
						// authentication leaves the connection without a heartbeat.
						if (authenReturn.getResult().getRetCode() == 0) {
							ReqCommonParam req = new ReqCommonParam();
							// The heartbeat text is built once here and handed to SslSocketKit,
							// which resends it every keepLiveSeconds. That is why it uses one
							// fixed transId.
							req.setTransId(++RpcCommand.transId);
							req.setParams(new ParamNetworkEntity());
							req.setMethod("RPC_SYS_HeartBeat");
							req.setJsonrpc("2.0");
							SslSocketKit.getInstance().beginKeepAlive(keepLiveSeconds, gson.toJson(req));
						}
					} else if (requestId == RpcJsonParm.IdGetIpGwInfo) {
						System.err.print("getIpGwInfo>>>>>return normal");
						// The holder is set before the callback, so a blocking getIpGwInfo can
						// return as soon as the callback begins.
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
						// A hasContinue value of false marks the last discovery packet. Only then
						// is the task removed. Earlier packets keep it, with its start time just
						// reset.
						RepDiscNetwork result = gson.fromJson(resp, RepDiscNetwork.class);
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
						// The single-node ping has no callback. Its only outlet is the holder that
						// pingNode(Integer) polls.
						pingSingleNodeResult.set(gson.fromJson(resp, RepPingNode.class));
					} else if (requestId == RpcJsonParm.IdPingNode) {
						// List ping: every packet goes to the callback, and the last one is also
						// stored in pingSingleNodeResult before its task is removed.
						RepPingNode result = gson.fromJson(resp, RepPingNode.class);
						if (!result.isHasContinue()) {
							deleteRpcTask(transId);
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
						// The entity is rebuilt from the addressing stored in the original request
						// and attached to the reply's result, so callers can tell which node and
						// endpoint answered. The same step is repeated for identify, the group,
						// scene, level, runtime, IR and button commands.
						ReqConfigReport req = (ReqConfigReport) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						commonresult.getResult().setEntity(rsn);
						configureReportReturn.set(commonresult);
						System.err.println("===========configureReport  block return =======");
			
						System.err.println("===========configureReport  sleep will over =======");
							
						// The callback gets the same object the blocking caller reads from
						// configureReportReturn.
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
						// For group commands the entity uses nwkAddr and epId from ParamGroup, and
						// addrMode is the constant 2 rather than a value from the request. The
						// scene add and delete branches do the same.
						rsn.setAddr(req.getParams().getNwkAddr());
						rsn.setEpId(req.getParams().getEpId());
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
						// The scene id returned to the caller is the appScnId of the original
						// request, turned into a String. For example, appScnId 7 gives sceneId
						// "7".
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
						// setOnLevel has no holder, so this reply only goes to the callback.
						rpcCallback.setOnLevelCallBack(result);
					} else if (requestId == RpcJsonParm.IdResetZNP) {
						// resetZNP, setLocationDescriptor, removeBindOnNode and sysReboot replies
						// only fill holders, because their public methods always block.
						resetZNPReturn.set(gson.fromJson(resp, RepCommonResult.class));
					} else if (requestId == RpcJsonParm.IdSetLocationDescriptor) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						ReqLocationDescriptor req = (ReqLocationDescriptor) task.getReqInfo();
						ResultSimpleNetwork rsn = new ResultSimpleNetwork();
						rsn.setAddr(req.getParams().getEntity().getAddr());
						rsn.setEpId(req.getParams().getEntity().getEpId());
						rsn.setAddrMode(req.getParams().getEntity().getAddrMode());
						result.getResult().setEntity(rsn);
						setLocationDescriptorReturn.set(result);
					} else if (requestId == RpcJsonParm.IdRemoveBindOnNode) {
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
						// Unlike the other branches, the callback gets only the inner result
						// object, while the holder keeps the full reply.
						rpcCallback.setButtonConfigCallBack(setButtonConfigReturn.get().getResult());
					} else if (requestId == RpcJsonParm.IdOperSch) {
						RepCommonResult result = gson.fromJson(resp, RepCommonResult.class);
						// The original request is attached, so the callback can tell which
						// scheduler and status were asked for.
						result.setRequest(task.getReqInfo());
						operSchedulerReturn.set(result);
						rpcCallback.operScheduleCallBack(operSchedulerReturn.get());
					} else if (requestId == RpcJsonParm.IdSchStatus) {
						getSchedulerStatusReturn.set(gson.fromJson(resp, RepGetStatusInfo.class));
						rpcCallback.getSchedulerStatusCallBack(getSchedulerStatusReturn.get());
					} else if (requestId == RpcJsonParm.IdDownloadFile) {
						// Adds this packet's content to the shared resultFile and passes the
						// running total to the callback. Each call therefore sees everything
						// received so far, not just the new part.
						RepFile infoRpc = gson.fromJson(resp, RepFile.class);
						ResultFile _resultFile = infoRpc.getResult();
    				
						// moreData follows the latest packet, so the running total reports false
						// only after the last packet.
						resultFile.setMoreData(_resultFile.isMoreData());
						// Starting from "" avoids a leading "null": without it, null + "abc" would
						// give "nullabc".
						if (resultFile.getContent() == null) {
							resultFile.setContent("");
						}
						resultFile.setContent(resultFile.getContent() + _resultFile.getContent());
						infoRpc.setResult(resultFile);
						rpcCallback.downloadFileCallBack(infoRpc);
					} else if (requestId == RpcJsonParm.IdFileBegin) {
						// file begin
						fileBeginReturn = gson.fromJson(resp, RepFileBegin.class);
						// The direction stored in the original begin request, not anything in the
						// reply, decides whether this is a download or an upload.
						ReqFileBegin req = (ReqFileBegin) task.getReqInfo();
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
						// The callback sees every chunk's reply, including successful ones, before
						// the upload state is updated.
						rpcCallback.fileSendDataCallBack(fileSendDataReturn);
						// A successful chunk only releases the poll in fileSendData. A failed
						// chunk ends the upload and stores a RepFileApply with the chunk's retCode
						// as the final upload result.
						if(fileSendDataReturn.getResult().getRetCode() == 0 && fileSendDataReturn != null && !fileSendDataReturn.isTimeout()) {
							isFileSendDataIng = false;
						}else {
							isUploadFileIng = false;
							isFileSendDataIng = false;
			        		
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
							
							// Progress is reported only while a download is active. A reply after
							// the download was stopped only clears the poll flag below.
							boolean isMoreData = fileRecvDataReturn.getResult().isMoreData();//前一个包，后一个包，都有MoreData=true 的状态，只有最后一个包的MoreData =false
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);
							
							// Parsed a second time so the object passed to the callback keeps this
							// chunk alone, while infoRpc is given the accumulated resultFile.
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
							
							// Last chunk of a download still active: the full content is published
							// and the state reset. For example, chunks "ab", "cd", "ef" with
							// moreData true, true, false give downloadFileReturn "abcdef".
							if (!isMoreData && isDownloadFileIng) {
								//解析好了所有返回的包后，直接告知用户，文件已经下载完成 
								downloadFileReturn.set(infoRpc);
								// The callback gets the same object that a blocking downLoadFile
								// returns through downloadFileReturn.
								rpcCallback.downloadFileCallBack(infoRpc);
								resultFile = new ResultFile();
								downloadThread = null;
								isDownloadFileIng = false;
							}
						}

						// Cleared after every receive reply. This ends fileRecvData's poll and
						// lets downloadFileInfo send the next receive or leave its loop.
						isFileRecvDataIng = false;
					} else if (requestId == RpcJsonParm.IdFileApply) {
						// file apply
						fileApplyReturn = gson.fromJson(resp, RepFileApply.class);
						// The apply reply becomes the upload's final result whatever its retCode,
						// and the upload is marked finished.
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
			e.printStackTrace();
			log(e);
		}
	}

	/**
	 * Acts only on the first call after each connect. It replaces listTask, so requests left from
	 * an earlier connection are dropped without timeout results. It then reports the state, and
	 * starts the 500 ms timeout sweep only if no timer exists yet.
	 */
	@Override
	public void connectedCallBack(boolean isConnected) {
		if(!connectCallbacked) {
			listTask = new ArrayList<RpcTask>();
			rpcCallback.connected(isConnected);
			if(taskTimeoutTimer == null) {
				taskTimeoutTimer = new Timer();
				// A TimerTask can be scheduled only once, so any earlier task is cancelled and a
				// new TimeoutTask is created for the new timer.
				if(rpcTimeoutTask != null) {
					rpcTimeoutTask.cancel();
					rpcTimeoutTask = null;
				}
				rpcTimeoutTask = new TimeoutTask();
				// First run at once, then every 500 ms. A request is therefore reported up to
				// about half a second after its task reports it as timed out.
				taskTimeoutTimer.schedule(rpcTimeoutTask, 0,500);
			}
		}
		connectCallbacked = true;
	}

	/**
	 * Socket errors are passed to the application callback unchanged.
	 */
	@Override
	public void errorCallBack(Exception e, ErrorType exType) {
		rpcCallback.exceptionCallBack(e, exType);
	}
	
	/**
	 * Full teardown started by this side: it stops the timeout sweep, clears the shared instance
	 * so init must run again before connect, and closes the socket on a new thread. The
	 * DisConnected error callback is raised only if the socket was connected. Tasks still pending
	 * stay in listTask with no sweep to report them.
	 */
	public synchronized void disconnected() {
		if(taskTimeoutTimer != null) {
			taskTimeoutTimer.cancel();
			taskTimeoutTimer = null;
		}
		if(rpcTimeoutTask != null) {
			rpcTimeoutTask.cancel();
			rpcTimeoutTask = null;
		}
		
		RpcCommand.instance = null;
		if(SslSocketKit.isConnected()) {
			new Thread() {
				@Override
				public synchronized void run() {
					if(SslSocketKit.getInstance() != null) {
						SslSocketKit.getInstance().disconnect();
						rpcCallback.exceptionCallBack(new Exception(ErrorType.DisConnected.toString()), ErrorType.DisConnected);
					}
				}
			}.start();
		}
	}
	/**
	 * Authentication with a 12 s timeout. Blocking mode waits until the reply or TimeoutTask fills
	 * authenReturn. A successful reply also starts the heartbeat in readDataCallBack. In debug
	 * mode SslTest's reply goes to the callback only if its transId matches a pending task, and no
	 * heartbeat is started.
	 */
	public synchronized RepCommonResult authen(String pwd, String deviceId, boolean isBlock) {
		authenReturn = null;
		
		ParamAuthen param = new ParamAuthen();
		param.setPwd(pwd);
		param.setDeviceId(deviceId);
		param.setPlatform(platform.toString());
		
		ReqAuthen req = new ReqAuthen();
		req.setParams(param);
		req.setMethod("RPC_SYS_Auth");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		// The 12000 ms timeout bounds the blocking wait: if no reply arrives, TimeoutTask puts a
		// result with the timeout flag into authenReturn.
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdAuthen, req, 12000);
		listTask.add(rpcTask);
		
		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock) {
				while (authenReturn == null) {
					sleep();
				}
			}
		} else {
			// debug mode: the reply is produced locally by SslTest
			authenReturn = SslTest.repCommonResult(gson.toJson(req));
			// The debug reply carries its own transId. It is delivered only if a pending task has
			// that id, and the task is then removed as a real reply would remove it.
			RpcTask task = getRpcTask(authenReturn.getTransId());
			if(task != null) {
				deleteRpcTask(authenReturn.getTransId());
				rpcCallback.authenCallBack(authenReturn);
			}
		}
		
		return authenReturn;
	}
	
	/**
	 * Requests the gateway info. Blocking mode returns the reply or a timeout result from the
	 * holder. Non-blocking mode usually returns null and delivers through getIpGwInfoCallBack. In
	 * debug mode the holder is never filled, so the return value is null.
	 */
	public synchronized RepGetIpGwInfo getIpGwInfo(boolean isBlock) {
		System.err.println("getIpGwInfo>>>>>begin");
		getIpGwInfoReturn.set(null);
		
		ReqCommonParam req = new ReqCommonParam();
		req.setMethod("RPC_SYS_Get_IP_GW_Info");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetIpGwInfo, req);
		listTask.add(rpcTask);
		
		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			System.err.println("getIpGwInfo>>>>>sendSocketData");
			if(isBlock) {
				while (getIpGwInfoReturn.get() == null) {
					System.err.print("getIpGwInfo>>>>>wait");
					sleep();
					System.err.print(">>>>>wait");
				}
			}
		} else {
			RepGetIpGwInfo reply = SslTest.repGetIpGwInfo(gson.toJson(req));
			RpcTask task = getRpcTask(reply.getTransId());
			if(task != null) {
				deleteRpcTask(reply.getTransId());
				rpcCallback.getIpGwInfoCallBack(reply);
			}
		}
		System.err.print("getIpGwInfo>>>>>return");
		return getIpGwInfoReturn.get();
	}
	
	/**
	 * Sent in every mode, including debug, with a 22 s timeout. There is no holder, so the reply
	 * and any timeout only reach findRemoteControllerCallBack.
	 */
	public synchronized void findRemoteController() {
		ReqCommonParam req = new ReqCommonParam();
		req.setTransId(++transId);
		req.setMethod("RPC_ZDO_FindRemoteController");
		req.setParams(new ParamNetworkEntity());
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdFindRemoteController, req, 22000);
		listTask.add(rpcTask);
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
	}

	/**
	 * Always blocks and always sends, debug included. The 102 s task timeout is what bounds the
	 * wait, because TimeoutTask then puts a timeout result into the holder.
	 */
	public synchronized RepCommonResult sysReboot() {
		sysRebootReturn.set(null);
		
		ReqCommonParam req = new ReqCommonParam();
		req.setTransId(++transId);
		req.setMethod("RPC_SYS_Reboot");
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSYSReboot, req, 102000);
		listTask.add(rpcTask);
		
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while (sysRebootReturn.get() == null) {
			sleep();
		}
		return sysRebootReturn.get();
	}

	/**
	 * The device type's toString() is sent as the parameter. Like the other isBlock commands, the
	 * return value is filled only when blocking on the real socket.
	 */
	public synchronized RepGetCoexInfo getCoexInfo(DeviceType deviceType, boolean isBlock) {
		getCoexInfoReturn.set(null);

		ParamCoexistence params = new ParamCoexistence();
		params.setDeviceType(deviceType.toString());

		ReqGetCoexInfo req = new ReqGetCoexInfo();
		req.setParams(params);
		req.setMethod("RPC_SYS_Get_Coex_Info");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdGetCoexInfo, req);
		listTask.add(rpcTask);

		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock) {
				while (getCoexInfoReturn.get() == null) {
					sleep();
				}
			}
		} else {
			RepGetCoexInfo reply = SslTest.repGetCoexInfo(gson.toJson(req));
			RpcTask task = getRpcTask(reply.getTransId());
			if(task != null) {
				deleteRpcTask(reply.getTransId());
				rpcCallback.getCoexInfoCallBack(reply);
			}
		}
		
		return getCoexInfoReturn.get();
	}

	/**
	 *
	 * description Subscribe event
	 * @param eventType
	 * @param isBlock
	 * @return
	 */
	public synchronized RepCommonResult subscribeEvent(List<EventType> eventType, boolean isBlock) {
		// Each EventType is sent by its toString() name. An empty list sends an empty params
		// array.
		subscribeEventReturn.set(null);

		ReqSubscribe req = new ReqSubscribe();
		List<String> listEvent = new ArrayList<String>();
		for (EventType et : eventType) {
			listEvent.add(et.toString());
		}
		req.setParams(listEvent);
		req.setMethod("RPC_SYS_Sub_Event");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSubscribeEvent, req);
		listTask.add(rpcTask);
		
		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock) {
				while (subscribeEventReturn.get() == null) {
					sleep();
				}
			}
		} else {
			RepCommonResult reply = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(reply.getTransId());
			if(task != null) {
				deleteRpcTask(reply.getTransId());
				rpcCallback.subscribeEventCallBack(reply);
			}
		}
		return subscribeEventReturn.get();
	}

	/**
	 * 
	 * description Unsubscribe event
	 * @param eventType
	 * @param isBlock
	 * @return
	 */
	public synchronized RepCommonResult unSubscribeEvent(List<EventType> eventType, boolean isBlock) {
		// Same shape as subscribeEvent, but sends RPC_SYS_UnSub_Event and fills its own holder.
		unSubscribeEventReturn.set(null);
		
		ReqSubscribe req = new ReqSubscribe();
		List<String> listEvent = new ArrayList<String>();
		for (EventType et : eventType) {
			listEvent.add(et.toString());
		}
		req.setParams(listEvent);
		req.setMethod("RPC_SYS_UnSub_Event");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdUnSubscribeEvent, req);
		listTask.add(rpcTask);

		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock) {
				while (unSubscribeEventReturn.get() == null) {
					sleep();
				}
			}
		} else {
			RepCommonResult reply = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(reply.getTransId());
			if(task != null) {
				deleteRpcTask(reply.getTransId());
				rpcCallback.unSubscribeEventCallBack(reply);
			}
		}

		return unSubscribeEventReturn.get();
	}

	/**
	 * Always blocks, in debug mode too, with a 22 s timeout. The mode value is sent unchanged.
	 */
	public synchronized RepCommonResult resetZNP(Integer mode) {
		resetZNPReturn.set(null);
		
		ParamResetZNP param = new ParamResetZNP();
		param.setMode(mode);
		
		ReqResetZNP req = new ReqResetZNP();
		req.setMethod("RPC_SYS_Reset_ZNP");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		req.setParams(param);
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdResetZNP, req, 22000);
		listTask.add(rpcTask);
		
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while (resetZNPReturn.get() == null) {
			sleep();
		}
		return resetZNPReturn.get();
	}

	/**
	 * Always blocks with a 22 s timeout. The reply fills only the holder, so no callback is made.
	 */
	public synchronized RepCommonResult removeBindOnNode(Integer nwkAddr) {
		removeBindOnNodeReturn.set(null);

		ParamRemoveBindOnNode param = new ParamRemoveBindOnNode();
		param.setNwkAddr(nwkAddr);

		ReqRemoveBindOnNode req = new ReqRemoveBindOnNode();
		req.setMethod("RPC_ZDO_RemoveBindOnNode");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		req.setParams(param);
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdRemoveBindOnNode, req, 22000);
		listTask.add(rpcTask);

		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while (removeBindOnNodeReturn.get() == null) {
			sleep();
		}
		return removeBindOnNodeReturn.get();
	}

	/**
	 * Always blocks. The task records addr and epId, and the reply handler attaches an entity
	 * rebuilt from the stored request.
	 */
	public synchronized RepCommonResult setLocationDescriptor(Integer addr ,Integer epId, Integer addrMode, String locationDescriptor) {
		setLocationDescriptorReturn.set(null);
		
		ParamSetLocationDescriptor param = new ParamSetLocationDescriptor();
		ParamSimpleNetwork sn = new ParamSimpleNetwork();
		sn.setAddrMode(addrMode);
		sn.setAddr(addr);
		sn.setEpId(epId);
		param.setEntity(sn);
		param.setLocationDescriptor(locationDescriptor);
		
		ReqLocationDescriptor req = new ReqLocationDescriptor();
		req.setParams(param);
		req.setTransId(++transId);
		req.setMethod("RPC_ZCL_Set_LocationDescriptor");
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetLocationDescriptor, addr ,epId, req);
		listTask.add(rpcTask);
		
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while (setLocationDescriptorReturn.get() == null) {
			sleep();
		}
		return setLocationDescriptorReturn.get();
	}

	/**
	 * Sends a cancel only after a scan, discover or ping call has stored a value in
	 * transIdCanCancel. Before that it returns null and sends nothing. The value sent is whatever
	 * the latest of those calls stored.
	 */
	public synchronized RepCommonResult cancelLastRequest(boolean isBlock) {
		cancelLastRequestReturn.set(null);
		if(transIdCanCancel != -1) {

			ParamCancelLast param = new ParamCancelLast();
			param.setTransId(transIdCanCancel);

			ReqCancelLast req = new ReqCancelLast();
			req.setMethod("RPC_SYS_Cancel_Last_Request");
			req.setTransId(++transId);
			req.setJsonrpc("2.0");
			req.setParams(param);
			RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdCancelLastRequest, req);
			listTask.add(rpcTask);
			
			if(!isDebug) {
				SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
				if(isBlock) {
					while (cancelLastRequestReturn.get() == null) {
						sleep();
					}
				}
			} else {
				RepCommonResult reply = SslTest.repCommonResult(gson.toJson(req));
				RpcTask task = getRpcTask(reply.getTransId());
				if(task != null) {
					deleteRpcTask(reply.getTransId());
					rpcCallback.cancelLastRequestCallBack(reply);
				}
			}
			return cancelLastRequestReturn.get();
		}
		return null;
	}
	/**
	 * Blocking mode runs the whole upload on the calling thread. Non-blocking mode starts a worker
	 * only when no upload or download is running and no upload thread exists, and otherwise does
	 * nothing. Either way it returns what uploadFileReturn holds at that moment, which after a
	 * non-blocking start is usually null or an earlier result.
	 */
	public synchronized RepFileApply uploadFile(File file, String type, boolean isBlock) {
		if(isBlock) {
			uploadFileInfo(file, type);
		} else {
			if(!isUploadFileIng && !isDownloadFileIng && uploadThread == null) {
				uploadThread = new Thread() {
					@Override
					public void run() {
						// The worker calls the synchronized uploadFileInfo, so it starts only
						// after uploadFile has returned and released the lock.
						uploadFileInfo(file, type);
					}
				};
				uploadThread.start();
			}
		}
		return uploadFileReturn.get();
	}
	
	/**
	 * Begin, then chunks, then apply, each waited for in turn. isUploadFileIng is still true after
	 * fileBegin only if the begin reply succeeded. A failed or timed-out begin skips sending and
	 * apply.
	 */
	private synchronized void uploadFileInfo(File file, String type) {
		isUploadFileIng = true;
		uploadFileReturn.set(null);

		// The begin request for uploads carries an empty updateTag.
		fileBegin(type, upload,"",true);
		if(isUploadFileIng) {
			InputStreamReader read = null;
			try {
				read = new InputStreamReader(new FileInputStream(file), utf8);
				BufferedReader br=new BufferedReader(read);

				String strUpload = "";

				// send the file in chunks of 1000 characters
				int i;
				// Reads one character at a time. The length field is the UTF-8 byte count, not the
				// character count: 1000 CJK characters are sent with length 3000.
				while((i = br.read()) != -1) {
					strUpload += (char) i; 
					if(strUpload.length() >= 1000) {
						System.err.println(new StringBuilder().append(strUpload.length()).append(">>>>").append(strUpload).toString());
						// Each chunk waits for its reply before the next is read, so at most one
						// send request is outstanding.
						RepCommonResult rlt = fileSendData(strUpload.getBytes(utf8).length, strUpload, true);
						// A null reply comes from a send timeout, which leaves fileSendDataReturn
						// unset. Any failure stops the upload without sending apply;
						// readDataCallBack or TimeoutTask has already ended the upload state.
						if(rlt == null || rlt.isTimeout() || rlt.getResult().getRetCode() != 0) {
							br.close();
							return;
						}
						strUpload = "";
					}
				}

				if(strUpload.length() > 0) {
					// The last partial chunk, for example 250 of a 1250-char file, goes out here
					// and is checked like the others.
					RepCommonResult rlt = fileSendData(strUpload.getBytes(utf8).length, strUpload, true);
					if(rlt == null || rlt.isTimeout() || rlt.getResult().getRetCode() != 0) {
						br.close();
						return;
					}
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				log(e);
			} finally {
				if(read != null) {
					try {
						read.close();
					} catch (Exception e) {
						e.printStackTrace();
						log(e);
					}
				}
			}

			// The apply request commits the upload. Its reply becomes the final uploadFileReturn
			// and ends the upload.
			fileApply(type, true);
		}
	}
	/**
	 * The fileType argument hides the field of the same name, and downloadFileInfo copies it into
	 * that field. Blocking mode runs the download here and turns any exception into a retCode
	 * -70005 result for the callback. Non-blocking mode starts a worker under the same conditions
	 * as uploadFile. The return is downloadFileReturn as it stands at that moment.
	 */
	public synchronized RepFile downLoadFile(String fileType, String updateTag, boolean isBlock) {
		if(isBlock) {
			try {
				downloadFileInfo(fileType, updateTag);
			} catch (Exception e) {
				e.printStackTrace();
				log(e);
				
				fileRecvDataReturn = new RepFile();
				ResultFile result = new ResultFile();
				result.setRetCode(-70005);
				fileRecvDataReturn.setResult(result);
				rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);
				isDownloadFileIng = false;
				isFileRecvDataIng = false;
				resultFile = new ResultFile();
			}
		} else {
			// Only one transfer at a time: a non-blocking download is ignored while an upload or
			// download is marked active or a download thread already exists.
			if(!isUploadFileIng && !isDownloadFileIng && downloadThread == null) {
				downloadThread = new Thread() {
					@Override
					public void run() {
						try {
							downloadFileInfo(fileType, updateTag);
						} catch (Exception e) {
							e.printStackTrace();
							log(e);
							
							fileRecvDataReturn = new RepFile();
							ResultFile result = new ResultFile();
							result.setRetCode(-70005);
							fileRecvDataReturn.setResult(result);
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);
							isDownloadFileIng = false;
							isFileRecvDataIng = false;
							resultFile = new ResultFile();
							downloadThread = null;
						}
					}
				};
				downloadThread.start();
			}
		}
		
		return downloadFileReturn.get();
	}
	/**
	 * Sends begin with the update tag, then keeps sending receive requests while isDownloadFileIng
	 * stays true. A failed begin leaves the flag false and the loop never runs. The loop ends on
	 * the last chunk, a failure, a timeout or a schedule update event.
	 */
	private synchronized void downloadFileInfo(String fileType, String updateTag) {
		isDownloadFileIng = true;
		downloadFileReturn.set(null);
		
		fileBegin(fileType, download, updateTag, true);
		// The field is set only after begin returns, so an update event that arrives during begin
		// is checked against the previous download's type.
		this.fileType = fileType;
		while (isDownloadFileIng) {
			fileRecvData(true);
		}
	}
	
	/**
	 * Registers the begin task and polls isFileBeginIng, which the begin reply or its timeout
	 * clears. The result is the reply, or null after a timeout. The reply handler, not this
	 * method, decides whether the transfer goes on.
	 */
	private synchronized RepFileBegin fileBegin(String fileType, String direction, String updateTag, boolean isBlock){
		isFileBeginIng = true;
		fileBeginReturn = null;
		ParamFileBegin param = new ParamFileBegin();
		param.setType(fileType);
		param.setDirection(direction);
		param.setUpdateTag(updateTag);
		ReqFileBegin req = new ReqFileBegin();
		req.setParams(param);
		req.setMethod("RPC_FILE_Begin");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdFileBegin, req);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(isFileBeginIng){
					sleep();
				}
			}
		}
		return fileBeginReturn;
	}
	
	/**
	 * Sends one chunk with its byte length and polls until the reply or a timeout clears
	 * isFileSendDataIng. In debug mode SslTest answers at once and a nonzero retCode ends the
	 * upload.
	 */
	private synchronized RepCommonResult fileSendData(Integer length, String content, boolean isBlock){
		isFileSendDataIng = true;
		fileSendDataReturn = null;
		ParamFileSend param = new ParamFileSend();
		param.setLength(length);
		param.setContent(content);
		ReqFileSend req = new ReqFileSend();
		req.setParams(param);
		req.setMethod("RPC_FILE_Send_Data");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdFileSendData, req);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(isFileSendDataIng){
					sleep();
				}
			}
		}else{
			fileSendDataReturn = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(fileSendDataReturn.getTransId());
			if(task != null){
				deleteRpcTask(fileSendDataReturn.getTransId());
				isFileSendDataIng = false;
				rpcCallback.fileSendDataCallBack(fileSendDataReturn);
				if(fileSendDataReturn.getResult().getRetCode() == 0){
					isFileSendDataIng = false;
				}else{
					isUploadFileIng = false;
					isFileSendDataIng = false;
					uploadThread = null;
				}		
			}			
		}
		return fileSendDataReturn;		
	}
	
	/**
	 * Asks for the next download chunk and polls until the reply is handled. In debug mode it
	 * replays SslTest's prepared list one entry per call using index, accumulates resultFile the
	 * same way the reply handler does, and on the last entry publishes the whole file and resets
	 * index to 0.
	 */
	private synchronized RepFile fileRecvData(boolean isBlock){
		isFileRecvDataIng = true;
		fileRecvDataReturn = null;
		ReqFileSend req = new ReqFileSend();
		req.setMethod("RPC_FILE_Recv_Data");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdFileRecvData, req);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(isFileRecvDataIng){
					sleep();
				}
			}			
		}else{
			if(isDownloadFileIng){
				List<RepFile> rep = SslTest.repFileList(gson.toJson(req));			
				if(rep != null){
					if(rep.size() > 0){
						// A debug entry with a nonzero retCode resets the download state but is
						// still passed to the callback below if its task matches.
						fileRecvDataReturn = rep.get(index);
						if(fileRecvDataReturn.getResult().getRetCode() != 0){
							isDownloadFileIng = false;
							isFileRecvDataIng = false;
							resultFile = new ResultFile();
							downloadThread = null;
						}
						RpcTask task = getRpcTask(fileRecvDataReturn.getTransId());
						if(task != null){
							// The last prepared entry is forced to moreData false, so the debug
							// download ends after exactly rep.size() calls: a three-entry list
							// ends on the third call.
							if(index == rep.size() - 1){
								fileRecvDataReturn.getResult().setMoreData(false);
							}
							deleteRpcTask(fileRecvDataReturn.getTransId());
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);					
							RepFile infoRpc = rep.get(index);
							ResultFile _resultFile = infoRpc.getResult();
							resultFile.setMoreData(_resultFile.isMoreData());
							if(resultFile.getContent() == null){
								resultFile.setContent("");
							}
							resultFile.setContent(resultFile.getContent() + _resultFile.getContent());
							resultFile.setLength(resultFile.getLength());
							infoRpc.setResult(resultFile);
							if(index == rep.size() - 1){
								rpcCallback.downloadFileCallBack(infoRpc);
								resultFile = new ResultFile();
								index = 0;
								isDownloadFileIng = false;
								downloadThread = null;
							}else{
								index++;
							}						
						}					
					}
				}else{
					log("File not existed.");
				}
			}	
			
		}
		return fileRecvDataReturn;
	}
	
	/**
	 * Final upload step, registered and polled like the other file requests. In debug mode the
	 * SslTest reply ends the upload and goes only to the callback, so fileApplyReturn stays null.
	 */
	private synchronized RepFileApply fileApply(String type, boolean isBlock){
		isFileApplyIng = true;
		fileApplyReturn = null;
		ParamFileApply param = new ParamFileApply();
		param.setType(type);
		ReqFileApply req = new ReqFileApply();
		req.setParams(param);
		req.setMethod("RPC_FILE_Apply");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdFileApply, req);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(isFileApplyIng){
					sleep();
				}
			}			
		}else{
			RepFileApply aaa = SslTest.repFileApply(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.fileApplyCallBack(aaa);	
				isUploadFileIng = false;
				uploadThread = null;
			}	
		}		
		return fileApplyReturn;
	}

	/**
     * Used to create a new network and specify new network’s Pan ID and Logical Channel.
     * @param panId: If user need to set the new network’s PanID, then the user sets the target PanID.
     * @param logicalChannel: If user need to set the new network’s Logical Channel, then the user sets the target Logical Channel.
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult createNetwork(Integer panId, Integer logicalChannel, boolean isBlock){
		// Creates a network with a 22 s timeout. Blocking mode returns the reply or a timeout
		// result from createNetworkReturn.
		createNetworkReturn.set(null);
		ParamCreateNetwork param = new ParamCreateNetwork();
		param.setLogicalChannel(logicalChannel);
		param.setPanId(panId);
		ReqCreateNetwork req = new ReqCreateNetwork();
		req.setParams(param);
		req.setMethod("RPC_ZDO_Create_NWK");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdCreateNetwork, req, 22000);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(createNetworkReturn.get() == null){
					sleep();
				}
			}			
		}else{
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.createNetworkCallBack(aaa);	
			}				
		}		
		return createNetworkReturn.get();
	}
	
	/**
     * Used to discover networks in mesh.
     * @param channels: The network channels that need to be discovered.
     * @param duration: The discovery duration.
     */
    public synchronized void discoverNetwork(Integer channels, Integer duration){
		// Results come only through discoverNetworkCallBack, possibly in several packets. The 22 s
		// timeout produces a timeout callback if packets stop, and there is no holder to block on.
		transIdCanCancel = RpcJsonParm.IdDiscoverNetwork;
		ParamDiscNetwork param = new ParamDiscNetwork();
		param.setChannel(channels);
		param.setDuration(duration);
		ReqDiscNetwork req = new ReqDiscNetwork();
		req.setParams(param);
		req.setMethod("RPC_ZDO_Disc_NWK");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdDiscoverNetwork, req, 22000);
		listTask.add(rpcTask);	
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		}else{
			RepDiscNetwork result = SslTest.repDiscNetwork(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if(task != null){
				// Debug mode replays two packets: the first resets the task's start time like an
				// intermediate packet, the second removes the task like the final one.
				task.setStartTime(new Date(System.currentTimeMillis()));
				rpcCallback.discoverNetworkCallBack(result);
			}
			result = SslTest.repDiscNetworkLast(gson.toJson(req));
			task = getRpcTask(result.getTransId());
			if(task != null){
				deleteRpcTask(result.getTransId());
				rpcCallback.discoverNetworkCallBack(result);
			}
		}	
	}
	
	/**
     * Joins a network.
     * @param pan_id
     * @param logical_channel
     * @param parent_addr
     * @param stack_profile
     * @param depth
     * @param ext_pand_id
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult joinNetwork(Integer pan_id, 
    		                                        Integer logical_channel, 
    		                                        Integer parent_addr, 
    		                                        Integer stack_profile, 
    		                                        Integer depth,
    		                                        List<Integer> ext_pand_id, boolean isBlock){
		joinNetworkReturn.set(null);
		ParamJoinNetwork param = new ParamJoinNetwork();
		param.setPanId(pan_id);
		param.setLogicalChannel(logical_channel);
		param.setParentAddr(parent_addr);
		param.setStackProfile(stack_profile);
		param.setDepth(depth);
		param.setExtPanId(ext_pand_id);
		ReqJoinNetwork req = new ReqJoinNetwork();
		req.setParams(param);
		req.setMethod("RPC_ZDO_Join_NWK");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdJoinNetwork, req, 22000);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(joinNetworkReturn.get() == null){
					sleep();
				}
			}			
		}else{
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.joinNetworkCallBack(aaa);	
			}			
		}		
		return joinNetworkReturn.get();
	}
	
    /**
     * Scan the endpoints of device.
     * @param nwkAddr: The target networkAddr whose endpoints are scanned.
     */
    public synchronized void scanEndpoint(Integer nwkAddr){
		// Endpoint results arrive through scanEndpointCallBack, possibly in several packets, with
		// a 102 s timeout and no blocking return.
		transIdCanCancel = RpcJsonParm.IdScanEndpoint;
		ReqScanEp req = new ReqScanEp();
		ParamScanEndpoint bsep = new ParamScanEndpoint();
		bsep.setNwkAddr(nwkAddr);
		req.setParams(bsep);
		req.setMethod("RPC_ZDO_Scan_EP");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdScanEndpoint, req, 102000);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		}else{
			RepScanEndPoint result = SslTest.repScanEndPoint(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if(task != null){
				task.setStartTime(new Date(System.currentTimeMillis()));
				rpcCallback.scanEndpointCallBack(result);
			}
			result = SslTest.repScanEndPointLast(gson.toJson(req));
			task = getRpcTask(result.getTransId());
			if(task != null){
				deleteRpcTask(result.getTransId());
				rpcCallback.scanEndpointCallBack(result);
			}
		}	
	}
	
	/**
     * Ping the device.
     * @param nwkAddr
     * @return
     */
    public synchronized RepPingNode pingNode(Integer nwkAddr){
		// Always blocks and always sends, debug included. It registers IdSinglePingNode with a 102
		// s timeout, and the result reaches the caller only through pingSingleNodeResult, never
		// through the callback.
		pingSingleNodeResult.set(null);
		List<Integer> nwkAddrList = new ArrayList<Integer>();
		nwkAddrList.add(nwkAddr);
		transIdCanCancel = RpcJsonParm.IdSinglePingNode;
		ReqPingNode req = new ReqPingNode();
		ParamPingNode ppn = new ParamPingNode();
		ppn.setNwkAddrList(nwkAddrList);
		req.setParams(ppn);
		req.setMethod("RPC_ZDO_Ping_Node");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSinglePingNode, req, 102000);
		listTask.add(rpcTask);
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while(pingSingleNodeResult.get() == null){
			sleep();
		}
		return pingSingleNodeResult.get();
	}
    
    /**
     * Ping nodes.
     * @param nwkAddrList
     */
    public synchronized void pingNode(List<Integer> nwkAddrList){
		// More than 50 addresses are refused at once with retCode -70002 in the callback and
		// nothing is sent: 51 addresses are refused, 50 are sent. A null list fails on size()
		// before any request is built.
		if(nwkAddrList.size() > 50){
			RepPingNode rep = new RepPingNode();
			ResultPingNode result = new ResultPingNode();
			result.setRetCode(-70002);
			rep.setResult(result);
			rpcCallback.pingNodeCallBack(rep);
		}else{
			// Results arrive through pingNodeCallBack in one or more packets with a 102 s timeout.
			// The last packet is also stored in pingSingleNodeResult.
			transIdCanCancel = RpcJsonParm.IdPingNode;
			ReqPingNode req = new ReqPingNode();
			ParamPingNode ppn = new ParamPingNode();
			ppn.setNwkAddrList(nwkAddrList);
			req.setParams(ppn);
			req.setMethod("RPC_ZDO_Ping_Node");
			req.setTransId(++transId);
			req.setJsonrpc("2.0");
			RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdPingNode, req, 102000);
			listTask.add(rpcTask);
			if(!isDebug){
				SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			}else{
				RepPingNode result = SslTest.repPingNode(gson.toJson(req));
				RpcTask task = getRpcTask(result.getTransId());
				if(task != null){
					task.setStartTime(new Date(System.currentTimeMillis()));
					rpcCallback.pingNodeCallBack(result);
				}
				result = SslTest.repPingNodeLast(gson.toJson(req));
				task = getRpcTask(result.getTransId());
				if(task != null){
					deleteRpcTask(result.getTransId());
					rpcCallback.pingNodeCallBack(result);
				}
			}		
		}		
	}
	
	/**
	 * Sends the leave IP gateway command.
	 * @param isBlock
	 * @return
	 */
	public synchronized RepCommonResult leaveIpGw(boolean isBlock){
		// Sends RPC_ZDO_Leave_IP_GW with no params and a 22 s timeout.
		leaveIpGwReturn.set(null);
		ReqCommonParam req = new ReqCommonParam();
		req.setMethod("RPC_ZDO_Leave_IP_GW");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdLeaveIpGw, req, 22000);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(leaveIpGwReturn.get() == null){
					sleep();
				}	
			}			
		}else{
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.leaveIpGwCallBack(aaa);	
			}				
		}		
		return leaveIpGwReturn.get();		
	}
	
	 /**
     * Enables or disables the device association once the coordinator has started.
     * @param nwkAddr: The address of device that is targeted for the command.
     * @param duration: The length of time in seconds during which the joining devices will be permitted to join networks.
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult permitJoin(Integer nwkAddr, Integer duration, boolean isBlock){
		// Opens or closes joining on nwkAddr for the given duration, with the class's usual
		// blocking and debug handling.
		permitJoinReturn.set(null);
		ParamPermitJoin param = new ParamPermitJoin();
		param.setNwkAddr(nwkAddr);
		param.setDuration(duration);
		ReqPermitJoin req = new ReqPermitJoin();
		req.setParams(param);
		req.setMethod("RPC_ZDO_Permit_Join");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdPermitJoin, req);
		listTask.add(rpcTask);
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(permitJoinReturn.get() == null){
					sleep();
				}	
			}			
		}else{
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.permitJoinCallBack(aaa);	
			}				
		}		
		return permitJoinReturn.get();
	}
	
    /**
     * Bind or unbind two devices.
     * @param bindFlag: Bind or unbind flag.
     * @param nwkAddr: The address of device that is targeted for the command.
     * @param srcExtAddr: The binding source IeeeAddr.
     * @param srcEpid: The binding source end point id.
     * @param dstExtAddr: The binding destination IeeeAddr.
     * @param dstGrpAddr: The binding group address.
     * @param dstAddrMode: The binding destination address mode.
     * @param dstEpId: The binding destination end point id.
     * @param clusterId: The binding cluster id.
     * @param isBlock
     * @return
     */
    public synchronized RepCommonResult bind(boolean bindFlag, 
    		                                  Integer nwkAddr, 
    		                                  List<Integer> srcExtAddr, 
    		                                  Integer srcEpid, 
    		                                  List<Integer> dstExtAddr, 
    		                                  Integer dstGrpAddr, 
    		                                  Integer dstAddrMode, 
    		                                  Integer dstEpId, 
    		                                  Integer clusterId,
    		                                  boolean isBlock){
    	
		// Builds one bind item from the source and destination fields. The bindFlag and nwkAddr
		// sit beside it in ParamBind, not inside the item.
		bindReturn.set(null);
		ReqBind req = new ReqBind();
		ParamBind pb = new ParamBind();
		ParamBindItem param = new ParamBindItem();
		param.setSrcExtAddr(srcExtAddr);
		param.setSrcEpid(srcEpid);
		param.setDstExtAddr(dstExtAddr);
		param.setDstGrpAddr(dstGrpAddr);
		param.setDstAddrMode(dstAddrMode);
		param.setDstEpId(dstEpId);
		param.setClusterId(clusterId);
		pb.setBindFlag(bindFlag);
		pb.setNwkAddr(nwkAddr);
		pb.setBindItem(param);
		req.setParams(pb);
		req.setMethod("RPC_ZDO_Bind");
		req.setTransId(++transId);
		req.setJsonrpc("2.0");
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdBind, req);
		listTask.add(rpcTask);		
		if(!isDebug){
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock){
				while(bindReturn.get() == null){
					sleep();
				}		
			}			
		}else{
			RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(aaa.getTransId());
			if(task != null){
				deleteRpcTask(aaa.getTransId());	
				rpcCallback.bindCallBack(aaa);	
			}				
		}		
		return bindReturn.get();
	}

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
		// The entity is always sent with addrMode 2. The task records nwkaddr and epId, and the
		// reply handler attaches an entity rebuilt from the request.
		configureReportReturn.set(null);

		ParamSimpleNetwork sn = new ParamSimpleNetwork();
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
		listTask.add(rpcTask);
		if (!isDebug) {
              System.err.println("===========configureReport  begin sendSocketData =======");
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            System.err.println("===========configureReport  end sendSocketData =======");
			// Counts the 100 ms polls, for the progress printout only.
			int i =0;
			if (isBlock) {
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
		return configureReportReturn.get();
	}

	public synchronized RepCommonResult identify(Integer nwkAddr, Integer epId, Integer addrMode, Integer duration, boolean isBlock) {
		// Identify with the caller's addrMode and duration. The reply entity is rebuilt from the
		// stored request.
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

	/**
	 * 增加组名
	 * 
	 * @param nwkAddr
	 * @param epId
	 * @param groupId
	 * @param isBlock
	 */
	public synchronized RepCommonResult addGroup(Integer nwkAddr, Integer epId, Integer groupId, boolean isBlock) {
		// Adds the endpoint to group groupId. The reply entity uses nwkAddr and epId from the
		// request with addrMode fixed at 2.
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
				rsn.setAddrMode(2);
				aaa.getResult().setEntity(rsn);
				rpcCallback.addGroupCallBack(aaa);
			}
		}
		return addGroupReturn.get();
	}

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
		// deleteAllGrp is sent along with groupId. What the gateway does with both is not decided
		// here.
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
		// Builds the scene extensions from two parallel lists. attrValueList must have at least as
		// many entries as clusterIdList, because each cluster index reads the value at the same
		// index. Null or empty lists send an empty extension list.
		addSceneReturn.set(null);

		List<ParamSceneExt> scnExt = new ArrayList<ParamSceneExt>();
		if (clusterIdList != null && attrValueList != null && clusterIdList.size() > 0 && attrValueList.size() > 0) {

			// -1 starts the "current cluster" tracker, so the first non-0xfc00 cluster always
			// opens a new extension.
			Integer _cid = -1;
			List<Integer> listAttrValue = null;
			int i = 0;

			// cluster 0xfc00 entries each get their own extension, placed first
			for (i = 0; i < clusterIdList.size(); i++) {
				// equals on the boxed Integer compares values, so any entry equal to 0xfc00
				// (64512) matches. Each such entry becomes its own one-value extension at the
				// front, even when several are adjacent.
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
			// Other clusters are grouped by runs. For example, clusters [0xfc00, 6, 6, 8, 6] with
			// values [a, b, c, d, e] give the extensions {0xfc00:[a]}, {6:[b, c]}, {8:[d]},
			// {6:[e]}: a cluster that comes back after another one starts a new extension.
			for (i = 0; i < clusterIdList.size(); i++) {
				if (!clusterIdList.get(i).equals(0xfc00)) {
					if (!clusterIdList.get(i).equals(_cid)) {
						_cid = clusterIdList.get(i);
						// A new run closes the previous extension with the values collected so
						// far.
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
			// The final run has no following cluster to close it, so it is added here.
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

	/**
	 * @param nwkAddr
	 * @param epId
	 * @param grpId
	 * @param scnId
	 * @param deleteAllScn
	 * @param isBlock
	 */
	public synchronized RepCommonResult deleteScene(Integer nwkAddr, Integer epId, Integer grpId, Integer scnId, boolean deleteAllScn, boolean isBlock) {
		// Deletes one scene or all scenes, depending on deleteAllScn. The reply entity uses
		// nwkAddr and epId with addrMode fixed at 2.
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

	/**
	 * @param grpId
	 * @param scnId
	 * @param isBlock
	 */
	public synchronized RepCommonResult recallScene(Integer grpId, Integer scnId, boolean isBlock) {

		// Only the group and scene ids are sent, with no node address. The reply gets no entity.
		recallSceneResult.set(null);

		ParamSimpleScene param = new ParamSimpleScene();
		param.setGrpId(grpId);
		param.setScnId(scnId);

		ReqDeleteRecallScene req = new ReqDeleteRecallScene();
		req.setParams(param);
		req.setTransId(++transId);
		req.setMethod("RPC_ZCL_Recall_SCN");
		req.setJsonrpc("2.0");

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

	public synchronized RepSceneOpreate sceneOperate(Integer appScnId, Integer status, Integer operate, Integer grpOperate, Integer grpId, Integer scnId, boolean isBlock) {

		sceneOperateResult.set(null);

		ParamSceneOperate param = new ParamSceneOperate();
		param.setAppScnId(appScnId);
		param.setStatus(status);
		param.setGrpId(grpId);
		// A null scnId is sent as -1. The other fields are sent as given, nulls included.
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
		// Up to 50 endpoints are sent. A null list or more than 50 entries gives retCode -70003 in
		// the callback, and nothing is sent.
		if (!(listEp == null || listEp.size() > 50)) {

			// Sets addrMode to 2 on each of the caller's ParamSimpleNetwork objects, so the
			// caller's list is changed.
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

			// The timeout is 5 * 60 * 1000 + 2 * 1000 = 302000 ms, just over five minutes. Results
			// arrive through scanSceneCallBack, possibly in several packets.
			RpcTask rpcTask = new RpcTask(req.getTransId().intValue(), RpcJsonParm.IdScanScene, null, null, req, 5 * 60 * 1000 + 2 * 1000);
			listTask.add(rpcTask);

			if (!isDebug) {
				SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			} else {

				// test
				RepScanScene result;
				result = SslTest.repScanScene(gson.toJson(req));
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

	public synchronized RepGetOnOff getOnOff(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
		// Reads the on/off state. Blocking mode returns the reply with its entity rebuilt from the
		// request, or a timeout result.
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
        // Switches on, off or toggles the endpoint according to action, using the caller's
        // addrMode.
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
        RpcTask rpcTask = new RpcTask(req.getTransId(),RpcJsonParm.IdSetOnOffTog,addr, epId , req);
        listTask.add(rpcTask);
        if (!isDebug) {
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (setOnOffTogReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult resp = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(resp.getTransId());
            if (task != null) {
                deleteRpcTask(resp.getTransId());
                ReqOnOffTog reqt = (ReqOnOffTog) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                resp.getResult().setEntity(rsn);
                if (reqt.getParams().getEntity().getAddr() != 777777) {
                    rpcCallback.setOnOffTogCallBack(resp);
                }
            }
        }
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
        // Reads the current level. The handling matches getOnOff except for the reply type.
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
        // Has no isBlock and no return value: the reply or a timeout only reaches
        // setOnLevelCallBack.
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
        // Moves to level over transTime. The reply entity is rebuilt from the request.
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
        // Starts a continuous move with mode and rate until stop is sent or the device itself ends
        // it.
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
        // Sends RPC_ZCL_Stop with only the addressing envelope from getReqCommonParam.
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
        // Reads the runtime value. The handling matches getLevel except for the method and reply
        // type.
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
        // Sets the runtime value. The handling matches the other set commands, with an entity
        // rebuilt from the request.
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
        // Reads IR info with the caller's addrMode. The set and code commands below send addrMode
        // 2 instead.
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
        setIrInfoReturn.set(null);
        ParamSetIrInfo param = new ParamSetIrInfo();
        ParamSimpleNetwork sn = new ParamSimpleNetwork();
        // The addrMode argument is not used here: the request always carries 2.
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
        // codeIR is a hex string, two digits per byte. A null code sends an empty list. A trimmed
        // length above codeIRLength (510 digits, so at most 255 bytes) returns retCode -70004
        // without sending. Non-blocking callers get that result through the callback and a null
        // return, and blocking callers get it as the return value.
        sendIrCodeReturn.set(null);
        List<Integer> irCode = null;
        if (codeIR == null) {
            irCode = new ArrayList<>();
        } else {
            // Example: 510 hex digits pass and become 255 values, while 512 digits are refused.
            if (codeIR.trim().length() > codeIRLength) {
                RepCommonResult result = getMaxLengthRepCommonResult(-70004);
                if (!isBlock) {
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
        // addrMode is always 2 whatever the caller passes.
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
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Send_IR_Code");
        req.setJsonrpc("2.0");
        req.setParams(param);
        RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSendIrCode, addr, epId, req);
        listTask.add(rpcTask);
        if (!isDebug) {
            if (showLog) {
                // Prints a millisecond timestamp just before the send when logging is on.
                System.err.println("MD:" + Calendar.getInstance().getTimeInMillis());
            }
            SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
            if (isBlock) {
                while (sendIrCodeReturn.get() == null) {
                    sleep();
                }
            }
        } else {
            RepCommonResult aaa = SslTest.repCommonResult(gson.toJson(req));
            RpcTask task = getRpcTask(aaa.getTransId());
            if (task != null) {
                deleteRpcTask(aaa.getTransId());
                ReqSendIrCode reqt = (ReqSendIrCode) task.getReqInfo();
                ResultSimpleNetwork rsn = new ResultSimpleNetwork();
                rsn.setAddr(reqt.getParams().getEntity().getAddr());
                rsn.setEpId(reqt.getParams().getEntity().getEpId());
                rsn.setAddrMode(reqt.getParams().getEntity().getAddrMode());
                aaa.getResult().setEntity(rsn);
                rpcCallback.sendIrCodeCallBack(aaa);
            }
        }

        return sendIrCodeReturn.get();
    }

    /**
     * Builds a reply carrying only the given retCode, with no timeout flag and no transId.
     */
    private synchronized RepCommonResult getMaxLengthRepCommonResult(int errCode) {
        RepCommonResult rep = new RepCommonResult();
        ResultBase result = new ResultBase();
        result.setRetCode(errCode);
        rep.setResult(result);
        return rep;
    }

    /**
     * Parses consecutive two-character pairs as hex bytes. An odd trailing digit is dropped, and a
     * pair that fails to parse is logged and skipped. For example, "1AZZ0F7" gives [26, 15]: ZZ is
     * skipped and the 7 is dropped.
     */
    private List<Integer> irCodeToList(String code) {
        List<Integer> irCode = new ArrayList<>();
        if (code != null) {
            try {
                // code.length() / 2 rounds down, so a 5-character string reads two pairs.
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
        // Same length check and conversion as sendIrCode, but stores the code at index on the
        // device instead of sending it.
        storeIrCodeReturn.set(null);
        List<Integer> irCode = null;
        if (codeIR == null) {
            irCode = new ArrayList<>();
        } else {
            if (codeIR.trim().length() > codeIRLength) {
                RepCommonResult result = getMaxLengthRepCommonResult(-70004);
                if (!isBlock) {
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
        // Asks for the code stored at index. The reply type carries the code and gets an entity
        // rebuilt from the request.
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
        // Puts the device into learn mode for slot index. addrMode is fixed at 2.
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

    /**
     * The addrMode argument is not used: getReqCommonParam is called with 2. The 22 s timeout
     * gives the device time to answer.
     */
    public synchronized  RepIrSignature getIrSignature(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        getIrSignatureReturn.set(null);

        ReqCommonParam req = getReqCommonParam(addr, epId, 2);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Get_IR_SIG");
        req.setJsonrpc("2.0");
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

    /**
     * Like getIrSignature, it sends addrMode 2 and uses a 22 s timeout.
     */
    public synchronized RepCommonResult clearIrCode(Integer addr, Integer epId, Integer addrMode, boolean isBlock) {
        clearIrCodeReturn.set(null);
        ReqCommonParam req = getReqCommonParam(addr, epId, 2);
        req.setTransId(++transId);
        req.setMethod("RPC_ZCL_Clear_IR_Code");
        req.setJsonrpc("2.0");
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
        // Battery results arrive through getBatteryStatusCallBack, possibly in several packets,
        // and there is no holder or return value.
        ReqCommonParam req = new ReqCommonParam();
        req.setMethod("RPC_ZCL_Scan_Battery_Status");
        req.setTransId(++transId);
        req.setJsonrpc("2.0");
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
        // Each map supplies btnId, btnFunc, grpId, rate and scnId by those exact keys. A missing
        // key leaves that field null.
        setButtonConfigReturn.set(null);
        ParamSetButtonConfig param = new ParamSetButtonConfig();
        ParamSimpleNetwork psn = new ParamSimpleNetwork();
        psn.setEpId(epId);
        psn.setAddr(addr);
        psn.setAddrMode(addrMode);
        param.setEntity(psn);

        String btnId = "btnId";
        String btnFunc = "btnFunc";
        String grpId = "grpId";
        String rate = "rate";
        String scnId = "scnId";

        List<ParamButtonConfig> list = new ArrayList<>();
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
        // The transaction id takes the next value of the shared counter, like other requests.
        req.setTransId(++transId);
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
        // The scheduler id and the boolean status are sent. The reply has the original request
        // attached before it reaches the holder and the callback.
        operSchedulerReturn.set(null);

        ParamOperScheduler param = new ParamOperScheduler();
        param.setSchedulerId(schedulerId);
        param.setStatus(status);
        ReqOperScheduler req = new ReqOperScheduler();
        req.setParams(param);
        req.setTransId(++transId);
        req.setMethod("RPC_SCH_Oper");
        req.setJsonrpc("2.0");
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
        // Reads the gateway's scheduler status, with the class's usual blocking and debug
        // handling.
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
        // A null logger means the default LogDefault. Both fields are static, so the change
        // applies to every instance and to SslSocketKit.
        if (_log != null) {
            log = _log;
        } else {
            log = new LogDefault();
        }
        showLog = show;
        SslSocketKit.log = log;
        SslSocketKit.showLog = showLog;
    }

    /**
     * 打印日志
     *
     * @param param Object
     */
    private static void log(Object param) {
        // Logs only when showLog is set. Errors are still printed to stderr by the callers' own
        // printStackTrace calls.
        if (showLog) {
            log.logErr(param);
        }
    }

    /**
     * Casting to the unchecked type parameter T lets a checked exception be thrown without a
     * throws clause. The method never returns normally; the return type only allows it to be used
     * in a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 设备连接断开时的处理
     */
    @Override
    public void disconnectedCallBack() {
        // Teardown started by the socket: the timeout sweep stops and the callback is told. Unlike
        // disconnected, the shared instance stays set, so connect can be called again without
        // init.
        if (taskTimeoutTimer != null) {
            taskTimeoutTimer.cancel();
            taskTimeoutTimer = null;
        }
        if (rpcTimeoutTask != null) {
            rpcTimeoutTask.cancel();
            rpcTimeoutTask = null;
        }
        rpcCallback.disconnected();
    }


    // Reports each timed-out request as a timeout result to its callback and waiting caller, then drops it.
    private final class TimeoutTask extends TimerTask
    {
        /**
         * Sweep that runs every 500 ms. For each task that reports itself timed out, it builds a
         * reply of the right type with the timeout flag and the original request, passes it to the
         * callback, fills the holder, or both, and then removes the task.
         */
        @Override
        public void run()
        {
            // Locks the outer instance, so a sweep never overlaps readDataCallBack or a request
            // method that is building its task. It can still run while a blocking call waits,
            // because sleep releases the lock.
            synchronized (RpcCommand.this) {
            // Walking from the end lets listTask.remove(task) at the bottom run without shifting
            // the entries still to be visited.
            for (int i = listTask.size()-1; i >=0; i--)
            {
                RpcTask task = listTask.get(i);
                // Tasks that have not timed out are left for a later sweep. Multi-packet kinds
                // stay longer because each packet resets their start time.
                if (task.isTimeOut())
                {
                    int requestId = task.getRequestId();
                    // An authentication timeout is reported to the callback and to authenReturn,
                    // and the task is removed like any other.
                    if (requestId == RpcJsonParm.IdAuthen)
                    {
                        // Filling authenReturn ends a blocking authen with a timeout result. No
                        // keep-alive starts, because only a retCode 0 reply starts it.
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.authenCallBack(repResult);
                        authenReturn = repResult;
                    }
                    else if (requestId == RpcJsonParm.IdGetIpGwInfo)
                    {
                        RepGetIpGwInfo repResult = new RepGetIpGwInfo();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        System.err.print("getIpGwInfo>>>>>setTimeout");
                        getIpGwInfoReturn.set(repResult);
                        rpcCallback.getIpGwInfoCallBack(repResult);
                        System.err.print("getIpGwInfo>>>>>setTimeout getIpGwInfoCallBack");
                    }
                    else if(requestId == RpcJsonParm.IdGetCoexInfo)
                    {
                        RepGetCoexInfo repResult = new RepGetCoexInfo();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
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
                        // The begin timeout clears both direction flags, so fileBegin's poll ends
                        // and returns null, and uploadFileInfo and downloadFileInfo then skip
                        // their loops. Neither upload nor download result holder is filled.
                        RepFileBegin repResult = new RepFileBegin();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileBeginCallBack(repResult);
                        isDownloadFileIng = false;
                        isUploadFileIng = false;

                        isFileBeginIng = false;
                        resultFile = new ResultFile();
                        downloadThread = null;
                        uploadThread = null;
                    }
                    else if(requestId == RpcJsonParm.IdFileSendData)
                    {
                        // Clearing isFileSendDataIng ends fileSendData's poll with a null result,
                        // which uploadFileInfo treats as failure. uploadFileReturn is not filled.
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileSendDataCallBack(repResult);
                        isUploadFileIng = false;
                        isFileSendDataIng = false;
                        uploadThread = null;
                    }
                    else if(requestId == RpcJsonParm.IdFileRecvData)
                    {
                        // Reported only while a download is active. A receive that times out after
                        // the download already ended is removed silently.
                        if(isDownloadFileIng)
                        {
                            RepFile repResult = new RepFile();
                            repResult.setTimeout(true);
                            repResult.setRequest(task.getReqInfo());
                            rpcCallback.fileRecvDataCallBack(repResult);
                            isDownloadFileIng = false;
                            isFileRecvDataIng = false;
                            resultFile = new ResultFile();
                            downloadThread = null;
                        }
                    }
                    else if(requestId == RpcJsonParm.IdFileApply)
                    {
                        // An apply timeout ends the upload. The callback gets the timeout result,
                        // but uploadFileReturn is not filled.
                        RepFileApply repResult = new RepFileApply();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.fileApplyCallBack(repResult);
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
                        // Discover, scan endpoint, scan scene, battery status and find remote
                        // controller have no holder, so their timeouts only reach the callback.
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
                        // A list ping timeout also fills pingSingleNodeResult, so that holder
                        // always ends with a final packet or a timeout.
                        RepPingNode repResult = new RepPingNode();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.pingNodeCallBack(repResult);
                        pingSingleNodeResult.set(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdSinglePingNode)
                    {
                        // A single-node ping timeout fills only the holder, matching the reply
                        // path, which also skips the callback.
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
                        System.err.println("===========configureReport  begin timeout =======");
                        // Both the non-blocking callback and the blocking holder get the same
                        // timeout object.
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
                        // setOnLevel has no holder, so its timeout only reaches the callback.
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        rpcCallback.setOnLevelCallBack(repResult);
                    }
                    else if(requestId == RpcJsonParm.IdResetZNP)
                    {
                        // resetZNP, setLocationDescriptor, removeBindOnNode and sysReboot timeouts
                        // fill only the holders their always-blocking methods poll.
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
                        // The reboot timeout (102 s from sysReboot) ends the blocking wait with a
                        // timeout result.
                        RepCommonResult repResult = new RepCommonResult();
                        repResult.setTimeout(true);
                        repResult.setRequest(task.getReqInfo());
                        sysRebootReturn.set(repResult);
                    }
                    // Every timed-out task is removed after its branch, including kinds that match
                    // no branch above, which are dropped without a report. A reply arriving later
                    // finds no task and is ignored.
                    listTask.remove(task);
                }
            }
            }
        }
    }

}
