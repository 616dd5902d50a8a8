/*
 * Holds one home tile's placement as plain fields with a getter and setter each, serializable so a
 * tile can be passed whole; no value is checked when set.
 */
package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

/**
 * One tile on the home screen, a row of the homeItemInfo table.
 */
public class HomeViewsDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**主键id */
	private int id;
	/**网关扩展地址 */
	private String extAddr;
	/** 场景id (type 0) 或设备addrEp (type 1) */
	private String itemId;
	/** 类型: 0 scene, 1 device */
	private int type;
	/** 位置 */
	private int locationx;
	private int locationy;
	/** 大小 */
	private int width;
	private int height;
	/** 图片路径 */
	private String imagePath;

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
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public int getType() {
		return type;
	}
	/**
	 * Nothing here ties type to itemId, so set both together; a type other than 0 or 1 is stored
	 * as given.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public int getLocationx() {
		return locationx;
	}
	public void setLocationx(int locationx) {
		this.locationx = locationx;
	}
	public int getLocationy() {
		return locationy;
	}
	public void setLocationy(int locationy) {
		this.locationy = locationy;
	}
	/**
	 * SwitchUtil.getPicNum can turn a size like this into a picture name: 200 by 100 over 100 by
	 * 100 cells snaps to 2 across and 1 down, giving "21".
	 */
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
