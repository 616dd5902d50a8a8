/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamCancelLast as params.
 */
package com.galbeno.socket.bean;

public class ReqCancelLast extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamCancelLast params;

	public ParamCancelLast getParams() {
		return params;
	}

	public void setParams(ParamCancelLast params) {
		this.params = params;
	}

}
