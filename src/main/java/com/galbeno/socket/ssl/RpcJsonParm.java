package com.galbeno.socket.ssl;

public class RpcJsonParm {
	public static final String Project  = "project"; // 项目名
	public static final String Scheduler  = "schedule";
	public static final String Jsonrpc = "2.0"; // 第二版
	
	public static final String MdAuthen = "RPC_SYS_Auth";
	public static final String MdSubscribeEvent = "RPC_SYS_Sub_Event";//订阅
	public static final String MdUnSubscribeEvent = "RPC_SYS_UnSub_Event";//取消订阅
	public static final String MdCancelLastRequest = "RPC_SYS_Cancel_Last_Request";
	public static final String MdSYSReboot = "RPC_SYS_Reboot";//Reboot gateway system.
	public static final String MdHeartBeat = "RPC_SYS_HeartBeat";
	public static final String MdResetZNP = "RPC_SYS_Reset_ZNP";// 重启Zigbee
	public static final String MdGetIpGwInfo = "RPC_SYS_Get_IP_GW_Info";//获取外部gw info
	public static final String MdGetCoexInfo = "RPC_SYS_Get_Coex_Info";//获取 Coex info
	
	public static final String MdOperSch = "RPC_SCH_Oper";
	public static final String MdSchStatus = "RPC_SCH_Get_Status";//Get schedule status by name.
	public static final String MdRemoveBindOnNode = "RPC_ZDO_RemoveBindOnNode";//Remove all bind commands which send from the specified node.
	
	
	//------------------------------------------event
	public static final String EVENT_BATTERY_LOW = "RPC_ZCL_EVT_Battery_Low";
	public static final String EVENT_SCH_CHANGE = "RPC_SCH_EVT_Status";
	public static final String EVENT_SCENE = "RPC_APPSCN_EVT_Status";//The scene status is changed by timers or remotes.
	public static final String EVENT_ON_OFF = "RPC_ZCL_EVT_Onoff";
	public static final String EVENT_LEVEL = "RPC_ZCL_EVT_Level";//LevelStatus Change Event
	public static final String EVENT_FILE_UPDATE = "RPC_FILE_EVT_File_Update";//offline application file update complete
	public static final String EVENT_WHITE_LIST_CHANGE = "RPC_SYS_EVT_Whitelist_Change";//The white list change
	public static final String EVENT_PWD_CHANGE = "RPC_SYS_EVT_Password_Change";//The password change
	
	
	
	//------------------------------------------file
	public static final String MdFileBegin = "RPC_FILE_Begin";//File update. Use this command and { subDevsNet.FileSendData } to handle binrary file update.
	public static final String MdFileSendData = "RPC_FILE_Send_Data";
	public static final String MdFileRecvData = "RPC_FILE_Recv_Data";//Receive the sub-devices update data.
	public static final String MdFileApply = "RPC_FILE_Apply";//sub-device update image data from Intel HEX format file
	
	//------------------------------------------zigbee pro
	public static final String MdCreateNetwork = "RPC_ZDO_Create_NWK";//Open the specific port and baudrate of zigbee module, then initialize the zigbee network.
	public static final String MdDiscoverNetwork = "RPC_ZDO_Disc_NWK";// Discover the NWK id, channel, channel page, and PAN id of current routers around the same deivce as sink.
	public static final String MdJoinNetwork = "RPC_ZDO_Join_NWK";// Join the zigbee network started by local device as sink, or started by other routers.
	public static final String MdScanEndpoint = "RPC_ZDO_Scan_EP";//Scan the endpoint set of a router or end node.
	public static final String MdPingNode = "RPC_ZDO_Ping_Node";
	public static final String MdLeaveIpGw = "RPC_ZDO_Leave_IP_GW";//Reset zigbee module and start it as not sink.
	public static final String MdPermitJoin = "RPC_ZDO_Permit_Join";//Permit other router or end node join zigbee network.
	public static final String MdBind = "RPC_ZDO_Bind";
	public static final String MdFindRemoteController = "RPC_ZDO_FindRemoteController";// Use this command to search the remote controllers which allow to be paired to the specified node or group.
	
