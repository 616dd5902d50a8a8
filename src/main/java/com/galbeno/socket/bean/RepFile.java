/*
 * Reply bean adding a ResultFile result to the shared response fields; result is null until set.
 */
package com.galbeno.socket.bean;

public class RepFile extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultFile result;

	public ResultFile getResult() {
		return result;
	}

	public void setResult(ResultFile result) {
		this.result = result;
	}

}
