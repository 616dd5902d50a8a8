/*
 * Reply bean adding a ResultGetIrInfo result to the RepBaseResponse fields; result is null until a
 * setter runs.
 */
package com.galbeno.socket.bean;

public class RepGetIrInfo extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultGetIrInfo result;

	public ResultGetIrInfo getResult() {
		return result;
	}

	public void setResult(ResultGetIrInfo result) {
		this.result = result;
	}

}
