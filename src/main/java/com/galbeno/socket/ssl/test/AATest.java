/*
 * Exercises the RPC client in RpcCommand against a gateway and logs what comes back. The anonymous
 * RpcCallBackIf in callback turns every response and event it receives into one error-level log
 * line, serialising the payload with the Gson built by getDoubleGson. main drives the client: each
 * round calls RpcCommand.init with that callback before any getInstance call, then connects,
 * authenticates and, except in the last round, disconnects. It then sends a burst of
 * configureReport requests over the connection left open. The static log, callback and runTimes
 * are shared by the callback, main and ConfigReportTask; upload and sleep are standalone helpers.
 */
package com.galbeno.socket.ssl.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepDiscNetwork;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepFindRemoteController;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetCoexInfo;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepGetIrInfo;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepIrSignature;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.ResultBase;
import com.galbeno.socket.ssl.ErrorType;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCallBackIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.TimerTask;

public class AATest {
	/**
	 * Counter behind the Id constants below; static initialisers run in textual order, so each
	 * ++iNo hands out the next number.
	 */
	private static int iNo = 100;

	/**
	 * Single logger shared by every callback method; all their output goes through logErr,
	 * whatever the result.
	 */
	private static LogIf log = new LogDefault();

	/**
	 * First pre-increment of iNo, so IdAuth is 101, IdAuth1 is 102 and IdAuth2 is 103.
	 */
	public static final int IdAuth = ++iNo;

	public static final int IdAuth1 = ++iNo;
	public static final int IdAuth2 = ++iNo;

