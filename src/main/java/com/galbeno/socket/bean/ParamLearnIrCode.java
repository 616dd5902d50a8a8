package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * Starts learning an IR code on the target entity, to be kept at index.
 */
public class ParamLearnIrCode implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSimpleNetwork entity;
	private Integer mode;
	private Integer index;

	public ParamSimpleNetwork getEntity() {
		return entity;
	}

	public void setEntity(ParamSimpleNetwork entity) {
		this.entity = entity;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}
