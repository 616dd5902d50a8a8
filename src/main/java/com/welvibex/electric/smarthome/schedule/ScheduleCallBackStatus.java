package com.welvibex.electric.smarthome.schedule;

/**
 * State of one schedule row while its switch request runs: "init", "loading", "result" or
 * "error", with the gateway's return code for an error.
 */
public class ScheduleCallBackStatus {
	private String status = "init";
	private int retCode = 0;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
