/*
 * Serializable holder for one librarySelectImg row. LibrarySelectImgDao.getImageDto fills it, and
 * updateLibrarySelectImg receives it and matches on its rsId and type.
 */
package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

public class LibrarySelectImgDto implements Serializable {

	/**
	 * An explicit version id means serialization does not derive one from the class shape;
	 * LoginHistoryDto uses the same number.
	 */
	private static final long serialVersionUID = -8062685326392461443L;
    /**被选中的数据库实体主键id */
    private int id;
    /**拓展地址 */
    private String extAddr;
    /**灰色图id */
    private int grayImgId;
    /**白色图id */
    private int whiteImgId;
    /** 房间id或场景id */
    private String rsId;
    /** 类型 */
	private int type;
    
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
	public int getGrayImgId() {
		return grayImgId;
	}
	public void setGrayImgId(int grayImgId) {
		this.grayImgId = grayImgId;
	}
	public int getWhiteImgId() {
		return whiteImgId;
	}
	public void setWhiteImgId(int whiteImgId) {
		this.whiteImgId = whiteImgId;
	}
	public String getRsId() {
		return rsId;
	}
	public void setRsId(String rsId) {
		this.rsId = rsId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