	/**
	 * Handler passed to RpcCommand.init in main; each method writes a fixed API label plus the
	 * JSON form of its argument, so the log shows which request or event each payload belongs to.
	 */
	static RpcCallBackIf callback = new RpcCallBackIf() {

		@Override
		public void connected(boolean blst) {
			// Only the boolean flag is logged; no other state changes on connect.
			log.logErr("connected-------   " + blst);

		}

		@Override
		public void downloadFileCallBack(RepFile rep) {
			log.logErr("CallBack of API: RPC_F_DownLoad_File-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void authenCallBack(RepCommonResult rep) {
			// Each call to getDoubleGson builds a fresh Gson, so every logged payload goes through
			// a new serializer instance.
			log.logErr("CallBack of API: RPC_SYS_Auth -------   " + getDoubleGson().toJson(rep));
		}

		@Override
		public void getIpGwInfoCallBack(RepGetIpGwInfo rep) {
			log.logErr("CallBack of API: RPC_SYS_Get_IP_GW_Info-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getCoexInfoCallBack(RepGetCoexInfo rep) {
			log.logErr("CallBack of API: RPC_SYS_Get_Coex_Info-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void subscribeEventCallBack(RepCommonResult rep) {
			log.logErr("RPC_SYS_Sub_Event-------   " + getDoubleGson().toJson(rep));
		}

		@Override
		public void unSubscribeEventCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_SYS_UnSub_Event-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void cancelLastRequestCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_SYS_Cancel_Last_Request-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void eventPasswordChangeCallBack() {
			// This event carries no payload, so only the label is logged.
			log.logErr("CallBack of API: eventPasswordChangeCallBack>>>>");
		}

		@Override
		public void eventWhiteListChangeCallBack(boolean blst) {
			log.logErr("CallBack of API: eventWhiteListChangeCallBack-------   " + blst);

		}

		@Override
		public void eventFileChangeCallBack(ParamFileUpdate rep) {
			log.logErr("CallBack of API: eventFileChangeCallBack-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void createNetworkCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZDO_Create_NWK-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void discoverNetworkCallBack(RepDiscNetwork rep) {
			log.logErr("CallBack of API: RPC_SYS_Disc_IP_GW-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void joinNetworkCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZDO_Join_NWK-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void scanEndpointCallBack(RepScanEndPoint rep) {
			// A timed-out scan is reported without touching getResult(); the other two branches
			// call getResult() and assume it is non-null.
			if (rep.isTimeout())
				log.logErr("CallBack of API: scanEndpointCallBack-------isTimeout");
			else
				// a missing endpoint or deviceVer marks the last response
				if (rep.getResult().getEndpoint() == null
						|| rep.getResult().getEndpoint().getDeviceVer() == null)
					log.logErr("CallBack of API: When getEndpoint || getDeviceVer == null, You shuld know this is last response");
				else
					log.logErr("CallBack of API: scanEndpointCallBack-------getDeviceVer"
							+ rep.getResult().getEndpoint().getDeviceVer()
							+ "   "
							+ getDoubleGson().toJson(rep));
		}

		@Override
		public void leaveIpGwCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZDO_Leave_IP_GW-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void permitJoinCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZDO_Permit_Join-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void pingNodeCallBack(RepPingNode rep) {
			log.logErr("CallBack of API: RPC_ZDO_Ping_Node-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void bindCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZDO_Bind-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void configReportCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_CFG_Report-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void identifyCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Identify-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void addGroupCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Add_GRP-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void deleteGroupCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Delete_GRP-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void deleteSceneCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Delete_SCN-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void recallSceneCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Recall_SCN-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void scanSceneCallBack(RepScanScene rep) {
			log.logErr("CallBack of API: RPC_ZCL_Scan_GRP_SCN-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getOnOffCallBack(RepGetOnOff rep) {
			log.logErr("CallBack of API: RPC_ZCL_Get_OnOff-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void setOnOffTogCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Set_OnOffTog-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void eventOnOffChangeCallBack(ParamOnLevel rep) {
			log.logErr("CallBack of API: eventOnOffChangeCallBack-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getLevelCallBack(RepOnLevel rep) {
			log.logErr("CallBack of API: RPC_ZCL_Get_Level-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void setOnLevelCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Set_On_Level-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void moveToCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Move_To-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void eventLevelStatusChangeCallBack(ParamOnLevel rep) {
			log.logErr("CallBack of API: eventLevelStatusChangeCallBack-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getIrInfoCallBack(RepGetIrInfo rep) {
			log.logErr("CallBack of API: RPC_ZCL_Get_IR_Info-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void setIrInfoCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Set_IR_Info-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void sendIrCodeCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Send_IR_Code-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void storeIrCodeCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Store_IR_Code-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void retrieveIrCodeCallBack(RepRetrieveIrCode rep) {
			log.logErr("CallBack of API: RPC_ZCL_Retrieve_IR_Code-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void learnIrCodeCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Learn_IR_Code-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getIrSignatureCallBack(RepIrSignature rep) {
			log.logErr("CallBack of API: RPC_ZCL_Get_IR_SIG-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void clearIrCodeCallBack(RepCommonResult rep) {
			log.logErr("CallBack of API: RPC_ZCL_Clear_IR_Code-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void operScheduleCallBack(RepCommonResult scheduler) {
			log.logErr("CallBack of API: RPC_SCH_Oper-------   "
					+ getDoubleGson().toJson(scheduler));
		}

		@Override
		public void eventLowBatteryCallBack(ParamLowBattery lowBattery) {
			log.logErr("CallBack of API: eventLowBatteryCallBack-------   "
					+ getDoubleGson().toJson(lowBattery));
		}

		@Override
		public void eventSchedulerChangeCallBack(ParamOperScheduler scheduler) {
			log.logErr("CallBack of API: eventSchedulerChangeCallBack-------   "
					+ getDoubleGson().toJson(scheduler));
		}

		@Override
		public void getSchedulerStatusCallBack(RepGetStatusInfo lowBattery) {
			log.logErr("CallBack of API: RPC_SCH_Get_Status-------   "
					+ getDoubleGson().toJson(lowBattery));
		}

		@Override
		public void discoverIpGwInLanCallBack(RepLanIpGw rep) {
			log.logErr("CallBack of API: RPC_SYS_Disc_IP_GW-------   "
					+ getDoubleGson().toJson(rep));
		}

		@Override
		public void getLevelRuntimeCallBack(RepLevelRuntime result) {
			log.logErr("CallBack of API: RPC_ZCL_Get_Runtime-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void setLevelRuntimeCallBack(RepCommonResult result) {
			log.logErr("CallBack of API: RPC_ZCL_Set_Runtime-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void eventSceneCallBack(ParamSceneEvent result) {
			log.logErr("CallBack of API: eventSceneCallBack-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void setButtonConfigCallBack(ResultBase result) {
			log.logErr("CallBack of API: RPC_ZCL_Set_Button_Config-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void fileBeginCallBack(RepFileBegin result) {
			log.logErr("CallBack of API: RPC_F_DownLoad_File/RPC_F_Upload_File-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void fileSendDataCallBack(RepCommonResult result) {
			log.logErr("CallBack of API:  RPC_F_DownLoad_File/RPC_F_Upload_File-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void fileApplyCallBack(RepFileApply result) {
			log.logErr("CallBack of API:  RPC_F_Upload_File-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void fileRecvDataCallBack(RepFile result) {
			log.logErr("CallBack of API:  RPC_F_DownLoad_File-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void getBatteryStatusCallBack(RepGetBatteryStatus result) {
			log.logErr("CallBack of API: RPC_ZCL_Scan_Battery_Status-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void moveCallBack(RepCommonResult result) {
			log.logErr("CallBack of API: RPC_ZCL_Move-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void stopCallBack(RepCommonResult result) {
			log.logErr("CallBack of API: RPC_ZCL_Stop-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void sceneOperateCallBack(RepCommonResult result) {
			log.logErr("CallBack of API: RPC_APPSCN_Operate-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void networkConnectedCallBack() {

		}

		@Override
		public void exceptionCallBack(Exception ex, ErrorType exType) {
			// Only the message is logged, so the stack trace and exType are dropped; a null
			// message prints as the text null.
			log.logErr("CallBack Exception-------   " + ex.getMessage());
		}

		@Override
		public void disconnected() {

		}

		@Override
		public void addSceneCallBack(RepCommonResult result) {
			log.logErr("CallBack of API: RPC_ZCL_Add_SCN-------   "
					+ getDoubleGson().toJson(result));
		}

		@Override
		public void findRemoteControllerCallBack(RepFindRemoteController rep) {
			log.logErr("CallBack of API: RPC_ZDO_FindRemoteController-------   "
					+ getDoubleGson().toJson(rep));

		}

	};

	// Doubles are written as whole numbers; NaN and infinite values are left out
	private static Gson getDoubleGson() {
		// The adapter is registered for the boxed Double type; finite values are formatted with
		// the pattern # and wrapped as JSON strings, so 3.7 becomes "4" and, under DecimalFormat's
		// default half-even rounding, 2.5 becomes "2".
		Gson gson = new GsonBuilder().registerTypeAdapter(Double.class,
				new JsonSerializer<Double>() {
					@Override
					public JsonElement serialize(Double src, Type typeOfSrc,
							JsonSerializationContext context) {
						// Returning null here stops a non-finite value from reaching
						// DecimalFormat.
						if (src.isNaN() || src.isInfinite())
							return null;
						else
							return new JsonPrimitive(
									new DecimalFormat("#").format(src));
					}
				}).create();
		return gson;
	}

	/**
	 * Prints a UTF-8 text file to standard error in chunks of at most 1000 characters; a
	 * 2500-character file prints as 1000, 1000 and 500. Any exception while opening or reading
	 * ends the method without output beyond what was already printed.
	 */
	private static void upload(String filepath) {
		BufferedReader br = null;
		try {
			InputStreamReader is = new InputStreamReader(new FileInputStream(
					filepath), "utf-8");
			br = new BufferedReader(is);
			// Taken from the length of the path string, not from the file contents.
			long fLen = filepath.length();
			int value = 0;
			String strUpload = "";
			while (true) {
				// read() returns one UTF-16 char as an int, or -1 at end of stream, which is the
				// only exit from the loop.
				value = br.read();
				if (value == -1)
					break;
				strUpload += (char) value;
				// The check runs after every append, so the buffer is flushed exactly when it
				// reaches 1000 chars and never grows past that.
				if (strUpload.length() == 1000) {
					System.err.println(strUpload);
					strUpload = "";
				}
			}
			// Prints the final partial chunk; skipped when the text length is an exact multiple of
			// 1000 or the file is empty.
			if (strUpload.length() > 0)
				System.err.println(strUpload);
			br.close();
		} catch (Exception ex) {

		} finally {
			// Closes the reader on the failure path; after a normal run it was already closed
			// above and a second close error is ignored.
			if (br != null) {
				try {
					br.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Pauses the caller for 300 ms; an interruption just ends the pause early.
	 */
	private static void sleep() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException ex) {
		}
	}

	/**
	 * Read only by ConfigReportTask, which prints it with each run.
	 */
	static int runTimes = 0;

	/**
	 * Runs 15 rounds of init, connect, authen and disconnect, the last round staying connected,
	 * then issues 1000 configureReport calls through that round's instance and disconnects.
	 */
	public static void main(String[] args) throws Exception {

		for (int i = 0; i < 15; i++) {
			System.out.print(i + ">>>>>>>>>>>>>>>>");
			// init is repeated every round, always with the same callback, so all rounds log
			// through the same handler.
			RpcCommand.init(PlatForm.PC, callback, 600);
			// Host and port come from the gateway.host and gateway.port system properties, with
			// built-in fallbacks when they are unset.
			RpcCommand.getInstance().connect(System.getProperty("gateway.host", "192.168.1.100"), Integer.getInteger("gateway.port", 55700));
			// Authentication uses fixed credentials; the outcome arrives through authenCallBack.
			RpcCommand.getInstance().authen("admin", "admin", true);
			// Rounds 0 to 13 disconnect; round 14 skips this, so the connection opened in the last
			// round is the one the next loop uses.
			if (i < 14)
				RpcCommand.getInstance().disconnected();
			// Waits one second between rounds; sleep is static, so it always pauses the current
			// thread.
			Thread.currentThread().sleep(1000);
		}

		for (int i = 0; i < 1000; i++) {
			// Prints the iteration number followed directly by isConnected(), so iteration 5 while
			// connected prints as 5true.
			System.out.println("***********************Begin***************************"
					+ i + RpcCommand.getInstance().isConnected());

			// Every iteration sends the same fixed arguments; any result reported through
			// configReportCallBack is logged there.
			RpcCommand.getInstance().configureReport(9707, 2, 64512, 57346,
					240, 64512, 0, true);
			System.out
					.println("***************************configure report return!***********************");
			System.out
					.println("***********************end***************************"
							+ i);
		}
		System.out.println("**************************************************");
		// Closes the connection left open by the final setup round, then waits 300 ms before main
		// returns.
		RpcCommand.getInstance().disconnected();
		sleep();

	}

	/**
	 * Wraps one configureReport request with fixed arguments as a TimerTask; the private
	 * constructor limits creation to code inside AATest.
	 */
	final static class ConfigReportTask extends TimerTask {

		private ConfigReportTask() {
		}

		@Override
		public void run() {
			// The Runnable logs runTimes and then issues the request through the current
			// RpcCommand instance, so init must already have run.
			Thread th = new Thread(new Runnable() {
				public void run() {
					System.err.println("ConfigReportTask>>>>>>>>" + runTimes);
					RpcCommand.getInstance()
							.configureReport(1, 2, 1, 3, 2, 2, 2, true);
				}
			});
			th.run();
		}
	}
}
