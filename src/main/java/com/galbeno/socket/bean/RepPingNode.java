/*
 * Reply bean adding a ResultPingNode result to the RepBaseResponse fields; getResult returns null
 * until set.
 */
package com.galbeno.socket.bean;

public class RepPingNode extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultPingNode result;

	public ResultPingNode getResult() {
		return result;
	}

	public void setResult(ResultPingNode result) {
		this.result = result;
	}

}
