package com.jalrator.nw.async.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Carries a request type and the raw response text; subclasses add the parsed form.
 */
public class NetBaseBean implements Parcelable {
	
	static String CREATOR;
	protected String requestType;
	protected String responseString;
	
	public NetBaseBean(String requestType) {
		this.requestType = requestType;
	}
	
	public NetBaseBean(String requestType, String responseString) {
		this.requestType = requestType;
		this.responseString = responseString;
	}
	
	/**
	 * dto must not be null: only its runtime class is read, and it is used as the Gson target
	 * type.
	 */
	public NetBaseBean(String requestType, String responseString, NetDtoBean dto) {
		this.requestType = requestType;
		this.responseString = responseString;
		Gson gson = new Gson();
		dto = (NetDtoBean) gson.fromJson(responseString, dto.getClass());
	}
	
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
