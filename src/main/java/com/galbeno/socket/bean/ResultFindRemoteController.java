package com.galbeno.socket.bean;

/**
 * Reply to a find-remote-controller request; only its retCode is read.
 */
public class ResultFindRemoteController extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

}
