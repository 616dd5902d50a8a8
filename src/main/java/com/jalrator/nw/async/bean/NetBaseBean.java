/*
 * Holds the request type and raw response text of a network call, and can fill a caller-supplied
 * DTO from that response with Gson. The three-argument constructor registers an InstanceCreator
 * that returns the given dto, so Gson writes the parsed fields into that existing object instead
 * of building a new one.
 */
package com.jalrator.nw.async.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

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
	 * dto must not be null: the response is parsed into it, its runtime class being the Gson
	 * target type.
	 */
	public NetBaseBean(String requestType, String responseString, final NetDtoBean dto) {
		this.requestType = requestType;
		this.responseString = responseString;
		// The creator is registered for dto's own runtime class, the same class passed to fromJson
		// below; malformed JSON throws out of this constructor, unlike NetDtoBean, which catches
		// parse errors.
		Gson gson = new GsonBuilder().registerTypeAdapter(dto.getClass(), new InstanceCreator<NetDtoBean>() {
			public NetDtoBean createInstance(Type type) {
				return dto;
			}
		}).create();
		// The returned object is dto itself, so dropping the result loses nothing.
		gson.fromJson(responseString, dto.getClass());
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
