package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;

import org.xml.sax.Attributes;

/* Task 元素: one action of a Scheduler */
public class Task implements Serializable {

	private static final long serialVersionUID = 1L;
	private String taskId;
	private String timeRangNo;
	/** 1-on,2-off,3-level,4-open,5-close,6-no text,15-Trigger */
	private String actionType;
	private String flag;
	/** "0x" + 4 hex digits ep + 4 hex digits addr (device), or "0x0000" + 4 hex digits scene id */
	private String targetAddr;
	/** 1-device, 3-scene */
	private String targetType;
	private String time;
	/** "0x" + 8 hex digits; for a level the last two are the level 0-255 */
	private String param;
	/** set by SchedulerFileRootHandler from the project */
	private Device device;
	private AppScene scene;

	/**
	 * An attribute the element lacks stays null; SchedulerFileRootHandler needs taskId,
	 * timeRangNo and targetAddr.
	 */
	public Task(Attributes atts) {
		setTaskId(atts.getValue("taskId"));
		setTimeRangNo(atts.getValue("timeRangNo"));
		setActionType(atts.getValue("actionType"));
		setFlag(atts.getValue("flag"));
		setTargetAddr(atts.getValue("targetAddr"));
		setTargetType(atts.getValue("targetType"));
		setTime(atts.getValue("time"));
		setParam(atts.getValue("param"));
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTimeRangNo() {
		return timeRangNo;
	}

	public void setTimeRangNo(String timeRangNo) {
		this.timeRangNo = timeRangNo;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTargetAddr() {
		return targetAddr;
	}

	public void setTargetAddr(String targetAddr) {
		this.targetAddr = targetAddr;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public AppScene getScene() {
		return scene;
	}

	public void setScene(AppScene scene) {
		this.scene = scene;
	}
}
