/*
 * Reply bean holding a ResultRetrieveIrCode result alongside the RepBaseResponse fields; no
 * default result is created.
 */
package com.galbeno.socket.bean;

public class RepRetrieveIrCode extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultRetrieveIrCode result;

	public ResultRetrieveIrCode getResult() {
		return result;
	}

	public void setResult(ResultRetrieveIrCode result) {
		this.result = result;
	}

}
