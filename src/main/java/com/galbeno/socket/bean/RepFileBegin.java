/*
 * Reply bean whose result is a ResultFileBegin on top of the shared response fields; result starts
 * null.
 */
package com.galbeno.socket.bean;

public class RepFileBegin extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultFileBegin result;

	public ResultFileBegin getResult() {
		return result;
	}

	public void setResult(ResultFileBegin result) {
		this.result = result;
	}

}
