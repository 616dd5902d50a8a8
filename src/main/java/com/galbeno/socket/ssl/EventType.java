/*
 * Enum of event kinds whose toString gives a lowercase label: "system", "warning" or "report" for
 * codes 1, 2 and 3.
 */
package com.galbeno.socket.ssl;

public enum EventType {
	System(1),Warning(2),Report(3);
	private int eventType;
	
	private EventType(int _eventType)
	{
		this.eventType = _eventType;
	}
	
	@Override
	public String toString()
	{
		return this.eventType == 1 ? "system" : this.eventType == 2 ? "warning" : this.eventType == 3 ? "report" : "";
	}
}
