package com.galbeno.socket.bean;

/**
 * Reply to a file begin; only its retCode is read.
 */
public class ResultFileBegin extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

}
