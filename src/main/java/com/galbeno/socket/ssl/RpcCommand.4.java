package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.galbeno.socket.bean.ParamBind;
import com.galbeno.socket.bean.ParamBindItem;
import com.galbeno.socket.bean.ParamCreateNetwork;
import com.galbeno.socket.bean.ParamDiscNetwork;
import com.galbeno.socket.bean.ParamFileApply;
import com.galbeno.socket.bean.ParamFileBegin;
import com.galbeno.socket.bean.ParamFileSend;
import com.galbeno.socket.bean.ParamJoinNetwork;
import com.galbeno.socket.bean.ParamPermitJoin;
import com.galbeno.socket.bean.ParamPingNode;
import com.galbeno.socket.bean.ParamScanEndpoint;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepDiscNetwork;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.ReqBind;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqCreateNetwork;
import com.galbeno.socket.bean.ReqDiscNetwork;
import com.galbeno.socket.bean.ReqFileApply;
import com.galbeno.socket.bean.ReqFileBegin;
import com.galbeno.socket.bean.ReqFileSend;
import com.galbeno.socket.bean.ReqJoinNetwork;
import com.galbeno.socket.bean.ReqPermitJoin;
import com.galbeno.socket.bean.ReqPingNode;
import com.galbeno.socket.bean.ReqScanEp;
import com.galbeno.socket.bean.ResultFile;
import com.galbeno.socket.bean.ResultPingNode;
import com.galbeno.socket.ssl.test.SslTest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds the JSON-RPC requests for file transfer and network commands, sends
 * them over the SSL socket or answers them from test data in debug mode, and
 * can wait for the replies.
 */
public class RpcCommand implements SslSocketKit.SslSocketReadIf {

	/**
	 * Shared by every instance. Each request takes the next value before it is built, so the first
	 * request carries 1. Replies are matched to their RpcTask by this number, and after
	 * Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
	 */
	private static int transId = 0;
	// 放置待回复的命令任务集合
	private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();
	/**
	 * Holds the command id of the last cancellable command (discover, scan or ping), not a
	 * transaction number. It stays -1 until one of those runs.
	 */
	private int transIdCanCancel = -1;
	private RpcCallBackIf rpcCallback;
	private Gson gson;

	/**
	 * Static, so the logger and the debug switch apply to every instance.
	 */
	public static LogIf log = new LogDefault();
	/**
	 * When true, requests are not sent; replies come from SslTest test data and are passed to the
	 * callback directly.
	 */
	public static boolean isDebug = false;

	
	private Thread downloadThread;
	boolean isDownloadFileIng;	
	private ResultFile resultFile = new ResultFile();
	/**
	 * Position in the debug test reply list for the download in progress.
	 */
	private int index = 0;
	
