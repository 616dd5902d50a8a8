/*
 * ResultBase subclass whose only added payload is one ResultEndPoint, held in the endpoint field
 * and null until setEndpoint runs.
 */
package com.galbeno.socket.bean;

public class ResultScanEndPoint extends ResultBase {

	// Serial version
	private static final long serialVersionUID = 5309923457254491800L;

	private ResultEndPoint		endpoint;

	public ResultEndPoint getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(ResultEndPoint endpoint) {
		this.endpoint = endpoint;
	}

}
