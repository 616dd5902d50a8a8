/*
 * Standalone request bean with the same jsonrpc, transId and method fields as ReqBaseRequest plus
 * a ParamNetworkEntity params. It does not extend ReqBaseRequest, so it cannot be passed where
 * that type is expected.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ReqCommonParam implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;

	private String jsonrpc;
	private Integer transId;
	private String method;
	private ParamNetworkEntity params;

	/**
	 * Fills jsonrpc with "2.0"; the no-argument constructor leaves every field null.
	 */
	public ReqCommonParam(Integer transId, String method) {
		this.transId = transId;
		this.method = method;
		this.jsonrpc = "2.0";
	}

	public ReqCommonParam() {
		
	}
	
	public String getJsonrpc() {
		return jsonrpc;
	}

	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}

	public Integer getTransId() {
		return transId;
	}

	public void setTransId(Integer transId) {
		this.transId = transId;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public ParamNetworkEntity getParams() {
		return params;
	}

	public void setParams(ParamNetworkEntity params) {
		this.params = params;
	}
}
