/*
 * Identifies a network target by address, address mode and endpoint id, all nullable Integers.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSimpleNetwork implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer addr;
	private Integer addrMode;
	private Integer epId;

	public Integer getAddr() {
		return addr;
	}

	/**
	 * Joins address and endpoint with a hyphen, so addr 5 and epId 1 give "5-1"; a null field is
	 * written as the text "null", so null 5 gives "null-5" rather than an exception.
	 */
	public String getAddrEp() {
		return String.valueOf(addr) + "-" + String.valueOf(epId);
	}

	public void setAddr(Integer addr) {
		this.addr = addr;
	}

	public Integer getAddrMode() {
		return addrMode;
	}

	public void setAddrMode(Integer addrMode) {
		this.addrMode = addrMode;
	}

	public Integer getEpId() {
		return epId;
	}

	public void setEpId(Integer epId) {
		this.epId = epId;
	}

}
