package com.galbeno.socket.ssl;

import com.google.gson.Gson;
import com.galbeno.socket.bean.ParamAuthen;
import com.galbeno.socket.bean.ParamCancelLast;
import com.galbeno.socket.bean.ParamCoexistence;
import com.galbeno.socket.bean.ParamNetworkEntity;
import com.galbeno.socket.bean.ParamRemoveBindOnNode;
import com.galbeno.socket.bean.ParamResetZNP;
import com.galbeno.socket.bean.ParamSetLocationDescriptor;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepGetCoexInfo;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.ReqAuthen;
import com.galbeno.socket.bean.ReqCancelLast;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqGetCoexInfo;
import com.galbeno.socket.bean.ReqLocationDescriptor;
import com.galbeno.socket.bean.ReqRemoveBindOnNode;
import com.galbeno.socket.bean.ReqResetZNP;
import com.galbeno.socket.bean.ReqSubscribe;
import com.galbeno.socket.bean.ResultFile;
import com.galbeno.socket.ssl.test.SslTest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

public class RpcCommand implements SslSocketKit.SslSocketReadIf {
	
	private static RpcCommand instance;
	
	/**
	 * Static and pre-incremented, so the first request gets id 1 and ids are never reused within
	 * the process. A value of -1 in transIdCanCancel means there is no id.
	 */
	private static int transId = 0;
	
	private ArrayList<RpcTask> listTask = new ArrayList<RpcTask>();
	
	private PlatForm platform;
	private int transIdCanCancel = -1;
	public static boolean isDebug = false;
	public static LogIf log = new LogDefault();
	private RpcCallBackIf rpcCallback;
	private Gson gson;
	private TimeoutTask rpcTimeoutTask = new TimeoutTask();
	private ResultFile resultFile = new ResultFile();


	private String download = "download";
	private String upload = "upload";
	private String utf8 = "utf-8";

	private boolean connectCallbacked = false;
	AtomicReference<RepGetIpGwInfo> getIpGwInfoReturn = new AtomicReference<RepGetIpGwInfo>();
	
	AtomicReference<RepCommonResult> sysRebootReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepGetCoexInfo> getCoexInfoReturn = new AtomicReference<RepGetCoexInfo>();
	AtomicReference<RepCommonResult> subscribeEventReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> unSubscribeEventReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> resetZNPReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> removeBindOnNodeReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> setLocationDescriptorReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepCommonResult> cancelLastRequestReturn = new AtomicReference<RepCommonResult>();
	AtomicReference<RepFileApply> uploadFileReturn = new AtomicReference<RepFileApply>();
	AtomicReference<RepFile> downloadFileReturn = new AtomicReference<RepFile>();
	
	private Timer taskTimeoutTimer;

	private Thread downloadThread;
	private Thread uploadThread;

	@Override
	public void connectedCallBack(boolean isConnected) {
		// Once connectCallbacked is set, later connect callbacks skip the task reset, the
		// notification and the timer start.
		if(!connectCallbacked) {
			// A fresh list drops any tasks left over from before this connection.
			listTask = new ArrayList<RpcTask>();
			rpcCallback.connected(isConnected);
			if(taskTimeoutTimer == null) {
				taskTimeoutTimer = new Timer();
				// A TimerTask cannot be scheduled twice, so the existing task is cancelled and
				// replaced before scheduling. It then runs at once and every 500 ms after that.
				if(rpcTimeoutTask != null) {
					rpcTimeoutTask.cancel();
					rpcTimeoutTask = null;
				}
				rpcTimeoutTask = new TimeoutTask();
				taskTimeoutTimer.schedule(rpcTimeoutTask, 0,500);
			}
		}
		connectCallbacked = true;
	}

	@Override
	public void errorCallBack(Exception e, ErrorType exType) {
		rpcCallback.exceptionCallBack(e, exType);
	}
	
	public synchronized void disconnected() {
		if(taskTimeoutTimer != null) {
			taskTimeoutTimer.cancel();
			taskTimeoutTimer = null;
		}
		if(rpcTimeoutTask != null) {
			rpcTimeoutTask.cancel();
			rpcTimeoutTask = null;
		}
		
		// Clears the shared reference to this object before the socket is torn down.
		RpcCommand.instance = null;
		if(SslSocketKit.isConnected()) {
			// The socket is closed on a separate thread so the caller, which holds this object's
			// monitor, does not wait for it. The synchronized run() locks the Thread object, not
			// this RpcCommand.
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

	RepCommonResult authenReturn;
	public synchronized RepCommonResult authen(String pwd, String deviceId, boolean isBlock) {
		// Cleared before sending so the wait loop waits for this call's reply and not an earlier
		// one.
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
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdAuthen, req, 12000);
		// The task is registered before the data is sent so that a fast reply can already find it
		// by transId.
		listTask.add(rpcTask);
		
		if(!isDebug) {
			SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
			if(isBlock) {
				// This loop has no deadline of its own and runs inside a synchronized method, so
				// every other synchronized call on this object, disconnected() included, waits
				// until authenReturn becomes non-null.
				while (authenReturn == null) {
					sleep();
				}
			}
		} else {
			// debug mode: the reply is produced locally by SslTest
			authenReturn = SslTest.repCommonResult(gson.toJson(req));
			// In debug mode the local reply is matched by transId. The task is removed before the
			// callback so the reply is handled only once, and it is dropped if the task is already
			// gone.
			RpcTask task = getRpcTask(authenReturn.getTransId());
			if(task != null) {
				deleteRpcTask(authenReturn.getTransId());
				rpcCallback.authenCallBack(authenReturn);
			}
		}
		
		return authenReturn;
	}
	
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
		// Without blocking this is usually still null, because the value was cleared at the start.
		// The result then arrives through the callback.
		return getIpGwInfoReturn.get();
	}
	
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
	 * Always blocks, whatever the network state. There is no isBlock flag and no debug branch.
	 * resetZNP, removeBindOnNode and setLocationDescriptor behave the same way.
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
		// Besides the request, this task also carries the target addr and epId.
		RpcTask rpcTask = new RpcTask(req.getTransId(), RpcJsonParm.IdSetLocationDescriptor, addr ,epId, req);
		listTask.add(rpcTask);
		
