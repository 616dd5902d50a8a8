package com.galbeno.socket.bean;

/**
 * The on/off state of the entity asked for. An unset state reads false.
 */
public class ResultGetOnOff extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private boolean on;

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

}
