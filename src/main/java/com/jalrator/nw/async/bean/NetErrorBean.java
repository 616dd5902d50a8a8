/*
 * Wraps a failed request as a NetDtoBean carrying an FWException. Both constructors print the
 * stack trace, but only the three-argument one stores the exception, so getException otherwise
 * returns null.
 */
package com.jalrator.nw.async.bean;

import com.jalrator.common.ex.FWException;

public class NetErrorBean extends NetDtoBean {

	private FWException exception;

	public NetErrorBean(String requestType, FWException e) {
		super(requestType, "", NetErrorBean.class);
		e.printStackTrace();
	}
	
	public NetErrorBean(String requestType, String responseString, FWException e) {
		super(requestType, responseString, NetErrorBean.class);
		e.printStackTrace();
		this.exception = e;
	}

	public FWException getException() {
		return exception;
	}

	public void setException(FWException exception) {
		this.exception = exception;
	}
}
