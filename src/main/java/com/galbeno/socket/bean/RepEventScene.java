/*
 * Extends ReqBaseRequest, not RepBaseResponse, so it has only jsonrpc, transId and method plus a
 * ParamSceneEvent params.
 */
package com.galbeno.socket.bean;

/**
 * 表面订阅了可能到来的p包
 * 
 *
 */
public class RepEventScene extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSceneEvent params;

	public ParamSceneEvent getParams() {
		return params;
	}

	public void setParams(ParamSceneEvent params) {
		this.params = params;
	}
}
