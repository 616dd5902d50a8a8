/*
 * Extends ResultBase with host description strings, channel and address numbers and two tag
 * strings, and renders the extAddr list as one uppercase hex string.
 */
package com.galbeno.socket.bean;

import java.util.List;

public class ResultGetIpGwInfo extends ResultBase{

	private static final long serialVersionUID = 5309923457254491800L;
	private String hostName;
	private String hostFwVer;
	private String socFwVer;
	private String deviceType;
	private String networkStatus;
	private Integer channel;
	private Integer panId;
	/**
	 * Each element is read as an int by getExtAddrString; a null element there throws on unboxing.
	 */
	private List<Integer> extAddr;
	private String projectUpdateTag;
	private String scheduleUpdateTag;
	private Integer nwkAddr;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostFwVer() {
		return hostFwVer;
	}

	public void setHostFwVer(String hostFwVer) {
		this.hostFwVer = hostFwVer;
	}

	public String getSocFwVer() {
		return socFwVer;
	}

	public void setSocFwVer(String socFwVer) {
		this.socFwVer = socFwVer;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(String networkStatus) {
		this.networkStatus = networkStatus;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getPanId() {
		return panId;
	}

	public void setPanId(Integer panId) {
		this.panId = panId;
	}

	public List<Integer> getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(List<Integer> extAddr) {
		this.extAddr = extAddr;
	}

	/**
	 * Converts each list entry to hex, pads one-digit results with a leading zero and joins them;
	 * for example [0, 18, 171] becomes "00", "12", "ab", returned as "0012AB".
	 */
	public String getExtAddrString() {
		String addr = "";

		// A null extAddr throws here, while an empty list yields an empty string.
		for (Integer iData : extAddr) {
			String hex = Integer.toHexString(iData).toString();
			// Only one-digit results are padded, so entries above 255 produce three or more digits
			// and negative entries produce eight, which changes the total length.
			if(hex.length() == 1) {
				hex = "0" + hex;
			}
			addr += hex;
		}

		// Uppercasing happens once at the end, after all hex digits have been joined.
		return addr.toUpperCase();
	}

	public String getProjectUpdateTag() {
		return projectUpdateTag;
	}

	public void setProjectUpdateTag(String projectUpdateTag) {
		this.projectUpdateTag = projectUpdateTag;
	}

	public String getScheduleUpdateTag() {
		return scheduleUpdateTag;
	}

	public void setScheduleUpdateTag(String scheduleUpdateTag) {
		this.scheduleUpdateTag = scheduleUpdateTag;
	}

	public Integer getNwkAddr() {
		return nwkAddr;
	}

	public void setNwkAddr(Integer nwkAddr) {
		this.nwkAddr = nwkAddr;
	}

}
