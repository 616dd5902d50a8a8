/*
 * Reply bean adding a ResultGetIpGwInfo result to the RepBaseResponse fields; getResult returns
 * null until set.
 */
package com.galbeno.socket.bean;

public class RepGetIpGwInfo extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultGetIpGwInfo result;

	public ResultGetIpGwInfo getResult() {
		return result;
	}

	public void setResult(ResultGetIpGwInfo result) {
		this.result = result;
	}

	
}
