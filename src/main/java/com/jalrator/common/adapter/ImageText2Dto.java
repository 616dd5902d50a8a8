package com.jalrator.common.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Row data for ImageText2Adapter. It uses the same serialVersionUID as DtoListView.
 */
public class ImageText2Dto implements Serializable{

	private static final long serialVersionUID = 7381494864058177643L;
	
	private String title;
	private String subTitle; 
	/**
	 * Drawable resource id, used only when bmp is null. It must then be non-null, because the
	 * adapter unboxes it.
	 */
	private Integer image;
	/**
	 * When set, the adapter shows this bitmap and ignores image.
	 */
	private Bitmap bmp;
	
	private Object dtoObj;
	
	
	/**
	 * @return the bmp
	 */
	public Bitmap getBmp() {
		return bmp;
	}
	/**
	 * @param bmp the bmp to set
	 */
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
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
	/**
	 * @return the image
	 */
	public Integer getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(Integer image) {
		this.image = image;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
