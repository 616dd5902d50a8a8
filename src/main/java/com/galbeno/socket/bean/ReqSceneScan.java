/*
 * Carries a list of ParamSimpleNetwork params on top of ReqBaseRequest; the getter hands back the
 * stored list itself, not a copy.
 */
package com.galbeno.socket.bean;

import java.util.List;

public class ReqSceneScan extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private List<ParamSimpleNetwork> params;

	public List<ParamSimpleNetwork> getParams() {
		return params;
	}

	public void setParams(List<ParamSimpleNetwork> params) {
		this.params = params;
	}

}
