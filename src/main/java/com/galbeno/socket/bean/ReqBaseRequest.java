/*
 * Base for the request beans: holds the jsonrpc version, transId and method, which subclasses
 * extend with a params field.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ReqBaseRequest implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;

	private String jsonrpc;
	private Integer transId;
	private String method;

	/**
	 * Sets jsonrpc to "2.0" for the caller, whereas the no-argument constructor leaves all three
	 * fields null.
	 */
	public ReqBaseRequest(Integer transId, String method) {
		this.transId = transId;
		this.method = method;
		this.jsonrpc = "2.0";
	}

	public ReqBaseRequest() {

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

	public void setTransId(Integer id) {
		this.transId = id;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}
