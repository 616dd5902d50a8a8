/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamSimpleScene as params.
 */
package com.galbeno.socket.bean;

public class ReqDeleteRecallScene extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSimpleScene params;

	public ParamSimpleScene getParams() {
		return params;
	}

	public void setParams(ParamSimpleScene params) {
		this.params = params;
	}

}
