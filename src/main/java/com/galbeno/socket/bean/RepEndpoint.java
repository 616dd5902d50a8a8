/*
 * Reply bean adding a ResultEndPoint result to the shared response fields; getResult returns null
 * until set.
 */
package com.galbeno.socket.bean;

public class RepEndpoint extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultEndPoint result;
	public ResultEndPoint getResult() {
		return result;
	}
	public void setResult(ResultEndPoint result) {
		this.result = result;
	}

}
