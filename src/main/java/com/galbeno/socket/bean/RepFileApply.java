/*
 * Reply bean whose result is a ResultFileApply, layered on the shared response fields; no default
 * is created.
 */
package com.galbeno.socket.bean;

public class RepFileApply extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultFileApply result;

	public ResultFileApply getResult() {
		return result;
	}

	public void setResult(ResultFileApply result) {
		this.result = result;
	}

}
