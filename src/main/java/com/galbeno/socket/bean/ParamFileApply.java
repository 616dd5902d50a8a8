package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * The type of the file to apply.
 */
public class ParamFileApply implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
