/*
 * Enum of two device roles whose toString gives a lowercase label, "coord" for code 1 and "router"
 * for code 2.
 */
package com.galbeno.socket.ssl;

public enum DeviceType {
	Coord(1),Router(2);
	private int deviceType;
	
	private DeviceType(int _deviceType)
	{
		this.deviceType = _deviceType;
	}
	
	@Override
	public String toString()
	{
		return this.deviceType == 1 ? "coord" : this.deviceType == 2 ? "router" : "";
	}
}
