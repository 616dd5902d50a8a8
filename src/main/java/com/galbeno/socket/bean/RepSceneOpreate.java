package com.galbeno.socket.bean;

/**
 * Reply to a scene operate. sceneId is not read from the reply: RpcCommand sets it from the
 * appScnId of the request.
 */
public class RepSceneOpreate extends RepCommonResult {

	private static final long serialVersionUID = 5309923457254491800L;
	private String sceneId;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

}
