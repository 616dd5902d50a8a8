/*
 * Extends ResultBase with a single ResultNetwork value, which stays null until setNetwork is
 * called.
 */
package com.galbeno.socket.bean;

public class ResultDiscNetwork extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private ResultNetwork network;

	public ResultNetwork getNetwork() {
		return network;
	}

	public void setNetwork(ResultNetwork network) {
		this.network = network;
	}

}
