/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamGroup as params.
 */
package com.galbeno.socket.bean;

public class ReqAddGroup extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamGroup params;

	public ParamGroup getParams() {
		return params;
	}

	public void setParams(ParamGroup params) {
		this.params = params;
	}

}
