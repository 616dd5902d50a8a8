package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/* Room 元素 */
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;
	private String roomId;
	private String name;
	/**
	 * Filled by ProjectHandler.endDocument with the project devices whose roomId matches.
	 */
	private List<Device> listDevice = new ArrayList<Device>();

	/**
	 * An attribute the element lacks stays null.
	 */
	public Room(Attributes atts) {
		setRoomId(atts.getValue("roomId"));
		setName(atts.getValue("name"));
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Device> getListDevice() {
		return listDevice;
	}

	public void setListDevice(List<Device> listDevice) {
		this.listDevice = listDevice;
	}
}
