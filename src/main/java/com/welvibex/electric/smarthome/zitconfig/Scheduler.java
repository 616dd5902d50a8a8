package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class Scheduler implements Serializable{
	private static final long serialVersionUID = 1L;
	private String no;
	private String type;
	private String label;
	private String beginDate;
	private String endDate;
	private String timeMaskH;
	private String timeMaskL;
	private String option;
	private List<Task> listTask = new ArrayList<Task>();
	private char[] dayChar;
	private char[] weekChar;
	private boolean isExpand;
	
	public Scheduler(){}
	/**
	 * Type is set before timeMaskL on purpose: setTimeMaskL reads getType() to choose between
	 * dayChar and weekChar.
	 */
	public Scheduler(Attributes atts) {
		setNo(atts.getValue("no"));
		setType(atts.getValue("type"));
		setLabel(atts.getValue("label"));
		setBeginDate(atts.getValue("beginDate"));
		setEndDate(atts.getValue("endDate"));
		setTimeMaskH(atts.getValue("timeMaskH"));
		setTimeMaskL(atts.getValue("timeMaskL"));
		setOption(atts.getValue("option"));
	}
	/**
	 * @return the no
	 */
	public String getNo() {
		return no;
	}
	/**
	 * @param no the no to set
	 */
	public void setNo(String no) {
		this.no = no;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the begin_date
	 */
	public String getBeginDate() {
		return beginDate;
	}
	/**
	 * @param begin_date the begin_date to set
	 */
	public void setBeginDate(String begin_date) {
		// A value with exactly one "-" has its two parts swapped, so "12-25" is stored as "25-12".
		// Any other shape is stored unchanged.
		String[] arr=begin_date.split("-");
		if(arr.length==2){
			this.beginDate = arr[1]+"-"+arr[0];
		}else{
			this.beginDate = begin_date;
		}
	}
	/**
	 * @return the end_date
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * @param end_date the end_date to set
	 */
	public void setEndDate(String end_date) {
		String[] arr=end_date.split("-");
		if(arr.length==2){
			this.endDate = arr[1]+"-"+arr[0];
		}else{
			this.endDate = end_date;
		}
	}
	/**
	 * @return the time_mask_h
	 */
	public String getTimeMaskH() {
		return timeMaskH;
	}
	/**
	 * @param time_mask_h the time_mask_h to set
	 */
	public void setTimeMaskH(String time_mask_h) {
		this.timeMaskH = time_mask_h;
	}
	/**
	 * @return the time_mask_l
	 */
	public String getTimeMaskL() {
		return timeMaskL;
	}
	/**
	 * @param time_mask_l the time_mask_l to set
	 */
	public void setTimeMaskL(String time_mask_l) {
		this.timeMaskL = time_mask_l;
		if(time_mask_l!=null && !"".equals(time_mask_l)){
			String timeMask = time_mask_l.replaceFirst("0x", "");
			// The leading "0x" is removed and the rest is read as hex. The binary string has no
			// leading zeros, so its length depends on the highest set bit. For example, "0x5"
			// gives "101", and index 0 holds the highest bit.
			String timeMaskBinary =  Integer.toBinaryString((int) Long.parseLong(timeMask,16));
			
			// A negative mask for type "1" becomes 32 '0' characters.
			if((int) Long.parseLong(timeMask,16)<0&&"1".equals(this.getType())){
				timeMaskBinary= "00000000000000000000000000000000";
			}
			
			char[] ch = timeMaskBinary.toCharArray();
			if(ch!=null&&ch.length>0){
				// Type "1" fills dayChar and type "2" fills weekChar. Type "3" or any other type
				// sets neither.
				if("1".equals(this.getType())){
					setDayChar(ch);
				}else if("2".equals(this.getType())){
					setWeekChar(ch);
				}else  if("3".equals(this.getType())){
					
				}
			}
		}
	}
	/**
	 * @return the option
	 */
	public String getOption() {
		return option;
	}
	/**
	 * @param option the option to set
	 */
	public void setOption(String option) {
		// The option becomes "1" only when the lowest bit of the hex value is set, and "0"
		// otherwise, including for null or empty input. For example, "0x3" ("11") gives "1" and
		// "0x2" ("10") gives "0".
		String optinos = "0";
		if(option!=null && !"".equals(option)){
			String tmp4 = option.replaceFirst("0x", "");
			String tmp5 = Integer.toBinaryString(Integer.valueOf(tmp4,16));
			char[] ch = tmp5.toCharArray();
			if(ch!=null&&ch.length>0){
				for(int i=ch.length-1;i>=0;i--){
					// ch.length - i == 1 holds only for the last index, which is the lowest bit.
					if(ch[i]=='1' && ch.length-i == 1){
						optinos = "1";
					}
	      		}
			}
		}
		this.option = optinos;
	}
	/**
	 * @return the listTask
	 */
	public List<Task> getListTask() {
		return listTask;
	}
	/**
	 * @param listTask the listTask to set
	 */
	public void setListTask(List<Task> listTask) {
		this.listTask = listTask;
	}
	/**
	 * @return the dayChar
	 */
	public char[] getDayChar() {
		return dayChar;
	}
	/**
	 * @param dayChar the dayChar to set
	 */
	public void setDayChar(char[] dayChar) {
		this.dayChar = dayChar;
	}
	/**
	 * @return the weekChar
	 */
	public char[] getWeekChar() {
		return weekChar;
	}
	/**
	 * @param weekChar the weekChar to set
	 */
	public void setWeekChar(char[] weekChar) {
		this.weekChar = weekChar;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
