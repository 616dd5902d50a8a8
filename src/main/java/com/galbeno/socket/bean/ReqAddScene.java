/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamScene as params.
 */
package com.galbeno.socket.bean;

public class ReqAddScene extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamScene params;

	public ParamScene getParams() {
		return params;
	}

	public void setParams(ParamScene params) {
		this.params = params;
	}

}
