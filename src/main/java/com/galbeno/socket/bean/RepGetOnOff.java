/*
 * Reply bean adding a ResultGetOnOff result to the RepBaseResponse fields; no default result is
 * created.
 */
package com.galbeno.socket.bean;

public class RepGetOnOff extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultGetOnOff result;

	public ResultGetOnOff getResult() {
		return result;
	}

	public void setResult(ResultGetOnOff result) {
		this.result = result;
	}

}
