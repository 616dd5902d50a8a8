/*
 * Carries a ParamRemoveBindOnNode params object on top of ReqBaseRequest; the params field stays
 * null until setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqRemoveBindOnNode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamRemoveBindOnNode params;

	public ParamRemoveBindOnNode getParams() {
		return params;
	}

	public void setParams(ParamRemoveBindOnNode params) {
		this.params = params;
	}

}
