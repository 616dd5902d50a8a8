/*
 * Reply bean adding a ResultScanEndPoint result to the RepBaseResponse fields; result stays null
 * until set.
 */
package com.galbeno.socket.bean;

public class RepScanEndPoint extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultScanEndPoint result;

	public ResultScanEndPoint getResult() {
		return result;
	}

	public void setResult(ResultScanEndPoint result) {
		this.result = result;
	}

}
