package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * Reads back the IR code saved at index on the target entity.
 */
public class ParamRetrieveIrCode implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSimpleNetwork entity;
	private Integer index;

	public ParamSimpleNetwork getEntity() {
		return entity;
	}

	public void setEntity(ParamSimpleNetwork entity) {
		this.entity = entity;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}
