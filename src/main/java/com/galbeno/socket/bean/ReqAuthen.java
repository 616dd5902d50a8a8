/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamAuthen as params.
 */
package com.galbeno.socket.bean;

public class ReqAuthen extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamAuthen params;

	public ParamAuthen getParams() {
		return params;
	}

	public void setParams(ParamAuthen params) {
		this.params = params;
	}

}
