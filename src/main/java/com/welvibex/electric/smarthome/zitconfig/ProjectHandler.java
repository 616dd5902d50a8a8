/*
 * SAX handler that builds a Project from a configuration document. startDocument creates a fresh
 * Project in a static field, startElement uses the in-section flags to decide whether a Device
 * element goes to the device list or to the latest scene, and endElement clears those flags. After
 * parsing, endDocument fills room names, copies project device data into scene devices, drops
 * scene devices of unsupported types and gives each room its own device list. Because the Project
 * is static, getProject returns the last parsed result for every handler instance.
 */
package com.welvibex.electric.smarthome.zitconfig;

import com.welvibex.electric.smarthome.util.SwitchUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectHandler extends DefaultHandler {

	private boolean _inProject = false;
	private boolean _inGwdatas = false;
	private boolean _inDevices = false;
	private boolean _inDevice = false;

	private boolean _inAppScenes = false;
	private boolean _inRooms = false;
	private static Project project;
	/**
	 * Last Device opened inside Devices, kept even when the type filter left it out of the
	 * project, so its CustFunc children still attach to it.
	 */
	private Device device;

	public static Project getProject() {
		return project;
	}

	public static void setProject(Project _project){
		project=_project;
	}
	
	public void startDocument() throws SAXException {
		project = new Project();
	}

	public void endDocument() throws SAXException {
		// Room names must be set first, because combineSceneDevice copies roomName from project
		// devices into scene devices.
		combineDeviceLocation();
		combineSceneDevice();
		// 将设备存放在房间中 并排序
		for (Room room : project.getListRoom()) {
			// Each room gets a new list holding the same Device objects as the project list; a
			// device whose roomId matches no room is in no room list.
			List<Device> list = new ArrayList<Device>();
			for (Device device : project.getListDevice()) {
				if (room.getRoomId().equals(device.getRoomId())) {
					list.add(device);
				}
			}
			SwitchUtil.sortDeviceList(list);
			room.setListDevice(list);
		}

	}

	private void combineSceneDevice() {
		//3.1 不在过滤类型中的设备在scene中删除
		//3.2 从项目设备中复制房间、名称、类型等信息
		//3.3　为设备排序
		for (AppScene scene : project.getListAppScene()) {    
			for (Device appSceneDevice : scene.getListDevice()) {
				for (Device project_device : project.getListDevice()) {
					// Every matching project device is copied in turn, so the last match wins; a
					// scene device with no match keeps its own attribute values.
					if (appSceneDevice.getAddrEp().equals(project_device.getAddrEp())) {
						appSceneDevice.setRoomId(project_device.getRoomId());
						appSceneDevice.setRoomName(project_device.getRoomName());
						appSceneDevice.setName(project_device.getName());
						appSceneDevice.setCtrlType(project_device.getCtrlType());
						appSceneDevice.setType(project_device.getType());
						appSceneDevice.setNaFuncId(project_device.getNaFuncId());
						appSceneDevice.setSuppFuncId(project_device.getSuppFuncId());
					}
				}
			}
			//3.1 
			for (int i = 0; i < scene.getListDevice().size(); i++) {
				if (!filterCtrType(scene.getListDevice().get(i).getType())) {
					scene.getListDevice().remove(i);
					// Steps back after a removal so the element shifted into index i is also
					// checked; with types AC, X, Y, TV the loop removes X and Y and keeps AC and
					// TV.
					i--;
				}
			}
			//3.3
			SwitchUtil.sortDeviceList(scene.getListDevice());
		}
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("Project")) {
			_inProject = true;
			project.setName(atts.getValue("name"));
			project.setVersion(atts.getValue("version"));
			project.setUpdateTag(atts.getValue("updateTag"));
		} else if (localName.startsWith("GWData")) {
			_inGwdatas = true;
		} else if (localName.startsWith("Devices")) {
			_inDevices = true;
		} else if (localName.startsWith("AppScenes")) {
			_inAppScenes = true;
		} else if (localName.startsWith("Rooms")) {
			_inRooms = true;
		} else if (localName.equals("Room")) {
			project.getListRoom().add(new Room(atts));
		} else if (localName.startsWith("AppScene")) {
			AppScene appScene = new AppScene(atts);  //场景通过ctrlType过滤
			// Scenes without a ctrlType are not stored, and clearing the flag makes their Device
			// children be ignored.
			if (appScene.getCtrlType() != null && !"".equals(appScene.getCtrlType())) {
				project.getListAppScene().add(appScene);
				_inAppScenes = true;
			} else {
				_inAppScenes = false;
			}
		} else if (localName.startsWith("Device")) {
			if (_inDevices) { 
				_inDevice = true;
				device = new Device(atts);
				// 设备通过type过滤
				if (filterCtrType(device.getType())) {
					project.getListDevice().add(device);
				}
			} else if (_inAppScenes) {  //场景中的设备全部添加然后删除不需要的
				// Appends to the most recently stored scene; project device data and the type
				// filter are applied later in endDocument.
				project.getListAppScene().get(project.getListAppScene().size() - 1).getListDevice().add(new Device(atts));
			}
		} else if (localName.startsWith("CustFunc")) {
			if (_inDevice) {
				CustFunc custFunc = new CustFunc(atts);

				if (device != null) {
					device.getListCustFunc().add(custFunc);
				}
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("Project")) {
			_inProject = false;
		} else if (localName.startsWith("GWData")) {
			_inGwdatas = false;
		} else if (localName.startsWith("Devices")) {
			_inDevices = false;
			project.sordListDevice();
		} else if (localName.startsWith("AppScenes")) {
			_inAppScenes = false;
		} else if (localName.startsWith("Rooms")) {
			_inRooms = false;
		} else if (localName.startsWith("Device")) {
			_inDevice = false;
		}
	}

	public void characters(char[] ch, int start, int length) {
		String chars = (new String(ch)).substring(start, start + length);
		chars.trim();
		if (!_inProject)
			return;
	}

	// 根据roomId为设备设置房间名称
	private void combineDeviceLocation() {
		List<Device> list = project.getListDevice();
		for (int i = 0; i < list.size(); i++) {
			Device device = list.get(i);

			for (Room room : project.getListRoom()) {
				// The first room with a matching id wins; devices with no match keep a null
				// roomName.
				if (room.getRoomId().equals(device.getRoomId())) {
					device.setRoomName(room.getName());
					break;
				}
			}
		}
	}

	/**
	 * Merges by keyId: a matching existing entry takes the incoming name only where its own is
	 * null or empty, and an input with no match is appended.
	 */
	private void combinedCustFunc(CustFunc custFuncFrom) {
		boolean isCombinedTask = false;
		for (CustFunc custFuncTo : project.getListCustFunc()) {
			if (custFuncFrom.getKeyId().equals(custFuncTo.getKeyId())) {
				isCombinedTask = true;
				if (custFuncTo.getName()==null||"".equals(custFuncTo.getName())) {
					custFuncTo.setName(custFuncFrom.getName());
				}
			}
		}
		if(!isCombinedTask) project.getListCustFunc().add(custFuncFrom);
	}

	/**
	 * True only for a non-null type ending in one of seven case-sensitive suffixes, such as AC or
	 * GSWITCH; null and empty strings give false.
	 */
	private boolean filterCtrType(String ctrtype) {
		boolean flag = false;
		if (ctrtype != null) {
			if (ctrtype.endsWith("AC")){
				flag = true;
			}
			else if (ctrtype.endsWith("TV"))
				flag = true;
			else if (ctrtype.endsWith("DOUBLEPOLE"))
				flag = true;
			else if (ctrtype.endsWith("GAdaptr"))
				flag = true;
			else if (ctrtype.endsWith("GCURTAI"))
				flag = true;
			else if (ctrtype.endsWith("GDIMMER"))
				flag = true;
			else if (ctrtype.endsWith("GSWITCH"))
				flag = true;
		}
		return flag;
	}
}
