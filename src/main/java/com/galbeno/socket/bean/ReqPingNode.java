/*
 * Carries a ParamPingNode params object on top of ReqBaseRequest; params stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqPingNode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamPingNode params;

	public ParamPingNode getParams() {
		return params;
	}

	public void setParams(ParamPingNode params) {
		this.params = params;
	}

}
