/*
 * Built on ReqBaseRequest, so it carries jsonrpc, transId and method with a ParamOperScheduler as
 * params.
 */
package com.galbeno.socket.bean;

public class RepEventScheduler extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamOperScheduler params;

	public ParamOperScheduler getParams() {
		return params;
	}

	public void setParams(ParamOperScheduler params) {
		this.params = params;
	}

}
