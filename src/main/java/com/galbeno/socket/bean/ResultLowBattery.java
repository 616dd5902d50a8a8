package com.galbeno.socket.bean;

/**
 * The battery status of one entity: "low" or another word such as "unknow".
 */
public class ResultLowBattery extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isLow() {
		return "low".equals(status);
	}

}
