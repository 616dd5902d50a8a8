/*
 * Adds a converted form of the response: the three-argument constructor parses responseString into
 * a new convCls instance with a plain Gson, and leaves convertDto null if parsing throws.
 */
package com.jalrator.nw.async.bean;

import com.google.gson.Gson;

public class NetDtoBean extends NetBaseBean {
	
	protected Object convertDto;

	public NetDtoBean(String requestType) {
		super(requestType);
	}
	
	public NetDtoBean(String requestType, String responseString) {
		super(requestType, responseString);
	}
	
	public NetDtoBean(String requestType, String responseString, Class<? extends NetBaseBean> convCls) {
		super(requestType, responseString);
		Gson gson = new Gson();
		try {
			convertDto = gson.fromJson(responseString, convCls);
		} catch (Exception e) {
			convertDto = null;
		}
	}
}
