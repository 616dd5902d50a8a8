/*
 * Holds one stored default image entry as plain fields with a getter and setter each; the
 * uniqueness of the extAddr, configId and type trio is not checked here.
 */
package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

/**
 * One row of the defaultImageInfo table, keyed by extAddr, configId and type together.
 */
public class DefaultImageDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**主键id */
	private int id;
	/**网关扩展地址 */
	private String extAddr;
	/** 配置id */
	private String configId;
	/** 类型 */
	private String type;
	/** 图片路径 */
	private String imagePath;

	/**
	 * The int id is separate from that trio and stays 0 until it is set.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getExtAddr() {
		return extAddr;
	}
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
