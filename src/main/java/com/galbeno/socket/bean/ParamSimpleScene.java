/*
 * Names a scene by network address, endpoint, group id and scene id, plus a delete-all flag. The
 * four ids are nullable Integers, while deleteAllScn is a primitive boolean that defaults to false
 * and stays false unless setDeleteAllScn is called.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSimpleScene implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer nwkAddr;
	private Integer epId;
	private Integer grpId;
	private Integer scnId;
	private boolean deleteAllScn;

	public boolean isDeleteAllScn() {
		return deleteAllScn;
	}

	public void setDeleteAllScn(boolean deleteAllScn) {
		this.deleteAllScn = deleteAllScn;
	}

	public Integer getNwkAddr() {
		return nwkAddr;
	}

	public Integer getEpId() {
		return epId;
	}

	public void setEpId(Integer epId) {
		this.epId = epId;
	}

	public void setNwkAddr(Integer nwkAddr) {
		this.nwkAddr = nwkAddr;
	}

	public Integer getGrpId() {
		return grpId;
	}

	public void setGrpId(Integer grpId) {
		this.grpId = grpId;
	}

	public Integer getScnId() {
		return scnId;
	}

	public void setScnId(Integer scnId) {
		this.scnId = scnId;
	}
}
