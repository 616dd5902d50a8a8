/*
 * Serializable description of a scene: endpoint id, network address, group id, scene id,
 * transition time and name, plus a list of ParamSceneExt entries; every field is a nullable
 * reference set through its setter, with no validation or defaults.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ResultScene implements Serializable {

	// Serial version
	private static final long serialVersionUID = 5309923457254491800L;

	private Integer				epId;
	private Integer				nwkAddr;
	private Integer				grpId;
	private Integer				scnId;
	private Integer				transTime;
	private String				scnName;

	/**
	 * The setter stores the given list reference and getScnExt returns that same reference, so
	 * changes made through either side show in both.
	 */
	private List<ParamSceneExt>	scnExt;

	public Integer getEpId() {
		return epId;
	}

	public void setEpId(Integer epId) {
		this.epId = epId;
	}

	public Integer getNwkAddr() {
		return nwkAddr;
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

	public Integer getTransTime() {
		return transTime;
	}

	public void setTransTime(Integer transTime) {
		this.transTime = transTime;
	}

	public String getScnName() {
		return scnName;
	}

	public void setScnName(String scnName) {
		this.scnName = scnName;
	}

	public List<ParamSceneExt> getScnExt() {
		return scnExt;
	}

	public void setScnExt(List<ParamSceneExt> scnExt) {
		this.scnExt = scnExt;
	}

}
