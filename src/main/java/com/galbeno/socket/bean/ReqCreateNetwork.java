/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamCreateNetwork as params;
 * params starts null.
 */
package com.galbeno.socket.bean;

/**
 * 创建网络
 * 
 *
 */
public class ReqCreateNetwork extends ReqBaseRequest {
	private static final long serialVersionUID = 5309923457254491800L;
	private ParamCreateNetwork params;

	public ParamCreateNetwork getParams() {
		return params;
	}

	public void setParams(ParamCreateNetwork params) {
		this.params = params;
	}
}
