/*
 * Reply whose result is a plain ResultBase.
 */
package com.galbeno.socket.bean;

public class RepCommonResult extends RepBaseResponse {

	/**
	 * Creates a new ResultBase on first access, so this getter never returns null, even after
	 * setResult(null).
	 */
	public ResultBase getResult() {
		if (result == null) {
			result = new ResultBase();
		}
		return result;
	}

	public void setResult(ResultBase result) {
		this.result = result;
	}

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultBase result;

}
