/*
 * ResultBase subclass whose only added payload is one ResultScene, null until setScene is called.
 */
package com.galbeno.socket.bean;

public class ResultScanScene extends ResultBase {

	// Serial version
	private static final long serialVersionUID = 5309923457254491800L;

	private ResultScene			scene;

	public ResultScene getScene() {
		return scene;
	}

	public void setScene(ResultScene scene) {
		this.scene = scene;
	}

}
