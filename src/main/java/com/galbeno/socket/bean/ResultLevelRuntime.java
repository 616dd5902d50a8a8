package com.galbeno.socket.bean;

/**
 * The moving time of the level of the entity asked for.
 */
public class ResultLevelRuntime extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer runtime;

	public Integer getRuntime() {
		return runtime;
	}

	public void setRuntime(Integer runtime) {
		this.runtime = runtime;
	}

}
