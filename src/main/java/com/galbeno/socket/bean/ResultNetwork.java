/*
 * Serializable holder of network values: boxed Integer numbers, a boolean flag and an Integer
 * list, all set and read without checks or derived values.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ResultNetwork implements Serializable {
	private static final long serialVersionUID = 5309923457254491800L;

	/**
	 * Numeric fields are boxed, so a value that was never set reads back as null, and unboxing it
	 * into an int throws.
	 */
	private Integer panId;
	private Integer logicalChannel;
	private Integer parentAddr;
	/**
	 * Unlike the numeric fields, permitJoin is a primitive boolean, so it reads false when never
	 * set and cannot tell a missing value apart from false.
	 */
	private boolean permitJoin;
	private Integer lqi;
	private Integer depth;
	private Integer updateId;
	/**
	 * The getter and setter pass this list reference through unchanged, so edits a caller makes to
	 * the returned list change this object.
	 */
	private List<Integer> extPanId;
	private Integer stackProfile;

	public Integer getPanId() {
		return panId;
	}

	public void setPanId(Integer panId) {
		this.panId = panId;
	}

	public Integer getLogicalChannel() {
		return logicalChannel;
	}

	public void setLogicalChannel(Integer logicalChannel) {
		this.logicalChannel = logicalChannel;
	}

	public Integer getParentAddr() {
		return parentAddr;
	}

	public void setParentAddr(Integer parentAddr) {
		this.parentAddr = parentAddr;
	}

	public boolean isPermitJoin() {
		return permitJoin;
	}

	public void setPermitJoin(boolean permitJoin) {
		this.permitJoin = permitJoin;
	}

	public Integer getLqi() {
		return lqi;
	}

	public void setLqi(Integer lqi) {
		this.lqi = lqi;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public Integer getUpdateId() {
		return updateId;
	}

	public void setUpdateId(Integer updateId) {
		this.updateId = updateId;
	}

	public List<Integer> getExtPanId() {
		return extPanId;
	}

	public void setExtPanId(List<Integer> extPanId) {
		this.extPanId = extPanId;
	}

	public Integer getStackProfile() {
		return stackProfile;
	}

	public void setStackProfile(Integer stackProfile) {
		this.stackProfile = stackProfile;
	}

}
