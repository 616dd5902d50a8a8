package com.jalrator.common.adapter;

import java.io.Serializable;

/**
 * Row data for Img2Text4Adapter. Serializing succeeds only if dtoObj is itself serializable.
 */
public class DtoListView implements Serializable{

	private static final long serialVersionUID = 7381494864058177643L;
	
	private String leftImgUrl;
	private String Title;
	private String subTitle; 
	/**
	 * Img2Text4Adapter hides the matching TextView when StringUtil.hasValue rejects this value.
	 * The same applies to rightDetail.
	 */
	private String leftDetail;
	private String rightDetail;
	/**
	 * Null hides the right image in Img2Text4Adapter. Otherwise this is a drawable resource id.
	 */
	private Integer rightImgId;
	
	private Object dtoObj;
	
	/**
	 * @return the leftImgUrl
	 */
	public String getLeftImgUrl() {
		return leftImgUrl;
	}
	/**
	 * @param leftImgUrl the leftImgUrl to set
	 */
	public void setLeftImgUrl(String leftImgUrl) {
		this.leftImgUrl = leftImgUrl;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the subTitle
	 */
	public String getSubTitle() {
		return subTitle;
	}
	/**
	 * @param subTitle the subTitle to set
	 */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	/**
	 * @return the leftDetail
	 */
	public String getLeftDetail() {
		return leftDetail;
	}
	/**
	 * @param detail the leftDetail to set
	 */
	public void setLeftDetail(String detail) {
		this.leftDetail = detail;
	}
	/**
	 * @return the rightDetail
	 */
	public String getRightDetail() {
		return rightDetail;
	}
	/**
	 * @param subDetail the rightDetail to set
	 */
	public void setRightDetail(String subDetail) {
		this.rightDetail = subDetail;
	}
	/**
	 * @return the rightImgId
	 */
	public Integer getRightImgId() {
		return rightImgId;
	}
	/**
	 * @param rightImgId the rightImgId to set
	 */
	public void setRightImgId(Integer rightImgId) {
		this.rightImgId = rightImgId;
	}
	/**
	 * @return the dtoObj
	 */
	public Object getDtoObj() {
		return dtoObj;
	}
	/**
	 * @param dtoObj the dtoObj to set
	 */
	public void setDtoObj(Object dtoObj) {
		this.dtoObj = dtoObj;
	}

}
