/*
 * Declares a no-argument onClick callback for dialog click handling.
 */
package com.jalrator.common.dialog;

public interface DialogClickIf {
	public abstract void onClick();
}
