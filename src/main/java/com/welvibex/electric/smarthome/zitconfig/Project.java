/*
 * Root of a parsed configuration: it owns the rooms, scenes, schedulers, tasks, devices and custom
 * functions that ProjectHandler fills while reading XML. Devices are found by their addr-ep key,
 * and each call to getListScheduler rebuilds every scheduler's task list from the project-level
 * tasks before returning the schedulers. The room, scene and device getters replace a null list
 * with a new empty one so callers can add to them directly.
 */
package com.welvibex.electric.smarthome.zitconfig;

import com.welvibex.electric.smarthome.util.SwitchUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/* Project 元素 */
public class Project implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String version;
	private String updateTag;
	private List<AppScene> listAppScene = new ArrayList<AppScene>();
	private List<Room> listRoom = new ArrayList<Room>();
	private List<Scheduler> listScheduler = new ArrayList<Scheduler>();
	private List<Task> listTask = new ArrayList<Task>();
	private List<Device> listDevice = new ArrayList<Device>();
	private Product product;
	private List<CustFunc> listCustFunc = new ArrayList<CustFunc>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateTag() {
		return updateTag;
	}

	public void setUpdateTag(String updateTag) {
		this.updateTag = updateTag;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public List<AppScene> getListAppScene() {
		if (listAppScene == null) {
			listAppScene = new ArrayList<AppScene>();
		}
		return listAppScene;
	}

	public void setListAppScene(List<AppScene> listAppScene) {
		this.listAppScene = listAppScene;
	}

	public List<Room> getListRoom() {
		if (listRoom == null) {
			listRoom = new ArrayList<Room>();
		}
		return listRoom;
	}

	public void setListRoom(List<Room> listRoom) {
		this.listRoom = listRoom;
	}

	public List<Device> getListDevice() {
		if (listDevice == null) {
			listDevice = new ArrayList<Device>();
		}
		return listDevice;
	}
	
	/**
	 * Hands the list to SwitchUtil.sortDeviceList in place; ProjectHandler calls this when the
	 * Devices element closes.
	 */
	public void sordListDevice() {
		SwitchUtil.sortDeviceList(listDevice);
	}

	/**
	 * Linear scan returning the first device whose addr-ep equals the key, or null when none does;
	 * a key of 12-3 matches addr 12 with ep 3.
	 */
	public Device getDevice(String addrEp) {
		Device device = null;
		for (Iterator<Device> iterator = listDevice.iterator(); iterator
				.hasNext();) {
			device = iterator.next();
			if (device.getAddrEp().equals(addrEp)) {
				return device;
			}
		}
		return null;
	}

	public List<Scheduler> getListScheduler() {
		// Runs on every call, replacing each scheduler's list with the matching project tasks.
		for (Scheduler scheduler : listScheduler) {
			scheduler.setListTask(combineTask(scheduler.getListTask(), listTask));
		}
		return listScheduler;
	}

	public void setListScheduler(List<Scheduler> listScheduler) {
		this.listScheduler = listScheduler;
	}

	public List<Task> getListTask() {
		return listTask;
	}

	public void setListTask(List<Task> listTask) {
		this.listTask = listTask;
	}

	/**
	 * For each task in list1 in order, adds every task in list2 with equal taskId and timeRangNo,
	 * so the result holds list2's objects. Example: list1 (A,1),(B,2) and list2 (B,2),(A,1),(A,3)
	 * give (A,1),(B,2); a list1 task with no partner is dropped, and two equal partners are both
	 * added.
	 */
	private List<Task> combineTask(List<Task> list1, List<Task> list2) {
		List<Task> taskList = new ArrayList<Task>();
		for (Task task1 : list1) {
			for (Task task2 : list2) {
				if (task1.getTaskId().equals(task2.getTaskId())
						&& task1.getTimeRangNo().equals(task2.getTimeRangNo())) {
					taskList.add(task2);
				}
			}
		}

		return taskList;
	}

	public List<CustFunc> getListCustFunc() {
		return listCustFunc;
	}

	public void setListCustFunc(List<CustFunc> listCustFunc) {
		this.listCustFunc = listCustFunc;
	}

}
