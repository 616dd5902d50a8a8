/*
 * Holds the parsed contents of a scheduler file: header attributes, a product, scenes, devices,
 * schedulers and one shared task list. Each scheduler's own task list is rebuilt from the shared
 * list whenever getListScheduler is called, so the scheduler and the shared list end up holding
 * the same Task objects.
 */
package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchedulerFileRoot implements Serializable{
	private static final long serialVersionUID = 1L;
	private String timestamp;
	private String version;
	private String updateTag;
	private String projUpdateTag;

	private Product product;
	private List<AppScene> listScene = new ArrayList<AppScene>();
	private List<Device> listDevice = new ArrayList<Device>();
	private List<Scheduler>  listScheduler = new ArrayList<Scheduler>();
	private List<Task>  listTask = new ArrayList<Task>();

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public List<AppScene> getListScene() {
		return listScene;
	}

	public void setListScene(List<AppScene> listScene) {
		this.listScene = listScene;
	}

	public List<Device> getListDevice() {
		return listDevice;
	}

	public void setListDevice(List<Device> listDevice) {
		this.listDevice = listDevice;
	}

	/**
	 * Every call replaces each scheduler's task list with a new list, so a list taken from a
	 * scheduler before this call no longer belongs to it afterwards.
	 */
	public List<Scheduler> getListScheduler() {
		for(Scheduler scheduler : listScheduler){
			scheduler.setListTask(
					combineTask(scheduler.getListTask(),this.listTask));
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
	 * Keeps list1's order and adds the list2 task for each pair with equal task id and time range
	 * number; a list1 task with no match is dropped. Example: list1 [A(1,2)], list2 [B(1,2),
	 * C(1,3)] gives [B]. A null task id or time range number in list1 throws NullPointerException.
	 */
	private List<Task> combineTask(List<Task> list1,List<Task> list2){
		List<Task> taskList = new ArrayList<Task>();
		for(Task task1 : list1){
			for(Task task2 : list2){
				if(task1.getTaskId().equals(task2.getTaskId()) && task1.getTimeRangNo().equals(task2.getTimeRangNo())){
					taskList.add(task2);
				}
			}
		}
		return taskList;
	}

	public String getUpdateTag() {
		return updateTag;
	}

	public void setUpdateTag(String updateTag) {
		this.updateTag = updateTag;
	}

	public String getProjUpdateTag() {
		return projUpdateTag;
	}

	public void setProjUpdateTag(String projUpdateTag) {
		this.projUpdateTag = projUpdateTag;
	}
	
}
