package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * One packet of an upload: its content and the length of the whole file.
 */
public class ParamFileSend implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer length;
	private String content;

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
