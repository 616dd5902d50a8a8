/*
 * Shared fields for reply beans: subclasses in this package add a result or params field on top of
 * them. It mirrors ReqBaseRequest's jsonrpc, transId and method, and adds an error object, two
 * flags and the request the reply stands for.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * 接口返回数据父类
 * 
 *
 */
public class RepBaseResponse implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private String jsonrpc;
	private ResultError error;
	private Integer transId;
	/**
	 * hasContinue and timeout are primitive booleans, so both read false until a setter is called.
	 */
	private boolean hasContinue;
	private String method;
	private boolean timeout;
	/**
	 * 当前回调代表的请求
	 */
	private Object request;

	public String getJsonrpc() {
		return jsonrpc;
	}

	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}

	public ResultError getError() {
		return error;
	}

	public void setError(ResultError error) {
		this.error = error;
	}

	public Integer getTransId() {
		return transId;
	}

	public void setTransId(Integer transId) {
		this.transId = transId;
	}

	public boolean isHasContinue() {
		return hasContinue;
	}

	public void setHasContinue(boolean hasContinue) {
		this.hasContinue = hasContinue;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public Object getRequest() {
		return request;
	}

	public void setRequest(Object request) {
		this.request = request;
	}

}
