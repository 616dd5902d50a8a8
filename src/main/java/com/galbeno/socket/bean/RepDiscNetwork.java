/*
 * Reply bean that adds a ResultDiscNetwork result to the shared response fields; result stays null
 * until set.
 */
package com.galbeno.socket.bean;

public class RepDiscNetwork extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultDiscNetwork result;

	public ResultDiscNetwork getResult() {
		return result;
	}

	public void setResult(ResultDiscNetwork result) {
		this.result = result;
	}

}
