/*
 * A ResultBase reply holding a list of event type names, null until set.
 */
package com.galbeno.socket.bean;

import java.util.List;

/**
 * The event types subscribed to.
 */
public class ResultSubscribeEvent extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private List<String> eventType;

	public List<String> getEventType() {
		return eventType;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setEventType(List<String> eventType) {
		this.eventType = eventType;
	}

}