		SslSocketKit.getInstance().sendSocketData(gson.toJson(req));
		while (setLocationDescriptorReturn.get() == null) {
			sleep();
		}
		return setLocationDescriptorReturn.get();
	}

	public synchronized RepCommonResult cancelLastRequest(boolean isBlock) {
		cancelLastRequestReturn.set(null);
		// With no cancellable id recorded, nothing is sent and null is returned. The cancel
		// request gets its own new transId, and the id to cancel goes in its params.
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

	boolean isUploadFileIng;
	public synchronized RepFileApply uploadFile(File file, String type, boolean isBlock) {
		if(isBlock) {
			uploadFileInfo(file, type);
		} else {
			// A non-blocking upload starts only when no upload or download is running and no
			// upload thread exists. Otherwise the call sends nothing and just returns the current
			// uploadFileReturn.
			if(!isUploadFileIng && !isDownloadFileIng && uploadThread == null) {
				uploadThread = new Thread() {
					@Override
					public void run() {
						// uploadFileInfo is synchronized too, so this worker cannot start the
						// transfer until the uploadFile call that started it has returned and
						// released the monitor.
						uploadFileInfo(file, type);
					}
				};
				uploadThread.start();
			}
		}
		return uploadFileReturn.get();
	}
	
	private synchronized void uploadFileInfo(File file, String type) {
		isUploadFileIng = true;
		uploadFileReturn.set(null);

		fileBegin(type, upload,"",true);
		// The upload continues only if isUploadFileIng is still set after fileBegin returns.
		if(isUploadFileIng) {
			InputStreamReader read = null;
			try {
				read = new InputStreamReader(new FileInputStream(file), utf8);
				BufferedReader br=new BufferedReader(read);

				String strUpload = "";

				// send the file in chunks of 1000 characters
				int i;
				// Characters are buffered and sent in chunks of 1000 chars. The length sent is the
				// UTF-8 byte count, so 1000 ASCII chars give 1000 while 1000 two-byte chars such
				// as 'é' give 2000.
				while((i = br.read()) != -1) {
					strUpload += (char) i; 
					if(strUpload.length() >= 1000) {
						System.err.println(new StringBuilder().append(strUpload.length()).append(">>>>").append(strUpload).toString());
						RepCommonResult rlt = fileSendData(strUpload.getBytes(utf8).length, strUpload, true);
						// A timeout or a non-zero retCode stops the upload at once, so fileApply
						// is not sent. The reader is still closed in the finally block.
						if(rlt.isTimeout() || rlt.getResult().getRetCode() != 0) {
							br.close();
							return;
						}
						strUpload = "";
					}
				}

				if(strUpload.length() > 0) {
					// The last partial chunk, for example 250 of a 1250-char file, goes out here
					// and its result is not checked.
					fileSendData(strUpload.getBytes(utf8).length, strUpload, true);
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

			// Reached after all chunks are sent, and also after an exception while reading,
			// because the catch falls through.
			fileApply(type, true);
		}
	}

	RepFile fileRecvDataReturn;
	/**
	 * If the download fails, the error is reported through the callback with retCode -70005. The
	 * download flags and resultFile are then reset so a new download can begin.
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
							// The thread reference is cleared only on this failure path. That lets
							// a later non-blocking download start a new thread.
							downloadThread = null;
						}
					}
				};
				downloadThread.start();
			}
		}
		
		return downloadFileReturn.get();
	}
	
	boolean isFileRecvDataIng;
	boolean isDownloadFileIng;
	private String fileType;
	private synchronized void downloadFileInfo(String fileType, String updateTag) {
		isDownloadFileIng = true;
		downloadFileReturn.set(null);
		
		fileBegin(fileType, download, updateTag, true);
		this.fileType = fileType;
		// Each pass makes one blocking fileRecvData call. The loop ends only when
		// isDownloadFileIng is cleared.
		while (isDownloadFileIng) {
			fileRecvData(true);
		}
	}

}
