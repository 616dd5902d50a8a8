package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/* AppScene 元素 */
public class AppScene implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 场景id, a decimal number */
	private String appScnId;
	private String name;
	/** "On", "Off", "OpenCloseStop" or "Trigger" */
	private String ctrlType;
	/** "SCN" for a scene, otherwise a group */
	private String impType;
	/** 场景开关状态, not read from the file */
	private boolean status;
	/**
	 * The scene's Device children; ProjectHandler completes them from the project devices.
	 */
	private List<Device> listDevice = new ArrayList<Device>();

	/**
	 * An attribute the element lacks stays null; a scene without ctrlType is dropped by
	 * ProjectHandler.
	 */
	public AppScene(Attributes atts) {
		setAppScnId(atts.getValue("appScnId"));
		setName(atts.getValue("name"));
		setCtrlType(atts.getValue("ctrlType"));
		setImpType(atts.getValue("impType"));
	}

	public String getAppScnId() {
		return appScnId;
	}

	public void setAppScnId(String appScnId) {
		this.appScnId = appScnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}

	public String getImpType() {
		return impType;
	}

	public void setImpType(String impType) {
		this.impType = impType;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<Device> getListDevice() {
		return listDevice;
	}

	public void setListDevice(List<Device> listDevice) {
		this.listDevice = listDevice;
	}
}
