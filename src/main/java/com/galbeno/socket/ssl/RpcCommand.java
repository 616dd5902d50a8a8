package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galbeno.socket.bean.ParamNetworkEntity;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepFileBegin;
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
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ResultFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class RpcCommand implements SslSocketKit.SslSocketReadIf {

    private static RpcCommand instance;

    public static boolean isDebug = false;

    public static LogIf log = new LogDefault();

    private static boolean showLog = false;

    private static int transId = 0;

    RepCommonResult authenReturn;

    RepFileApply fileApplyReturn;

    RepFileBegin fileBeginReturn;

    RepFile fileRecvDataReturn;

    RepCommonResult fileSendDataReturn;

    private String fileType;

    boolean isDownloadFileIng;

    boolean isFileApplyIng;

    boolean isFileBeginIng;

    boolean isFileRecvDataIng;

    boolean isFileSendDataIng;

    boolean isUploadFileIng;

    private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();

    private PlatForm platform;

    private RpcCallBackIf rpcCallback;

    private int transIdCanCancel = -1;

    private int codeIRLength = 510;

    private TimeoutTask rpcTimeoutTask = new TimeoutTask();

    private Timer taskTimeoutTimer;

    private Thread downloadThread;

    private Thread uploadThread;

    private ResultFile resultFile = new ResultFile();

    private String download = "download";

    private String upload = "upload";

    private String utf8 = "utf-8";

    private int keepLiveSeconds;

    private Gson gson;

    private int index = 0;

    private boolean connectCallbacked = false;

    private RpcCommand(PlatForm platform, RpcCallBackIf rpcLis, int keepLiveSeconds) {
        this.platform = platform;
        this.rpcCallback = rpcLis;
        this.keepLiveSeconds = keepLiveSeconds;
        gson = getDoubleGson();
    }

    /**
     * Waits up to 100 ms on this object's monitor and ignores interruption. Because wait releases
     * the monitor, other synchronized methods can run while a synchronized caller is polling here.
     */
    private synchronized void sleep() {
        try {
            wait(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The file path is relative to the working directory. The result is "File not found!" when the
     * file is missing and null when reading fails. An empty file is filled with a new UUID and
     * read again. The size is taken from available().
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
                byte[] b = new byte[fs.available()];
                fs.read(b);
                fs.close();
                result = new String(b);
            } catch (Exception e) {
                e.printStackTrace();
                log(e);
            }
            if ("".equals(result)) {
                if (writeUuid())
                    result = readUuid();
            }
        }
        return result;
    }

    /**
     * Overwrites the file with a random UUID in the default charset. Returns false on any
     * exception.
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
     * Nests addr, epId and addrMode as ReqCommonParam, then ParamNetworkEntity, then
     * ParamSimpleNetwork.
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
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                // NaN and infinite values serialize as null. Every other boxed Double is rounded
                // to a whole number with the "#" pattern and written as a JSON string. For
                // example, 3.0 gives "3", 3.7 gives "4", and 2.5 gives "2" because DecimalFormat
                // rounds half-even by default.
                return src.isNaN() || src.isInfinite() ? null : new JsonPrimitive(new DecimalFormat("#").format(src));
            }
        }).disableHtmlEscaping().create();
        return gson;
    }

    /**
     * Returns null until init has been called. The version line is printed on every call.
     */
    public static RpcCommand getInstance() {
        System.err.println("RpcCommand Version>>>>>>>>>:0.3.13");
        return instance;
    }

    public boolean isConnected() {
        return SslSocketKit.isConnected();
    }

    /**
     * Only the first call creates the instance. Later calls replace just the callback, so platform
     * and keepLiveSeconds from the first call are kept.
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

    DatagramSocket broadcastSocket;

    boolean isDiscoverIng = false;

    boolean isCancelDiscover = false;

    AtomicReference<RepGetIpGwInfo> getIpGwInfoReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> sysRebootReturn = new AtomicReference<>();
    AtomicReference<RepGetCoexInfo> getCoexInfoReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> subscribeEventReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> unSubscribeEventReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> resetZNPReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> removeBindOnNodeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setLocationDescriptorReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> cancelLastRequestReturn = new AtomicReference<>();
    AtomicReference<RepFileApply> uploadFileReturn = new AtomicReference<>();
    AtomicReference<RepFile> downloadFileReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> createNetworkReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> joinNetworkReturn = new AtomicReference<>();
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
    AtomicReference<RepCommonResult> sendIrCodeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> storeIrCodeReturn = new AtomicReference<>();
    AtomicReference<RepRetrieveIrCode> retriveIrCodeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> learnIrCodeReturn = new AtomicReference<>();
    AtomicReference<RepIrSignature> getIrSignatureReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> clearIrCodeReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> setButtonConfigReturn = new AtomicReference<>();
    AtomicReference<RepCommonResult> operSchedulerReturn = new AtomicReference<>();
    AtomicReference<RepGetStatusInfo> getSchedulerStatusReturn = new AtomicReference<>();

    /**
     * Sets the flag that the worker checks between receives. The worker may take up to the 3 s
     * receive timeout to notice it. A null callback is sent from here only if disconnect throws,
     * for example when no discovery has created the socket yet.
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

    ArrayList<RepLanIpGw> listIpGw;

    /**
     * 发现局域网中的gateway
     * 
     * @param isBlock
     *            是否阻塞当前线程
     */
    public synchronized ArrayList<RepLanIpGw> discoverIpGwInLan(final InetAddress ipAddress, final InetAddress destAddress,
            final boolean isBlock) {
        // Only one discovery runs at a time. A second call polls here until the running worker
        // clears isDiscoverIng in its finally block.
        while (isDiscoverIng) {
            sleep();
        }
        isDiscoverIng = true;
        isCancelDiscover = false;
        listIpGw = new ArrayList<RepLanIpGw>();
        if (!isDebug) {
            new Thread() {
                public void run() {
                    try {
                        // Runs up to three rounds. Each round opens a new socket, sends one
                        // M-SEARCH and then collects replies until 3 s pass with nothing received.
                        for (int j = 1; j <= 3; j++) {
                            try {
                                if (isCancelDiscover) {
                                    isDiscoverIng = false;
                                    rpcCallback.discoverIpGwInLanCallBack(null);
                                    break;
                                }
                                String bcText = "M-SEARCH * HTTP/1.1\r\nHOST: 255.255.255.255:1900\r\nMAN: ssdp:discover\r\nMX: 2\r\nST: Schneider Electric:ULTI\r\n";
                                System.err.println(bcText);
                                byte[] sendMSG = bcText.getBytes();
                                // A non-null ipAddress binds the socket to that local interface on
                                // an ephemeral port. Otherwise any local address is used.
                                if(ipAddress==null)
                                    broadcastSocket = new DatagramSocket();
                                else
                                    broadcastSocket = new DatagramSocket(new InetSocketAddress(ipAddress, 0));
                                broadcastSocket.setBroadcast(true);// 设置为广播
                                // SSDP uses port 1900. destAddress decides whether the packet is
                                // broadcast or sent to one host.
                                DatagramPacket packet = new DatagramPacket(sendMSG, sendMSG.length, destAddress, 1900);
                                broadcastSocket.send(packet);
                                // The timeout is set after the send, so it only limits each
                                // receive. A timeout ends the round, and on the third round it
                                // also reports null to mark the end of discovery.
                                broadcastSocket.setSoTimeout(3000);
                                while (true) {
                                    if (isCancelDiscover) {
                                        isDiscoverIng = false;
                                        rpcCallback.discoverIpGwInLanCallBack(null);
                                        return;
                                    }
                                    byte[] buf;
                                    DatagramPacket rcvdp;
                                    try {
                                        // Replies longer than 1024 bytes are truncated.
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
                                        isDiscoverIng = false;
                                        rpcCallback.discoverIpGwInLanCallBack(null);
                                        return;
                                    }
                                    // getData returns the whole buffer. trim strips the unused
                                    // trailing zero bytes, which are characters at or below a
                                    // space.
                                    String buff = new String(rcvdp.getData()).trim();
                                    if (showLog) {
                                        System.err.println(buff);
                                    }
                                    String[] resp = buff.split("\r\n");
                                    boolean isExist = false;
                                    for (String str : resp) {
                                        if (str.startsWith("ST:")) {
                                            // The ST line holds space-separated "Key:value"
                                            // fields. Unknown keys are ignored, and a missing key
                                            // leaves that property unset.
                                            String[] values = str.split(" ");
                                            RepLanIpGw ipgw = new RepLanIpGw();
                                            ipgw.setUniqueId(rcvdp.getAddress().getHostAddress());
                                            ipgw.setIp(rcvdp.getAddress().toString().replace("/", ""));
                                            // The port is fixed at 55700 and never read from the
                                            // reply.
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
                                            // Gateways are deduplicated by ExtAddr across all
                                            // three rounds. Entries in the list always have a
                                            // non-null ExtAddr, so equals here cannot hit a null.
                                            for (RepLanIpGw _ipgw : listIpGw) {
                                                if (_ipgw.getExtAddr().equals(ipgw.getExtAddr())) {
                                                    isExist = true;
                                                    break;
                                                }
                                            }
                                            // In non-blocking mode each new gateway is reported as
                                            // it arrives. An ExtAddr that is null or all zeros is
                                            // never reported or stored.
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
                                // Any other failure reports null and ends all remaining rounds.
                                e.printStackTrace();
                                log(e);
                                rpcCallback.discoverIpGwInLanCallBack(null);
                                break;
                            }
                        }
                    } finally { // 异常或超时都要设置搜索结束
                        // Cleared on every exit path, so blocked callers and queued discover calls
                        // can proceed.
                        isDiscoverIng = false;
                    }
                };
            }.start();
            // The blocking caller polls every 100 ms. It returns when the worker finishes or the
            // cancel flag is seen.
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
        // Reached in debug mode, which returns an empty list without sending, and in non-blocking
        // mode. In non-blocking mode the returned list keeps filling as the worker receives
        // replies.
        isDiscoverIng = false;
        return listIpGw;
    }

    /**
     * On PC the connect runs on the calling thread while holding this monitor. On Android it runs
     * on a new thread so that socket I/O stays off the caller's thread.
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

    public void networkStatusChange(boolean isConnected) {
        if (isConnected) {
            rpcCallback.networkConnectedCallBack();
        } else {
            disconnected();
        }
    }

    /**
     * Linear search that returns null when no task has this transId.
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
     * Removes only the first task with this transId. The break right after remove is required,
     * because continuing the for-each after a structural change would throw
     * ConcurrentModificationException.
     */
    private void deleteRpcTask(int transId) {
        for (RpcTask task : listTask) {
            if (task.getTransId() == transId) {
                listTask.remove(task);
                break;
            }
        }
    }

}
