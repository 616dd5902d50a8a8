package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * The error member of a JSON-RPC 2.0 reply.
 */
public class ResultError implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer code;
	private String message;

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
