package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * Starts a file transfer: the file type, the direction ("download" or "upload") and the
 * updateTag of the file.
 */
public class ParamFileBegin implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private String type;
	private String direction;
	private String updateTag;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getUpdateTag() {
		return updateTag;
	}

	public void setUpdateTag(String updateTag) {
		this.updateTag = updateTag;
	}

}
