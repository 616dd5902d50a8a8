/*
 * Enum of two platforms whose toString gives "android" for code 1 and "PC" for code 2.
 */
package com.galbeno.socket.ssl;

public enum PlatForm {
	Android(1),PC(2);
	private int platForm;
	
	private PlatForm(int _platForm)
	{
		this.platForm = _platForm;
	}
	
	@Override
	public String toString()
	{
		return this.platForm == 1 ? "android" : this.platForm == 2 ? "PC" : "";
	}
}
