package com.galbeno.socket.ssl;

import java.util.Date;

/**
 * A request that was sent and waits for its reply: the transId it carries, the RpcJsonParm id of
 * its kind, the target address and endpoint when it has one, and the request object itself.
 * It times out when more than timeout milliseconds have passed since its start time.
 */
public class RpcTask {

	private int transId;
	private int requestId;
	private Integer addr;
	private Integer epId;
	private Object reqInfo;
	/**
	 * Milliseconds; requests given no timeout of their own get RpcJsonParm.TimeoutTenSeconds.
	 */
	private int timeout = RpcJsonParm.TimeoutTenSeconds;
	private Date startTime = new Date();

	public RpcTask(int transId, int requestId, Object reqInfo) {
		this.transId = transId;
		this.requestId = requestId;
		this.reqInfo = reqInfo;
	}

	public RpcTask(int transId, int requestId, Object reqInfo, int timeout) {
		this(transId, requestId, reqInfo);
		this.timeout = timeout;
	}

	public RpcTask(int transId, int requestId, Integer addr, Integer epId, Object reqInfo) {
		this(transId, requestId, reqInfo);
		this.addr = addr;
		this.epId = epId;
	}

	public RpcTask(int transId, int requestId, Integer addr, Integer epId, Object reqInfo, int timeout) {
		this(transId, requestId, addr, epId, reqInfo);
		this.timeout = timeout;
	}

	public int getTransId() {
		return transId;
	}

	public int getRequestId() {
		return requestId;
	}

	public Object getReqInfo() {
		return reqInfo;
	}

	/**
	 * Restarts the timeout count from the given time, as multi-packet replies do on each packet.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public boolean isTimeOut() {
		return System.currentTimeMillis() - startTime.getTime() > timeout;
	}

}
