package com.galbeno.socket.bean;

/**
 * The level of the entity asked for; null when the reply has none.
 */
public class ResultOnLevel extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer level;

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

}
