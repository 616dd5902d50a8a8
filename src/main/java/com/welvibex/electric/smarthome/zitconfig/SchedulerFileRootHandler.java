/*
 * Builds a SchedulerFileRoot from SAX events. startDocument creates a fresh root, the root element
 * copies header attributes, each Scheduler element is appended to the root's scheduler list, and
 * each Task element is attached to the newest scheduler and merged into the root's shared task
 * list. Merging fills blank fields of an existing task with the same id and time range, then links
 * the task to a device or scene from ProjectHandler.getProject(). Read the result with
 * getSchedulerFileRoot once parsing ends.
 */
package com.welvibex.electric.smarthome.zitconfig;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchedulerFileRootHandler  extends DefaultHandler {
	/**
	 * True only between the start and end of the SchedulerFileRoot element; Task elements are
	 * attached to a scheduler only while it is set.
	 */
	private boolean _inSchedulerFileRoot = false;
	private SchedulerFileRoot schedulerFileRoot ;

	/**
	 * @return the schedulerFileRoot
	 */
	public SchedulerFileRoot getSchedulerFileRoot() {
		return schedulerFileRoot;
	}

	@Override
	public void startDocument() throws SAXException {
		this.schedulerFileRoot = new SchedulerFileRoot();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		Scheduler scheduler = null;
		Task task = null;
		// The exact root name must be tested first, because it also starts with "Scheduler" and
		// would otherwise create a Scheduler.
		if (localName.equals("SchedulerFileRoot")) {
			_inSchedulerFileRoot = true;
			schedulerFileRoot.setVersion(atts.getValue("version"));
			schedulerFileRoot.setTimestamp(atts.getValue("timestamp"));
			schedulerFileRoot.setProjUpdateTag(atts.getValue("projUpdateTag"));
			schedulerFileRoot.setUpdateTag(atts.getValue("updateTag"));
		} else if (localName.startsWith("Scheduler")) {
			scheduler =new Scheduler(atts);
			this.schedulerFileRoot.getListScheduler().add(scheduler);
		} else if (localName.startsWith("Task")) {
			task =new Task(atts);
			List<Task> listTask = null;
			if (_inSchedulerFileRoot) {
				// This call also rebuilds every scheduler's task list from the shared list before
				// the new task is appended.
				List<Scheduler> listScheduler = this.schedulerFileRoot.getListScheduler();
				// Schedulers are appended in document order, so a Task goes to the most recently
				// started Scheduler element.
				scheduler = listScheduler.get(listScheduler.size()-1);
				listTask = scheduler.getListTask();
			}
			listTask.add(task);
			// Runs after the scheduler append so the shared list gets this task or merges it into
			// an existing entry. The next getListScheduler call then swaps the scheduler's copy
			// for that shared entry.
			combinedTask(task);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("SchedulerFileRoot")) {
			_inSchedulerFileRoot = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Element text is not used; every value comes from attributes.
		String characters = new String(ch, start, length);
		characters.trim();
	}
	 /**
     * Merges the task into the task with the same id and time range, or adds it as a new one.
     * @param taskFrom
     */
    private void combinedTask(Task taskFrom){
    	// Earlier values win: only null or empty fields of a matching shared task are filled.
    	// Example: a first task with actionType "1" and a second with "2" keeps "1".
    	boolean isCombinedTask = false;
    	for(Task taskTo : this.schedulerFileRoot.getListTask()){
    		if(taskFrom.getTaskId().equals(taskTo.getTaskId()) && taskFrom.getTimeRangNo().equals(taskTo.getTimeRangNo())){
    			isCombinedTask = true;
    			if(taskTo.getActionType()==null || "".equals(taskTo.getActionType())) taskTo.setActionType(taskFrom.getActionType());
    			if(taskTo.getFlag()==null || "".equals(taskTo.getFlag())) taskTo.setFlag(taskFrom.getFlag());
    			if(taskTo.getTargetAddr()==null || "".equals(taskTo.getTargetAddr())) taskTo.setTargetAddr(taskFrom.getTargetAddr());
    			if(taskTo.getTargetType()==null || "".equals(taskTo.getTargetType())) taskTo.setTargetType(taskFrom.getTargetType());
    			if(taskTo.getTaskId()==null || "".equals(taskTo.getTaskId())) taskTo.setTaskId(taskFrom.getTaskId());
    			if(taskTo.getTime()==null || "".equals(taskTo.getTime())) taskTo.setTime(taskFrom.getTime());
    			if(taskTo.getTimeRangNo()==null || "".equals(taskTo.getTimeRangNo())) taskTo.setTimeRangNo(taskFrom.getTimeRangNo());
    			if(taskTo.getParam()==null || "".equals(taskTo.getParam())) taskTo.setParam(taskFrom.getParam());
    			// Resolved again because the merge may have just filled the target type or
    			// address.
    			setTaskDeviceGroupScene(taskTo);
    		}
    	}
    	// With no match, the new task becomes the shared entry for its id and time range, so the
    	// shared list holds at most one task per key.
    	if(!isCombinedTask) {
    		this.schedulerFileRoot.getListTask().add(taskFrom);
    		setTaskDeviceGroupScene(taskFrom);
    	}
    }
    /**
     * @param task
     */
    public void setTaskDeviceGroupScene(Task task){
        task.getActionType();
        String targetType=task.getTargetType();
        // The address needs at least four characters after an optional leading "0x". The first
        // four hex digits and the remaining digits are compared with a device's getIntEp and
        // getIntAddr values. Example: "0x00010A2B" gives 1 and 2603.
        String targetAddr=task.getTargetAddr().replaceFirst("0x", "");
        String hihTargetAddr=targetAddr.substring(0,4);
        String lowTargetAddr=targetAddr.substring(4);
        // The first matching device or scene is set and the method returns; other target types, or
        // no match, leave the task unchanged.
        if ("1".equals(targetType)) {// device
            List<Device> listDevice = ProjectHandler.getProject().getListDevice();
            for (Device dev : listDevice){
                targetAddr=targetAddr.replaceFirst("0x", "");
                if(Integer.parseInt(hihTargetAddr, 16) == dev.getIntEp().intValue() 
                		&& Integer.parseInt(lowTargetAddr, 16)  == dev.getIntAddr().intValue()){
                	  task.setDevice(dev);
                	  return;
                }
            }
        } else if("3".equals(targetType)){// scene
            List<AppScene> listAppScene = ProjectHandler.getProject().getListAppScene();
            for(AppScene appScene : listAppScene){
                String appScnId=appScene.getAppScnId();
                // The remaining hex digits are compared with the scene id read as decimal:
                // "0x0000000C" gives 12 and matches appScnId "12".
                if(Integer.parseInt(lowTargetAddr, 16) == Integer.parseInt(appScnId)) {
                	task.setScene(appScene);
                	return;
                }
            }
        }  
    }
}
