/*
 * Serializable holder for one node's state: a network address, an integer list under extAddr and
 * an online flag, each with a plain getter and setter.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ResultNode implements Serializable {

	// Serial version
	private static final long serialVersionUID = 5309923457254491800L;

	private Integer				nwkAddr;
	private List<Integer>		extAddr;

	/**
	 * Primitive flag, so it reads false until setOnline is called.
	 */
	private boolean				online;

	public Integer getNwkAddr() {
		return nwkAddr;
	}

	public void setNwkAddr(Integer nwkAddr) {
		this.nwkAddr = nwkAddr;
	}

	public List<Integer> getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(List<Integer> extAddr) {
		this.extAddr = extAddr;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

}