	/**
	 * A blocking call ends only when isFileBeginIng is cleared outside this method, and it keeps
	 * the monitor until then. In debug mode nothing is sent or answered here, so the result is
	 * null.
	 */
	private synchronized RepFileBegin fileBegin(String fileType, String direction, String updateTag, boolean isBlock){
		// Both fields are reset before sending, so a value left by an earlier call is never
		// returned for this one.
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
		// The task is registered before the request goes out, so a reply that arrives quickly can
		// still find it by transId.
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
		// Without isBlock the reply has normally not arrived yet, so this is null unless it was
		// already stored.
		return fileBeginReturn;
	}
	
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
			// The debug reply runs the same steps a real reply would: it removes the task and
			// passes the reply to the callback.
			fileSendDataReturn = SslTest.repCommonResult(gson.toJson(req));
			RpcTask task = getRpcTask(fileSendDataReturn.getTransId());
			if(task != null){
				deleteRpcTask(fileSendDataReturn.getTransId());
				isFileSendDataIng = false;
				rpcCallback.fileSendDataCallBack(fileSendDataReturn);
				// A failed send ends the upload and drops the upload thread reference.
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
			// In debug mode a chunk is produced only while a download is flagged as running;
			// otherwise this returns null.
			if(isDownloadFileIng){
				List<RepFile> rep = SslTest.repFileList(gson.toJson(req));			
				if(rep != null){
					if(rep.size() > 0){
						// Each call hands out one chunk, the one at index. An empty list produces
						// nothing and leaves the result null.
						fileRecvDataReturn = rep.get(index);
						// A non-zero retCode ends the download state at once. The chunk is still
						// passed to the callbacks if its task is found.
						if(fileRecvDataReturn.getResult().getRetCode() != 0){
							isDownloadFileIng = false;
							isFileRecvDataIng = false;
							resultFile = new ResultFile();
							downloadThread = null;
						}
						RpcTask task = getRpcTask(fileRecvDataReturn.getTransId());
						if(task != null){
							// The last test chunk is forced to report no more data, so a caller
							// looping on moreData stops there.
							if(index == rep.size() - 1){
								fileRecvDataReturn.getResult().setMoreData(false);
							}
							deleteRpcTask(fileRecvDataReturn.getTransId());
							rpcCallback.fileRecvDataCallBack(fileRecvDataReturn);					
							RepFile infoRpc = rep.get(index);
							ResultFile _resultFile = infoRpc.getResult();
							resultFile.setMoreData(_resultFile.isMoreData());
							// Java turns a null String into "null" when concatenating, so the
							// first chunk starts from an empty string.
							if(resultFile.getContent() == null){
								resultFile.setContent("");
							}
							// Chunks are appended in order; for example, "ab" followed by "cd"
							// gives "abcd".
							resultFile.setContent(resultFile.getContent() + _resultFile.getContent());
							resultFile.setLength(resultFile.getLength());
							// The reply handed to downloadFileCallBack carries the whole
							// accumulated content, not just the last chunk.
							infoRpc.setResult(resultFile);
							// After the last chunk the download state is reset, so the next
							// download starts at index 0 with empty content.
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
			// In debug mode the test reply goes only to the callback and ends the upload, so the
			// returned value stays null.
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
		// Null means "no reply yet"; the blocking loop below polls until a reply is stored here.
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
		// Replies arrive only through the callback; this method returns nothing.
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
			// The first debug reply leaves the task registered and only refreshes its start time.
			// The task is removed with the last reply.
			RepDiscNetwork result = SslTest.repDiscNetwork(gson.toJson(req));
			RpcTask task = getRpcTask(result.getTransId());
			if(task != null){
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
			// Same pattern as discovery: the task survives the partial reply and is removed with
			// the last one.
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
		// Unlike the other commands, this ignores isDebug: it always sends over the socket and
		// always waits for a reply. It holds this instance's monitor while waiting, so every other
		// synchronized command here waits too.
		pingSingleNodeResult.set(null);
		List<Integer> nwkAddrList = new ArrayList<Integer>();
		nwkAddrList.add(nwkAddr);
		// A separate command id from the list ping below, so a single-node reply is told apart
		// from a list ping reply.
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
		// More than 50 addresses are refused without sending anything. The callback gets retCode
		// -70002 and no transId. A list of exactly 50 is still sent.
		if(nwkAddrList.size() > 50){
			RepPingNode rep = new RepPingNode();
			ResultPingNode result = new ResultPingNode();
			result.setRetCode(-70002);
			rep.setResult(result);
			rpcCallback.pingNodeCallBack(rep);
		}else{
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
				// The partial reply keeps the task registered; the last reply removes it.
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
    	
		bindReturn.set(null);
		ReqBind req = new ReqBind();
		ParamBind pb = new ParamBind();
		// Each request carries exactly one bind item.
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
     * Each flag is set by its request method and cleared when the reply is handled; the blocking
     * loops poll it.
     */
    boolean isFileRecvDataIng;
    RepFile fileRecvDataReturn;
    
    RepFileBegin fileBeginReturn;
    boolean isFileBeginIng;
    
    boolean isFileSendDataIng;
    RepCommonResult fileSendDataReturn;
    
    RepFileApply fileApplyReturn;
    boolean isFileApplyIng;
	
	/**
	 * Each reference is cleared before its request is sent. A non-null value is the reply to the
	 * latest request of that kind.
	 */
	AtomicReference<RepCommonResult> createNetworkReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> joinNetworkReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepPingNode> pingSingleNodeResult = new AtomicReference<RepPingNode>();
	AtomicReference<RepCommonResult> leaveIpGwReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> permitJoinReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> bindReturn = new AtomicReference<RepCommonResult>();
	
	/**
	 * Cleared when an upload ends, including on a failed send or after a debug file apply.
	 */
	boolean isUploadFileIng; 
	private Thread uploadThread;
}
