/*
 * Reply bean whose result is a ResultOnLevel, added to the RepBaseResponse fields; result starts
 * null.
 */
package com.galbeno.socket.bean;

public class RepOnLevel extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultOnLevel result;

	public ResultOnLevel getResult() {
		return result;
	}

	public void setResult(ResultOnLevel result) {
		this.result = result;
	}
	
}
