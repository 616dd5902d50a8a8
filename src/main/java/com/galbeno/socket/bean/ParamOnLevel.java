package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * A target entity with its level and on/off state. Sent by setOnLevel and carried by the
 * on/off and level events; level stays null when the message has none.
 */
public class ParamOnLevel implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSimpleNetwork entity;
	private Integer level;
	private boolean on;

	public ParamSimpleNetwork getEntity() {
		return entity;
	}

	public void setEntity(ParamSimpleNetwork entity) {
		this.entity = entity;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

}
