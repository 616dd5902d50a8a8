/*
 * Extends ResultBase with seven numeric values held as boxed Integer, each set and read on its own
 * with no range checks, conversion or derived result.
 */
package com.galbeno.socket.bean;

public class ResultGetIrInfo extends ResultBase{

	private static final long serialVersionUID = 5309923457254491800L;
	/**
	 * Because every field here is an Integer rather than an int, a value that was never set stays
	 * null, and callers that unbox it into an int get a NullPointerException.
	 */
	private Integer lowVoltThresh;
	private Integer pollingRate;
	private Integer devType;
	private Integer codeNum;
	private Integer brandId;
	private Integer rtVersion;
	private Integer appVersion;

	public Integer getLowVoltThresh() {
		return lowVoltThresh;
	}

	public void setLowVoltThresh(Integer lowVoltThresh) {
		this.lowVoltThresh = lowVoltThresh;
	}

	public Integer getPollingRate() {
		return pollingRate;
	}

	public void setPollingRate(Integer pollingRate) {
		this.pollingRate = pollingRate;
	}

	public Integer getDevType() {
		return devType;
	}

	public void setDevType(Integer devType) {
		this.devType = devType;
	}

	public Integer getCodeNum() {
		return codeNum;
	}

	public void setCodeNum(Integer codeNum) {
		this.codeNum = codeNum;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public Integer getRtVersion() {
		return rtVersion;
	}

	public void setRtVersion(Integer rtVersion) {
		this.rtVersion = rtVersion;
	}

	public Integer getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(Integer appVersion) {
		this.appVersion = appVersion;
	}

}
