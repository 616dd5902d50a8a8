/*
 * Adds no state to NetBaseBean; both constructors only pass the request type and response text up.
 */
package com.jalrator.nw.async.bean;

public class NetXmlBean extends NetBaseBean {
	
	public NetXmlBean(String requestType) {
		super(requestType);
	}
	
	public NetXmlBean(String requestType, String responseString) {
		super(requestType, responseString);
	}
	
	public void parseXml() {
		
	}
}
