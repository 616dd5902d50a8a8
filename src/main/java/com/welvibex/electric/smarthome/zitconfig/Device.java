/*
 * Holds one device's settings as read from the attributes of a single XML element, mostly as raw
 * strings, plus a list of custom functions attached later. The attribute constructor fills the
 * fields, and ProjectHandler then copies room, name and type data from project devices into scene
 * copies of a device. Devices are identified by the composite key addr-ep built by getAddrEp,
 * which both the project lookup and the scene matching compare on. The three fan getters strip a
 * "FAN " prefix when read, while the stored value stays unchanged.
 */
package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class Device implements Serializable {

	private static final long serialVersionUID = 1L;
	private String addr;
	private String naFuncId;
	private String ep;
	private String type;
	private String name;
	/**
	 * Not read by the attribute constructor, so it stays false until setOnOff is called.
	 */
	private boolean onOff;
	private String typeId;
	/**
	 * Compared with Room ids to fill roomName and to group devices per room; roomName itself is
	 * not read by the attribute constructor.
	 */
	private String roomId;
	private String roomName;
	private String onScnIsOn;
	private String onScnSetLevel;
	private String offScnFuncId;
	private String offScnIsOn;
	private String offScnSetLevel;
	private String useTimes;
	private String ctrlType;
	private String onScnFuncId;
	/**
	 * Starts empty rather than null so CustFunc children can be appended during parsing; a setter
	 * call can still replace the list.
	 */
	private List<CustFunc> listCustFunc = new ArrayList<CustFunc>();
	private String trigScnIsOn;
	private String trigScnSetLevel;
	private String trigScnExpr;
	private String trigScnPower;// 电源
	private String trigScnMode;// 模式
	private String trigScnTemp;// 温度
	private String trigScnFan;// 风速
	private String onScnExp;
	private String onScnPower;// 电源
	private String onScnMode;// 模式
	private String onScnTemp;// 温度
	private String onScnFan;// 风速

	private String offScnExp;
	private String offScnPower;
	private String offScnMode;
	private String offScnTemp;
	private String offScnFan;
	private String suppFuncId; 	//空调支持功能

	public Device() {
	}

	/**
	 * Any attribute absent from the element yields null from getValue, which leaves that field
	 * null.
	 */
	public Device(Attributes atts) {
		setName(atts.getValue("name"));
		setAddr(atts.getValue("addr"));
		setEp(atts.getValue("ep"));
		setTypeId(atts.getValue("typeId"));
		// type is taken from the type attribute first and replaced by ctrlType whenever ctrlType
		// is present, so an element with type TV and ctrlType AC ends up with type AC; this is the
		// value ProjectHandler's type filter checks.
		setType(atts.getValue("type"));
		if(null != atts.getValue("ctrlType")){
			setType(atts.getValue("ctrlType"));
		}
		setRoomId(atts.getValue("roomId"));
		setCtrlType(atts.getValue("ctrlType"));
		setOnScnFuncId(atts.getValue("onScnFuncId"));
		setOffScnFuncId(atts.getValue("offScnFuncId"));
		setOffScnIsOn(atts.getValue("offScnIsOn"));
		setOnScnIsOn(atts.getValue("onScnIsOn"));
		setOnScnSetLevel(atts.getValue("onScnSetLevel"));
		setOffScnSetLevel(atts.getValue("offScnSetLevel"));

		setTrigScnIsOn(atts.getValue("trigScnIsOn"));
		setTrigScnSetLevel(atts.getValue("trigScnSetLevel"));
		setTrigScnPower(atts.getValue("trigScnPower"));
		setTrigScnMode(atts.getValue("trigScnMode"));
		setTrigScnTemp(atts.getValue("trigScnTemp"));
		setTrigScnFan(atts.getValue("trigScnFan"));
		setTrigScnExpr(atts.getValue("trigScnExpr"));

		// The attributes read here are named onScnExpr and offScnExpr, unlike the field names.
		setOnScnExp(atts.getValue("onScnExpr"));
		setOffScnExp(atts.getValue("offScnExpr"));

		setOnScnPower(atts.getValue("onScnPower"));
		setOnScnMode(atts.getValue("onScnMode"));
		setOnScnTemp(atts.getValue("onScnTemp"));
		setOnScnFan(atts.getValue("onScnFan"));

		setOffScnPower(atts.getValue("offScnPower"));
		setOffScnMode(atts.getValue("offScnMode"));
		setOffScnTemp(atts.getValue("offScnTemp"));
		setOffScnFan(atts.getValue("offScnFan"));
		
		setNaFuncId(atts.getValue("naFuncId"));
		setSuppFuncId(atts.getValue("suppFuncId"));
	}

	public String getNaFuncId() {
		return naFuncId;
	}

	public void setNaFuncId(String naFuncId) {
		this.naFuncId = naFuncId;
	}

	public boolean isOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes the part before the first dash of addr-ep: addr 12 and ep 3 give 12-3 and so 12. A
	 * null or non-numeric addr makes parseInt throw NumberFormatException.
	 */
	public Integer getIntAddr() {
		return Integer.parseInt(getAddrEp().split("-")[0]);
	}

	/**
	 * Null parts are concatenated as the text null, so the key itself is never null.
	 */
	public String getAddrEp() {
		return addr + "-" + ep;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * Takes the part after the first dash, so 12-3 gives 3.
	 */
	public Integer getIntEp() {
		return Integer.parseInt(getAddrEp().split("-")[1]);
	}

	public void setEp(String ep) {
		this.ep = ep;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Returns an empty string for null so callers can use endsWith without a null check; an empty
	 * type fails every suffix test in the handler filter.
	 */
	public String getType() {
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOnScnIsOn() {
		return onScnIsOn;
	}

	public void setOnScnIsOn(String onScnIsOn) {
		this.onScnIsOn = onScnIsOn;
	}

	public String getOnScnSetLevel() {
		return onScnSetLevel;
	}

	public void setOnScnSetLevel(String onScnSetLevel) {
		this.onScnSetLevel = onScnSetLevel;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(String useTimes) {
		this.useTimes = useTimes;
	}

	public List<CustFunc> getListCustFunc() {
		return listCustFunc;
	}

	public void setListCustFunc(List<CustFunc> listCustFunc) {
		this.listCustFunc = listCustFunc;
	}

	/**
	 * Empty string in place of null, like getType.
	 */
	public String getCtrlType() {
		return ctrlType == null ? "" : ctrlType;
	}

	public void setCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}

	public String getOffScnIsOn() {
		return offScnIsOn;
	}

	public void setOffScnIsOn(String offScnIsOn) {
		this.offScnIsOn = offScnIsOn;
	}

	public String getOffScnSetLevel() {
		return offScnSetLevel;
	}

	public void setOffScnSetLevel(String offScnSetLevel) {
		this.offScnSetLevel = offScnSetLevel;
	}

	public String getOnScnFuncId() {
		return onScnFuncId;
	}

	public void setOnScnFuncId(String onScnFuncId) {
		this.onScnFuncId = onScnFuncId;
	}

	public String getOffScnFuncId() {
		return offScnFuncId;
	}

	public void setOffScnFuncId(String offScnFuncId) {
		this.offScnFuncId = offScnFuncId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getTrigScnIsOn() {
		return trigScnIsOn;
	}

	public void setTrigScnIsOn(String trigScnIsOn) {
		this.trigScnIsOn = trigScnIsOn;
	}

	public String getTrigScnSetLevel() {
		return trigScnSetLevel;
	}

	public void setTrigScnSetLevel(String trigScnSetLevel) {
		this.trigScnSetLevel = trigScnSetLevel;
	}

	public String getTrigScnExpr() {
		return trigScnExpr;
	}

	public void setTrigScnExpr(String trigScnExpr) {
		this.trigScnExpr = trigScnExpr;
	}

	public String getTrigScnPower() {
		return trigScnPower;
	}

	public void setTrigScnPower(String trigScnPower) {
		this.trigScnPower = trigScnPower;
	}

	public String getTrigScnMode() {
		return trigScnMode;
	}

	public void setTrigScnMode(String trigScnMode) {
		this.trigScnMode = trigScnMode;
	}

	public String getTrigScnTemp() {
		return trigScnTemp;
	}

	public void setTrigScnTemp(String trigScnTemp) {
		this.trigScnTemp = trigScnTemp;
	}

	public String getTrigScnFan() {
		// Removes every occurrence of FAN followed by a space, so a stored FAN HI is returned as
		// HI; null passes through unchanged.
		return trigScnFan != null ? trigScnFan.replace("FAN ", "") : trigScnFan;
	}

	public void setTrigScnFan(String trigScnFan) {
		this.trigScnFan = trigScnFan;
	}

	public String getOnScnExp() {
		return onScnExp;
	}

	public void setOnScnExp(String onScnExp) {
		this.onScnExp = onScnExp;
	}

	public String getOffScnExp() {
		return offScnExp;
	}

	public void setOffScnExp(String offScnExp) {
		this.offScnExp = offScnExp;
	}

	public String getOnScnPower() {
		return onScnPower;
	}

	public void setOnScnPower(String onScnPower) {
		this.onScnPower = onScnPower;
	}

	public String getOnScnMode() {
		return onScnMode;
	}

	public void setOnScnMode(String onScnMode) {
		this.onScnMode = onScnMode;
	}

	public String getOnScnTemp() {
		return onScnTemp;
	}

	public void setOnScnTemp(String onScnTemp) {
		this.onScnTemp = onScnTemp;
	}

	public String getOnScnFan() {
		// Same prefix stripping as getTrigScnFan, for the on-scene fan setting.
		return onScnFan != null ? onScnFan.replace("FAN ", "") : onScnFan;
	}

	public void setOnScnFan(String onScnFan) {
		this.onScnFan = onScnFan;
	}

	public String getOffScnPower() {
		return offScnPower;
	}

	public void setOffScnPower(String offScnPower) {
		this.offScnPower = offScnPower;
	}

	public String getOffScnMode() {
		return offScnMode;
	}

	public void setOffScnMode(String offScnMode) {
		this.offScnMode = offScnMode;
	}

	public String getOffScnTemp() {
		return offScnTemp;
	}

	public void setOffScnTemp(String offScnTemp) {
		this.offScnTemp = offScnTemp;
	}

	public String getOffScnFan() {
		// Same prefix stripping, for the off-scene fan setting.
		return offScnFan != null ? offScnFan.replace("FAN ", "") : offScnFan;
	}

	public void setOffScnFan(String offScnFan) {
		this.offScnFan = offScnFan;
	}

	public String getSuppFuncId() {
		return suppFuncId;
	}

	public void setSuppFuncId(String suppFuncId) {
		this.suppFuncId = suppFuncId;
	}
}
