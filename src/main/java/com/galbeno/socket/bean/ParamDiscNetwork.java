package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * Channel and duration of a network discovery. Both are null until set.
 */
public class ParamDiscNetwork implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer channel;
	private Integer duration;

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

}
