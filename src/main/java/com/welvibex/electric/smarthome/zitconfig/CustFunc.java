package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;

import org.xml.sax.Attributes;

/* CustFunc 元素: 空调/电视自定义功能键 */
public class CustFunc implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 功能键id, a decimal number sent as the IR code */
	private String keyId;
	/** 功能键名称 */
	private String name;

	public CustFunc(Attributes atts) {
		setKeyId(atts.getValue("keyId"));
		setName(atts.getValue("name"));
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
