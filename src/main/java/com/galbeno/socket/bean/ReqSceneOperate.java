/*
 * Carries a ParamSceneOperate params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqSceneOperate extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSceneOperate params;

	public ParamSceneOperate getParams() {
		return params;
	}

	public void setParams(ParamSceneOperate params) {
		this.params = params;
	}

}
