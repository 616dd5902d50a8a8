/*
 * Holds an int return code, which is 0 when never set, plus a ResultSimpleNetwork entity that the
 * Result subclasses inherit.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ResultBase implements Serializable {
	private static final long serialVersionUID = 5309923457254491800L;

	private int retCode;
	private ResultSimpleNetwork entity;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public ResultSimpleNetwork getEntity() {
		// Lazily creates an empty entity on first read, so the getter never returns null;
		// setEntity(null) makes the next read build a fresh one.
		if(entity == null) {
			entity = new ResultSimpleNetwork();
		}
		return entity;
	}

	public void setEntity(ResultSimpleNetwork entity) {
		this.entity = entity;
	}

}
