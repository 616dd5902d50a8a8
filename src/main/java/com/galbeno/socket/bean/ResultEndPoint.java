/*
 * Serializable holder of per-endpoint values: boxed Integer ids, an address list and descriptor
 * strings, each set and read independently with no checks or derived values.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ResultEndPoint implements Serializable {
	private static final long serialVersionUID = 5309923457254491800L;

	/**
	 * Numeric fields are boxed Integer, so a value that was never set reads back as null rather
	 * than 0; unboxing such a value throws.
	 */
	private Integer epId;
	/**
	 * The getter and setter pass this list reference through unchanged, so edits a caller makes to
	 * the returned list change this object.
	 */
	private List<Integer> extAddr;
	private Integer nwkAddr;
	private Integer profileId;
	private Integer deviceId;
	private Integer deviceVer;
	private Integer appVer;
	/**
	 * The four String fields are stored exactly as given; null and empty strings are both
	 * accepted.
	 */
	private String manuName;
	private String modelId;
	private String userDescriptor;
	private String locationDescriptor;

	public Integer getEpId() {
		return epId;
	}

	public void setEpId(Integer epId) {
		this.epId = epId;
	}

	public List<Integer> getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(List<Integer> extAddr) {
		this.extAddr = extAddr;
	}

	public Integer getNwkAddr() {
		return nwkAddr;
	}

	public void setNwkAddr(Integer nwkAddr) {
		this.nwkAddr = nwkAddr;
	}

	public Integer getProfileId() {
		return profileId;
	}

	public void setProfileId(Integer profileId) {
		this.profileId = profileId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getDeviceVer() {
		return deviceVer;
	}

	public void setDeviceVer(Integer deviceVer) {
		this.deviceVer = deviceVer;
	}

	public Integer getAppVer() {
		return appVer;
	}

	public void setAppVer(Integer appVer) {
		this.appVer = appVer;
	}

	public String getManuName() {
		return manuName;
	}

	public void setManuName(String manuName) {
		this.manuName = manuName;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getUserDescriptor() {
		return userDescriptor;
	}

	public void setUserDescriptor(String userDescriptor) {
		this.userDescriptor = userDescriptor;
	}

	public String getLocationDescriptor() {
		return locationDescriptor;
	}

	public void setLocationDescriptor(String locationDescriptor) {
		this.locationDescriptor = locationDescriptor;
	}

}
