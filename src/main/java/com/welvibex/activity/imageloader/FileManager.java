/*
 * Returns the saved-files directory path, built from CommonUtil's root path.
 */
package com.welvibex.activity.imageloader;

public class FileManager {
	
	
	public  static String getSaveFilePath() {
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath() + "com.geniusgithub/files/" : CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
	} 
}
