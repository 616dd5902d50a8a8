/*
 * Extends ResultBase with one updateTag string, null until set.
 */
package com.galbeno.socket.bean;

public class ResultFileApply extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

	private String updateTag;

	public String getUpdateTag() {
		return updateTag;
	}

	public void setUpdateTag(String updateTag) {
		this.updateTag = updateTag;
	}

}
