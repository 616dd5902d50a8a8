/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamBind as params.
 */
package com.galbeno.socket.bean;

public class ReqBind extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamBind params;

	public ParamBind getParams() {
		return params;
	}

	public void setParams(ParamBind params) {
		this.params = params;
	}

}
