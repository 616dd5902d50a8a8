package com.galbeno.socket.bean;

import java.util.List;

/**
 * Request whose params are the names of the event types to subscribe to or unsubscribe from.
 */
public class ReqSubscribe extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private List<String> params;

	public List<String> getParams() {
		return params;
	}

	public void setParams(List<String> params) {
		this.params = params;
	}

}