	//------------------------------------------zigbee ZCL
	public static final String MdConfigReport = "RPC_ZCL_CFG_Report";
	public static final String MdIdentify = "RPC_ZCL_Identify";
	public static final String MdScanScene = "RPC_ZCL_Scan_GRP_SCN";
	public static final String MdScanBatteryStatus = "RPC_ZCL_Scan_Battery_Status";
	public static final String MdSetButtonConfig = "RPC_ZCL_Set_Button_Config";//Set the button config
	//ZclAddGroup
	public static final String MdAddGroup = "RPC_ZCL_Add_GRP";
	//ZclDeleteGroup
	public static final String MdDeleteGroup = "RPC_ZCL_Delete_GRP";
	//ZclAddScene
	public static final String MdAddScene = "RPC_ZCL_Add_SCN";//Add scene
	//ZclDeleteScene
	public static final String MdDeleteScene = "RPC_ZCL_Delete_SCN";
	//ZclRecallScene
	public static final String MdRecallScene = "RPC_ZCL_Recall_SCN";
	public static final String MdSceneOperate = "RPC_APPSCN_Operate";//Set and get informations of real device scenes
	//ZclGetOnOff
	public static final String MdGetOnOff = "RPC_ZCL_Get_OnOff";
	//ZclSetOnOffTog
	public static final String MdSetOnOffTog = "RPC_ZCL_Set_OnOffTog";
	//ZclGetLevel
	public static final String MdGetLevel = "RPC_ZCL_Get_Level";
	//ZclSetOnLevel
	public static final String MdSetOnLevel = "RPC_ZCL_Set_On_Level";
	//ZclMoveto
	public static final String MdMoveto = "RPC_ZCL_Move_To";
	//ZclSetLocationDescriptor
	public static final String MdSetLocationDescriptor = "RPC_ZCL_Set_LocationDescriptor";
	//ZclMove
	public static final String MdMove = "RPC_ZCL_Move";
	//ZclStop
	public static final String MdStop = "RPC_ZCL_Stop";
	//ZclGetLevelRuntime
	public static final String MdGetLevelRuntime = "RPC_ZCL_Get_Runtime";//Get the moving time of level
	//ZclSetLevelRuntime
	public static final String MdSetLevelRuntime = "RPC_ZCL_Set_Runtime";//Set the moving time of level
	public static final String MdGetIrInfo = "RPC_ZCL_Get_IR_Info";//Get the support IR informations of current device
	public static final String MdSetIrInfo = "RPC_ZCL_Set_IR_Info";
	public static final String MdSendIrCode = "RPC_ZCL_Send_IR_Code";//Send the IR code to couple this sub-device
	public static final String MdStoreIrCode = "RPC_ZCL_Store_IR_Code";
	public static final String MdRetrieveIrCode = "RPC_ZCL_Retrieve_IR_Code";//Retrieve the saved IR Code from the device.
	public static final String MdLearnIrCode = "RPC_ZCL_Learn_IR_Code";//start to learn IR Code
	public static final String MdGetIrSign = "RPC_ZCL_Get_IR_SIG";//Retrieve the signature of the saved IR Code from the device.
	public static final String MdClearIrCode = "RPC_ZCL_Clear_IR_Code";//Clear all saved code
	
 
	// 事件
	public static final int IdEventLevelStatusChange = 101;
	public static final int IdEventLowBattery = 102;
	public static final int IdEventSchedulerChange = 103;
	public static final int IdEventScene = 104;
	public static final int IdEventOnOffChange = 105;

	public static final int IdEventFileChange = 106;
	public static final int IdEventWhiteListChange = 107;
	public static final int IdEventPasswordChange = 108;
	// 动作
	public static final int IdConnected = 109;
	public static final int IdSsdp = 110;
	public static final int IdAuthen = 111;//密码
	public static final int IdGetIpGwInfo = 112;
	public static final int IdGetCoexInfo = 113;
	public static final int IdUnSubscribeEvent = 114;
	public static final int IdSubscribeEvent = 115;
	public static final int IdResetZNP = 116;
	public static final int IdRemoveBindOnNode = 117;
	public static final int IdCancelLastRequest = 118;
	public static final int IdUploadFile = 119;
	public static final int IdDownloadFile = 120;		
	public static final int IdFileBegin = 121;
	public static final int IdFileSendData = 122;
	public static final int IdFileRecvData = 123;
	public static final int IdFileApply = 124;
	public static final int IdCreateNetwork = 125;
	public static final int IdDiscoverNetwork = 126;
	public static final int IdJoinNetwork = 127;
	public static final int IdScanEndpoint = 128;
	public static final int IdPingNode = 129;
	public static final int IdSinglePingNode = 130;
	public static final int IdLeaveIpGw = 131;
	public static final int IdPermitJoin = 132;
	public static final int IdBind = 133;
	public static final int IdConfigReport = 134;
	public static final int IdIdentify = 135;
	public static final int IdAddGroup = 136;
	public static final int IdDeleteGroup = 137;		
	public static final int IdAddScene = 138;
	public static final int IdDeleteScene = 139;
	public static final int IdRecallScene = 140;
	public static final int IdSceneOperate = 141;		
	public static final int IdScanScene = 142;		
	public static final int IdGetOnOff = 143;
	public static final int IdSetOnOffTog = 144;
	public static final int IdGetLevel = 145;
	public static final int IdSetOnLevel = 146;
	public static final int IdMoveto = 147;		
	public static final int IdSetLocationDescriptor = 148;
	public static final int IdMove = 149;
	public static final int IdStop = 150;
	public static final int IdGetLevelRuntime = 151;
	public static final int IdSetLevelRuntime = 152;
	public static final int IdHeartBeat = 153;
	public static final int IdFindRemoteController = 154;
	public static final int IdSYSReboot = 155;
	public static final int IdGetIrInfo = 156;
	public static final int IdSetIrInfo = 157;		
	public static final int IdSendIrCode = 158;
	public static final int IdStoreIrCode = 159;
	public static final int IdRetrieveIrCode = 160;		
	public static final int IdLearnIrCode = 161;		
	public static final int IdGetIrSign = 162;
	public static final int IdClearIrCode = 163;
	public static final int IdScanBatteryStatus = 164;		
	public static final int IdSetButtonConfig =165;
	public static final int IdOperSch =166;		
	public static final int IdSchStatus =167;
	
 
	
	//设备类型
	public static final int TV = 0;
	public static final int AC = 1;	
	//权限
	public static final int Blocked = 0;
	public static final int Permitted = 1;	
	//网络状态
	public static final int IdNetWorkConnected = 1;
	public static final int IdNetWorkDisConnected = 2;	
	public static final int IdException = -1;	
	//ResoletionTime
	//ZNP 
	public static final int TimeoutTenSeconds = 12000;
	//ZDO
	public static final int Timeout20Seconds = 22000;
	public static final int Timeout100Seconds = 102000;
	public static final int Timeout300Seconds = 302000;
	// last assigned id
	private static int  iNo = IdSchStatus;
	 
 

}
