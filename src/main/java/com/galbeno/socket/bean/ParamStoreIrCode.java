/*
 * Carries an IR code to store on an entity addressed by a ParamSimpleNetwork, together with an
 * index and a code type.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamStoreIrCode implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSimpleNetwork entity;
	private Integer index;
	private List<Integer> irCode;
	private Integer codeType;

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

	public List<Integer> getIrCode() {
		return irCode;
	}

	/**
	 * The list is kept by reference, so later changes to the caller's list are seen through
	 * getIrCode.
	 */
	public void setIrCode(List<Integer> irCode) {
		this.irCode = irCode;
	}

	public Integer getCodeType() {
		return codeType;
	}

	public void setCodeType(Integer codeType) {
		this.codeType = codeType;
	}
	
	

}
