/*
 * Reply bean holding a ResultFindRemoteController as its result, plus the error, transId and flag
 * fields inherited from RepBaseResponse.
 */
package com.galbeno.socket.bean;

public class RepFindRemoteController extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultFindRemoteController result;

	public ResultFindRemoteController getResult() {
		return result;
	}

	public void setResult(ResultFindRemoteController result) {
		this.result = result;
	}

}
