/*
 * Answers JSON-RPC request strings for a gateway protocol with ready-made replies. Most methods
 * read transId and jsonrpc from the request through the shared gson instance. They then return a
 * reply bean filled with fixed or random sample values, echoing the request when jsonrpc is "2.0".
 * repCommonResult is the entry point for plain acknowledgements: it picks a repByIdXxx builder by
 * method name, then replaces the builder's transId with the request's. Multi-part replies come in
 * pairs: the plain builder sets hasContinue to true and its Last twin does not. repFileList
 * streams a file as UTF-8-aware 860-byte chunks, and the rest are no-argument factories for
 * request, parameter and event beans.
 */
package com.galbeno.socket.ssl.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;
import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.ParamSceneExt;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepDiscNetwork;
import com.galbeno.socket.bean.RepEndpoint;
import com.galbeno.socket.bean.RepEventLowBattery;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepFindRemoteController;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetCoexInfo;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepGetIrInfo;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepGetSubscribeEvent;
import com.galbeno.socket.bean.RepIrSignature;
import com.galbeno.socket.bean.RepLevelRuntime;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanEndPoint;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.ReqAddGroup;
import com.galbeno.socket.bean.ReqAddScene;
import com.galbeno.socket.bean.ReqAuthen;
import com.galbeno.socket.bean.ReqBaseRequest;
import com.galbeno.socket.bean.ReqBind;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqConfigReport;
import com.galbeno.socket.bean.ReqCreateNetwork;
import com.galbeno.socket.bean.ReqDeleteGroup;
import com.galbeno.socket.bean.ReqDeleteRecallScene;
import com.galbeno.socket.bean.ReqDiscNetwork;
import com.galbeno.socket.bean.ReqIdentify;
import com.galbeno.socket.bean.ReqJoinNetwork;
import com.galbeno.socket.bean.ReqLearnIrCode;
import com.galbeno.socket.bean.ReqLeaveIpGw;
import com.galbeno.socket.bean.ReqLevelRuntime;
import com.galbeno.socket.bean.ReqMoveTo;
import com.galbeno.socket.bean.ReqOnLevel;
import com.galbeno.socket.bean.ReqOnOffTog;
import com.galbeno.socket.bean.ReqOperScheduler;
import com.galbeno.socket.bean.ReqPermitJoin;
import com.galbeno.socket.bean.ReqPingNode;
import com.galbeno.socket.bean.ReqRetrieveIrCode;
import com.galbeno.socket.bean.ReqScanScene;
import com.galbeno.socket.bean.ReqSendIrCode;
import com.galbeno.socket.bean.ReqSetButtonConfig;
import com.galbeno.socket.bean.ReqSetIrInfo;
import com.galbeno.socket.bean.ReqStoreIrCode;
import com.galbeno.socket.bean.ResultBase;
import com.galbeno.socket.bean.ResultDiscNetwork;
import com.galbeno.socket.bean.ResultEndPoint;
import com.galbeno.socket.bean.ResultFile;
import com.galbeno.socket.bean.ResultFileApply;
import com.galbeno.socket.bean.ResultFindRemoteController;
import com.galbeno.socket.bean.ResultGetCoexInfo;
import com.galbeno.socket.bean.ResultGetIpGwInfo;
import com.galbeno.socket.bean.ResultGetIrInfo;
import com.galbeno.socket.bean.ResultGetOnOff;
import com.galbeno.socket.bean.ResultIrSignature;
import com.galbeno.socket.bean.ResultLevelRuntime;
import com.galbeno.socket.bean.ResultLowBattery;
import com.galbeno.socket.bean.ResultNetwork;
import com.galbeno.socket.bean.ResultNode;
import com.galbeno.socket.bean.ResultOnLevel;
import com.galbeno.socket.bean.ResultOperScheduler;
import com.galbeno.socket.bean.ResultPingNode;
import com.galbeno.socket.bean.ResultRetrieveIrCode;
import com.galbeno.socket.bean.ResultScanEndPoint;
import com.galbeno.socket.bean.ResultScanScene;
import com.galbeno.socket.bean.ResultScene;
import com.galbeno.socket.bean.ResultScheduler;
import com.galbeno.socket.bean.ResultSimpleNetwork;
import com.galbeno.socket.bean.ResultSubscribeEvent;
import com.galbeno.socket.ssl.RpcJsonParm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every member is static, so callers use the class without an instance; the only shared state is
 * the gson field.
 */
public class SslTest {
	/**
	 * Shared parser and serializer for every builder below; Gson instances are thread-safe, so
	 * concurrent calls may use it. The custom adapter only changes how Double values are written.
	 * Reading a JSON number into a raw Map still yields a Double, which is why the builders cast
	 * transId to Double.
	 */
	public static Gson gson = getDoubleGson();

	// 指定Double类型数据的输出格式
	private static Gson getDoubleGson() {
		// Registers a serializer for Double values; the resulting Gson is built once, when the
		// class loads, and stored in the gson field.
		Gson gson = new GsonBuilder().registerTypeAdapter(Double.class,
				new JsonSerializer<Double>() {
					@Override
					public JsonElement serialize(Double src, Type arg1,
							JsonSerializationContext arg2) {
						// NaN and the infinities have no digit form, so the serializer returns
						// null for them instead of a number.
						if (src.isNaN() || src.isInfinite()) {
							return null;
						} else {
							// The "#" pattern prints no fraction digits and rounds half-even, so
							// 3.7 becomes "4", 2.5 becomes "2" and 1234.0 becomes "1234". The
							// digits are wrapped as a string primitive, so they come out quoted in
							// the JSON.
							return new JsonPrimitive(new DecimalFormat("#")
									.format(src));
						}
					}
				}).create();
		return gson;
	}

	/**
	 * Sample parameter for a scheduler operation: scheduler 1, status true and a fixed update tag.
	 */
	public static ParamOperScheduler paramOperScheduler() {
		ParamOperScheduler pos = new ParamOperScheduler();
		pos.setSchedulerId(1);
		pos.setStatus(true);
		pos.setUpdateTag("2013-08-03T12:11:03");
		return pos;
	}

	/**
	 * Sample low-battery parameter whose entity is one network address with address mode 2 and
	 * endpoint 10.
	 */
	public static ParamLowBattery paramLowBattery() {
		ParamLowBattery plb = new ParamLowBattery();
		ParamSimpleNetwork psn = new ParamSimpleNetwork();
		// 0x8596 is 34198 in decimal; the same address recurs in several sample results below.
		psn.setAddr(0x8596);
		psn.setAddrMode(2);
		psn.setEpId(0x0a);
		plb.setEntity(psn);
		return plb;
	}

	/**
	 * Builds a gateway-info reply. The request must be a JSON object with a numeric transId and a
	 * string jsonrpc. The transId is copied into the reply, and the request is echoed only when
	 * jsonrpc equals "2.0". Every other field is a fixed sample value apart from one extAddr
	 * element.
	 */
	public static RepGetIpGwInfo repGetIpGwInfo(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetIpGwInfo rep = new RepGetIpGwInfo();
		ResultGetIpGwInfo result = new ResultGetIpGwInfo();
		result.setChannel(1);
		result.setDeviceType("coord");
		result.setHostName("aa");
		result.setHostFwVer("hostFwVer");
		result.setNetworkStatus("joining");
		result.setPanId(3);
		result.setProjectUpdateTag("2014-08-29T20:07:00");
		result.setScheduleUpdateTag("v1");
		result.setSocFwVer("v3");
		List<Integer> extAddr = new ArrayList<>();
		extAddr.add(456);
		extAddr.add(123);
		// getTime() returns a long count of milliseconds, and the int cast keeps only its low 32
		// bits. This third element therefore changes from call to call and may be negative.
		extAddr.add((int) (new Date().getTime()));
		result.setExtAddr(extAddr);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		// equals is called on the parsed value, so the request needs a jsonrpc field for this test
		// to run; any value other than "2.0" leaves the echo empty.
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * Builds a coexistence-info reply with fixed channels 11 and 14 and forbidden list {1, 2, 3}.
	 * It copies the transId and echoes the request for jsonrpc "2.0".
	 */
	public static RepGetCoexInfo repGetCoexInfo(String message) {
		// Parsing through a JsonReader lets the text be read in lenient mode, which accepts
		// non-strict JSON such as unquoted names or single-quoted strings.
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetCoexInfo rep = new RepGetCoexInfo();
		ResultGetCoexInfo result = new ResultGetCoexInfo();
		result.setZigbeeChannel(11);
		result.setWifiChannel(14);
		result.setForbiddenWifi(new Integer[] { 1, 2, 3 });
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * Main dispatcher for acknowledgement replies. It reads the request once into a Map, matches
	 * method against a fixed list of names and delegates to the matching repByIdXxx builder. It
	 * returns null when method is absent or unmatched, and in the add-group case with network
	 * address 111. Callers must treat null as no reply.
	 */
	public static RepCommonResult repCommonResult(String message) {
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		// Without a method field the message is not handled as a request and falls through to the
		// null return at the end.
		if (respMap.get("method") != null) {
			// transId is read before matching, so any message with a method must carry a numeric
			// transId. A JSON number arrives in the Map as a Double: 7 becomes 7.0, and intValue()
			// gives 7.
			Integer id = ((Double) respMap.get("transId")).intValue();
			// 判断此次请求方法
			String method = (String) respMap.get("method");
			// JSON-RPC 版本号
			String jsonrpc = (String) respMap.get("jsonrpc");
			// Each branch follows one pattern: build, set transId from the request, then set or
			// clear the echoed request. Both setters must run after the builder call, because most
			// builders preset their own transId and many also preset the request.
			RepCommonResult result;
			// jsonrpc is dereferenced in every matched branch, so a matched request also needs a
			// jsonrpc field.
			if ("RPC_SYS_Auth".equals(method)) {
				result = repCommonResultByIdAuthen(message.toString());
				// Overwrites the fixed RpcJsonParm id chosen by the builder, so this reply carries
				// the caller's transId.
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_SYS_Sub_Event".equals(method)) {
				// These no-argument builders ignore the message, so the reply is the same for
				// every such request apart from transId and the echo.
				result = repByIdSubscribeEvent();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_SYS_UnSub_Event".equals(method)) {
				result = repByIdUnSubscribeEvent();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_SYS_Cancel_Last_Request".equals(method)) {
				result = repByIdCancelLastRequest();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZDO_Create_NWK".equals(method)) {
				result = repByIdCreateNetwork();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZDO_Join_NWK".equals(method)) {
				result = repByIdJoinNetwork();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZDO_Leave_IP_GW".equals(method)) {
				result = repByIdLeaveIpGw();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZDO_Permit_Join".equals(method)) {
				result = repByIdPermitJoin();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZDO_Bind".equals(method)) {
				result = repByIdBind();

				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				result.setTransId(id);
				return result;
			} else if ("RPC_ZCL_CFG_Report".equals(method)) {
				// From here on most builders parse the message again into a typed request bean, so
				// the same string is read twice per call.
				result = repByIdConfigReport(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Identify".equals(method)) {
				result = repByIdIdentify(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Add_GRP".equals(method)) {
				// Add-group is parsed here before delegating so the dispatcher can drop the reply
				// entirely. nwkAddr 111 returns null, while 999999 is turned into an error code
				// inside repByIdAddGroup.
				ReqAddGroup req = gson
						.fromJson(message.toString(), ReqAddGroup.class);
				if (req.getParams().getNwkAddr() == 111)
					return null;
				result = repByIdAddGroup(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Delete_GRP".equals(method)) {
				result = repByIdDeleteGroup(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Add_SCN".equals(method)) {

				result = repByIdAddScene(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Delete_SCN".equals(method)) {
				result = repByIdDeleteScene(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Recall_SCN".equals(method)) {
				result = repByIdRecallScene(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_APPSCN_Operate".equals(method)) {
				result = repByIdSceneOperate(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Get_OnOff".equals(method)) {
				result = repByIdGetOnOff(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Set_OnOffTog".equals(method)) {
				result = repByIdSetOnOffTog(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Set_On_Level".equals(method)) {
				result = repByIdSetOnLevel(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Move_To".equals(method)) {
				result = repByIdMoveto(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Move".equals(method)) {
				result = repByIdMove(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Stop".equals(method)) {
				result = repByIdStop(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			}

			else if ("RPC_ZCL_Set_Runtime".equals(method)) {

				result = repByIdSetLevelRuntime(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			}

			else if ("RPC_ZCL_Set_IR_Info".equals(method)) {

				result = repByIdSetIrInfo(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Send_IR_Code".equals(method)) {
				result = repByIdSendIrCode(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Store_IR_Code".equals(method)) {
				result = repByIdStoreIrCode(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Learn_IR_Code".equals(method)) {
				result = repByIdLearnIrCode(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Clear_IR_Code".equals(method)) {
				result = repByIdClearIrCode(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_FILE_Begin".equals(method)) {
				// The three file builders set no transId of their own, so these branches are where
				// their replies get one.
				result = repByIdFileBegin();
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_FILE_Send_Data".equals(method)) {
				result = repByIdFileSendData();
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_FILE_Apply".equals(method)) {
				result = repByIdFileApply();
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_ZCL_Set_Button_Config".equals(method)) {
				result = repByIdSetButtonConfig(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			} else if ("RPC_SCH_Oper".equals(method)) {
				result = repByIdOperSch(message);
				result.setTransId(id);
				if (jsonrpc.equals("2.0")) {
					result.setRequest(message);
				} else {
					result.setRequest(null);
				}
				return result;
			}
		}
		// Reached when method is missing or matches none of the names above.
		return null;

	}

	/**
	 * Builds a password-change notification: it has a method name and protocol version but no
	 * transId or result.
	 */
	public static RepCommonResult repByEventPwdChange() {
		RepCommonResult rcr = new RepCommonResult();
		rcr.setMethod("RPC_SYS_EVT_Password_Change");
		rcr.setJsonrpc("2.0");
		return rcr;
	}

	/**
	 * Sample on/off parameter for address 345, address mode 2, endpoint 12, with a random on
	 * state.
	 */
	public static ParamOnLevel paramOnOff() {
		ParamOnLevel pol = new ParamOnLevel();
		ParamSimpleNetwork psn1 = new ParamSimpleNetwork();
		psn1.setAddr(345);
		psn1.setAddrMode(2);
		psn1.setEpId(12);
		pol.setEntity(psn1);
		Random r = new Random();
		int i = r.nextInt();
		// Java's % keeps the sign of the dividend, so odd negative draws give -1 and even ones
		// give 0. The test is true for even draws either way: -4 % 2 == 0, but -3 % 2 == -1.
		pol.setOn(i % 2 == 0);
		return pol;
	}

	public static boolean repEventWhileListChange() {
		return true;
	}

	/**
	 * Sample file-update event naming the schedule file type, with a fixed update tag.
	 */
	public static ParamFileUpdate repEventFileUpdate() {
		ParamFileUpdate fileUpdate = new ParamFileUpdate();
		fileUpdate.setType("schedule");
		fileUpdate.setUpdateTag("2013-08-03T12:11:03");
		return fileUpdate;
	}

	/**
	 * Same entity as paramOnOff, but sets a random level instead of an on flag.
	 */
	public static ParamOnLevel paramLevel() {
		ParamOnLevel pol = new ParamOnLevel();
		ParamSimpleNetwork psn1 = new ParamSimpleNetwork();
		psn1.setAddr(345);
		psn1.setAddrMode(2);
		psn1.setEpId(12);
		pol.setEntity(psn1);
		Random r = new Random();
		int i = r.nextInt();
		// abs drops the sign and % 101 brings the draw into 0 to 100; for example -250 becomes 250
		// and then 48.
		pol.setLevel(Math.abs(i) % 101);
		return pol;
	}

	/**
	 * Sample scene event for application scene 123 with status true.
	 */
	public static ParamSceneEvent paramSceneEvent() {
		ParamSceneEvent rse = new ParamSceneEvent();
		rse.setAppScnId(123);
		rse.setStatus(true);
		return rse;
	}

	/**
	 * The plain acknowledgement builders from here to repByIdBind share one shape. Each has
	 * version "2.0", an empty ResultBase and a fixed transId from RpcJsonParm, which
	 * repCommonResult later replaces with the request's id.
	 */
	public static RepCommonResult repByIdSubscribeEvent() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSubscribeEvent);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdUnSubscribeEvent() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdUnSubscribeEvent);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdCancelLastRequest() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdCancelLastRequest);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdCreateNetwork() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdCreateNetwork);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdJoinNetwork() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdJoinNetwork);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdLeaveIpGw() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdLeaveIpGw);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdPermitJoin() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdPermitJoin);
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdBind() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdBind);
		rep.setResult(result);
		return rep;
	}

	/**
	 * The three file builders leave transId unset; repCommonResult sets it for each of them.
	 */
	public static RepCommonResult repByIdFileBegin() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdFileSendData() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setResult(result);
		return rep;
	}

	public static RepCommonResult repByIdFileApply() {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setResult(result);
		return rep;
	}

	/**
	 * Builds the reply to applying a transferred file: a fixed update tag, the request's transId,
	 * and hasContinue false to mark a single final part. Unlike most builders it does not echo the
	 * request.
	 */
	public static RepFileApply repFileApply(String message) {
		ResultFileApply result = new ResultFileApply();
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();

		result.setUpdateTag("123");
		RepFileApply rep = new RepFileApply();
		rep.setHasContinue(false);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		return rep;
	}

	/**
	 * First part of a two-part file reply: the fixed multi-line text is sent with moreData and
	 * hasContinue both true. repFileLast supplies the closing part.
	 */
	public static RepFile repFile(String message) {

		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepFile rep = new RepFile();
		ResultFile result = new ResultFile();
		String content = "123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrr";
		result.setContent(content);
		// Length is the byte count of the text under the platform default charset. The text is
		// plain ASCII, so bytes and characters match one for one.
		result.setLength(content.getBytes().length);
		result.setMoreData(true);
		rep.setHasContinue(true);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		return rep;
	}

	// 按860字节分段读取文件，每段生成一个返回
	public static List<RepFile> repFileList(String message) {
		// Reads from one fixed absolute path; when nothing exists there the method returns null
		// rather than an empty list.
		String filePath = "/Users/devuser/workspace/demo/src/Test_20130328_5PM.xml";
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		// transId is parsed before the file check, so the request must be well formed even when
		// the file is absent.
		Integer id = ((Double) respMap.get("transId")).intValue();
		File file = new File(filePath);
		if (file.exists()) {
			InputStream is = null;
			int n = 0;
			// out holds the current chunk's bytes plus any tail carried over from the previous
			// chunk. A multi-byte character split at an 860-byte boundary is therefore decoded
			// whole in the next chunk.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			List<RepFile> result = new ArrayList<RepFile>();
			ResultFile temp = new ResultFile();
			try {
				is = new FileInputStream(file.getPath());
				// Chunk size of 860 bytes. With at most three carried bytes, each chunk decodes at
				// most 863 bytes.
				byte[] b = new byte[860];
				// Total file size, taken once; it seeds the running count of unread bytes and is
				// the length reported in every chunk.
				long length = file.length();

				int subLength = (int) length;
				// read returns -1 at end of file. An empty file never enters the loop and yields
				// an empty list.
				while ((n = is.read(b)) != -1) {
					RepFile rep = new RepFile();
					out.write(b, 0, n);
					String content;
					// subLength counts the bytes not yet read. Before the tail chunk, an
					// incomplete UTF-8 sequence at the end is held back for the next chunk.
					byte[] pending = out.toByteArray();
					int end = pending.length;
					// Worked example for a 2000-byte file: reads of 860, 860 and 280 bytes see
					// subLength 2000, 1140 and 280. The first two exceed n, so a split character
					// is held back. The third equals n, so everything left is decoded and nothing
					// stays in out.
					if (subLength > n) {
						end = completeUtf8Length(pending);
					}
					// Decodes only the complete prefix; the bytes from end onward are left out of
					// this chunk's text.
					content = new String(pending, 0, end, "UTF-8");
					// reset followed by write moves the held-back tail, at most three bytes, to
					// the front of the buffer for the next read.
					out.reset();
					out.write(pending, end, pending.length - end);
					// The decrement comes after the comparison, so the comparison sees the bytes
					// still unread before this read.
					subLength -= n;

					temp = new ResultFile();
					temp.setContent(content);
					// Every chunk reports the whole file's byte length, not the size of its own
					// content.
					temp.setLength((int) length);
					// moreData is set to true on every chunk, the last one included.
					temp.setMoreData(true);
					rep.setJsonrpc("2.0");
					rep.setTransId(id);
					rep.setResult(temp);
					result.add(rep);
					// rep is already in the list, but the list holds the same object, so this flag
					// still reaches the stored reply.
					rep.setHasContinue(false);
					// Each chunk gets a fresh zero-filled buffer, and only the n bytes read into
					// it are used, never bytes left over from the previous chunk.
					b = new byte[860];
				}
			} catch (Exception e) {
			} finally {
				// A read error leaves the loop through the empty catch block, and the chunks built
				// so far are returned.
				if (is != null)
					try {
						is.close();
					} catch (Exception e) {
						// If closing the stream fails, the same list is returned from here
						// instead.
						return result;
					}
			}
			return result;
		} else {
			// A missing file gives null, which callers must tell apart from the empty list an
			// empty file produces.
			return null;
		}

	}

	// Length of the prefix of data that ends on a complete UTF-8 character.
	private static int completeUtf8Length(byte[] data) {
		// Scans backward from the end; i stops just after the last byte that is not a continuation
		// byte.
		int i = data.length;
		int back = 0;
		// Continuation bytes have the bit form 10xxxxxx, so masking with 0xC0 leaves 0x80. At most
		// three are skipped because a UTF-8 character has at most three of them.
		while (i > 0 && back < 3 && (data[i - 1] & 0xC0) == 0x80) {
			i--;
			back++;
		}
		// i reaches 0 only for an array of at most three bytes, all of them continuation bytes, or
		// for an empty one. There is then no lead byte to judge by, so nothing is held back; an
		// empty array returns 0.
		if (i == 0)
			return data.length;
		// If three continuation bytes were skipped and the byte before them is also one, lead is a
		// continuation byte; need becomes 1 and the full length is kept.
		int lead = data[i - 1] & 0xFF;
		// Sequence length read from the lead byte: 0xF0 and above start 4 bytes, 0xE0 and above 3,
		// 0xC0 and above 2, anything lower (ASCII) 1.
		int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
		// Trace: data ending in E4 B8 skips one continuation byte. Lead E4 needs 3 bytes but only
		// 2 remain from it, so the result is i - 1 and both bytes are carried over. Data ending in
		// E4 B8 AD has all 3 bytes, so the whole array counts as complete.
		return (data.length - (i - 1)) < need ? i - 1 : data.length;
	}

	/**
	 * Closing part matching repFile: same fixed text and length, moreData false and hasContinue
	 * left unset. It does not echo the request.
	 */
	public static RepFile repFileLast(String message) {

		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepFile rep = new RepFile();
		ResultFile result = new ResultFile();
		String content = "123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr\r\n123333333333333\r\nwwwwwwwwwwwwwwwwwwwwwwwww\r\nhhhhhhhhhhhhhhhhhhhhhhhhhhhhh\r\nrrrrr";
		result.setContent(content);
		result.setLength(content.getBytes().length);
		result.setMoreData(false);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		return rep;
	}

	/**
	 * One endpoint of a scan reply, with hasContinue true so more parts follow.
	 * repScanEndPointLast builds the final part with endpoint id 11 instead of 10.
	 */
	public static RepScanEndPoint repScanEndPoint(String message) {
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepScanEndPoint rep = new RepScanEndPoint();
		ResultEndPoint result = new ResultEndPoint();

		result.setEpId(10);
		result.setAppVer(1);
		result.setDeviceId(2);
		result.setDeviceVer(3);
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		result.setExtAddr(ext);
		result.setManuName("manu");
		result.setModelId("modelId");
		result.setNwkAddr(0x8596);
		result.setProfileId(34);
		result.setUserDescriptor("userDescriptor");
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setHasContinue(true);
		rep.setTransId(id);
		ResultScanEndPoint poin = new ResultScanEndPoint();
		poin.setEndpoint(result);
		rep.setResult(poin);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static RepScanEndPoint repScanEndPointLast(String message) {
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepScanEndPoint rep = new RepScanEndPoint();
		ResultEndPoint result = new ResultEndPoint();

		result.setEpId(11);
		result.setAppVer(1);
		result.setDeviceId(2);
		result.setDeviceVer(3);
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		result.setExtAddr(ext);
		result.setManuName("manu");
		result.setModelId("modelId");
		result.setNwkAddr(0x8596);
		result.setProfileId(34);
		result.setUserDescriptor("userDescriptor");
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		ResultScanEndPoint poin = new ResultScanEndPoint();
		poin.setEndpoint(result);
		rep.setResult(poin);
		// The explicit false marks this as the last part of the scan.
		rep.setHasContinue(false);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * Checks the password in the request against a fixed literal: a match gives retCode 0,
	 * anything else -0x65, which is -101. Parsing goes through the typed ReqAuthen bean, so the
	 * request needs params for getPwd to be reached.
	 */
	public static RepCommonResult repCommonResultByIdAuthen(String message) {
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		ReqAuthen req = gson.fromJson(reader, ReqAuthen.class);
		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		if ("12345678".equals(req.getParams().getPwd()))
			result.setRetCode(0);
		else {
			result.setRetCode(-0x65);
		}
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		// Fixed id; when this runs through repCommonResult, the request's transId replaces it.
		rep.setTransId(RpcJsonParm.IdAuthen);
		rep.setResult(result);
		// Echoes the request unconditionally; repCommonResult clears the echo again when jsonrpc
		// is not "2.0".
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Config-report acknowledgement. Entity address 999999 sets retCode -4; any other address
	 * leaves the result as ResultBase was constructed.
	 */
	public static RepCommonResult repByIdConfigReport(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqConfigReport req = gson
				.fromJson(message.toString(), ReqConfigReport.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdConfigReport);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Identify acknowledgement with the same 999999-to--4 rule as repByIdConfigReport.
	 */
	public static RepCommonResult repByIdIdentify(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqIdentify req = gson
				.fromJson(message.toString(), ReqIdentify.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdIdentify);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Button-config acknowledgement with the 999999-to--4 rule. It sets no transId itself;
	 * repCommonResult supplies the request's.
	 */
	public static RepCommonResult repByIdSetButtonConfig(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqSetButtonConfig req = gson.fromJson(message.toString(),
				ReqSetButtonConfig.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Add-group acknowledgement; the 999999 check reads nwkAddr from params directly rather than
	 * from an entity. Through repCommonResult the 111 case never reaches this method.
	 */
	public static RepCommonResult repByIdAddGroup(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqAddGroup req = gson.fromJson(message.toString(), ReqAddGroup.class);
		if (req.getParams().getNwkAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdAddGroup);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Delete-group acknowledgement, with the same nwkAddr 999999-to--4 rule as add-group.
	 */
	public static RepCommonResult repByIdDeleteGroup(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqDeleteGroup req = gson.fromJson(message.toString(),
				ReqDeleteGroup.class);
		if (req.getParams().getNwkAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdDeleteGroup);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Add-scene acknowledgement with the nwkAddr 999999-to--4 rule.
	 */
	public static RepCommonResult repByIdAddScene(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqAddScene req = gson.fromJson(message.toString(), ReqAddScene.class);
		if (req.getParams().getNwkAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdAddScene);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Delete-scene acknowledgement that parses a ReqDeleteRecallScene bean and applies the nwkAddr
	 * 999999-to--4 rule.
	 */
	public static RepCommonResult repByIdDeleteScene(String message) {
		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqDeleteRecallScene req = gson.fromJson(message.toString(),
				ReqDeleteRecallScene.class);

		if (req.getParams().getNwkAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdDeleteScene);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Recall-scene acknowledgement that does not parse the request, so no error code is ever set.
	 */
	public static RepCommonResult repByIdRecallScene(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdRecallScene);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Scene-operate acknowledgement that takes transId straight from the message, so the reply
	 * carries the request's id even when called outside repCommonResult.
	 */
	public static RepCommonResult repByIdSceneOperate(String message) {
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		Integer transId = ((Double) respMap.get("transId")).intValue();
		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(transId);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Remote-controller search reply with an empty ResultFindRemoteController. transId comes from
	 * the message, and the request is echoed whatever jsonrpc holds.
	 */
	public static RepFindRemoteController repByIdFindRemoteController(
			String message) {

		RepFindRemoteController rep = new RepFindRemoteController();
		JsonReader reader = new JsonReader(new StringReader(message.toString()));
		// 设置此处的JsonReader对象的setLenient方法的参数为true
		reader.setLenient(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(reader, Map.class);
		Integer transId = ((Double) respMap.get("transId")).intValue();

		ResultFindRemoteController result = new ResultFindRemoteController();

		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(transId);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Get-on/off acknowledgement only; repGetOnOff builds the variant that also reports an on
	 * state.
	 */
	public static RepCommonResult repByIdGetOnOff(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdGetOnOff);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Get-on/off reply: address 999999 sets retCode -4, and the on flag is random, with even draws
	 * meaning on, so repeated calls can differ. The request is echoed only for jsonrpc "2.0".
	 */
	public static RepGetOnOff repGetOnOff(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetOnOff rep = new RepGetOnOff();
		ResultGetOnOff result = new ResultGetOnOff();
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		Random r = new Random();
		result.setOn(r.nextInt() % 2 == 0);
		// 没有错误信息的返回
		String jsonrpc = (String) respMap.get("jsonrpc");
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (jsonrpc.equals("2.0"))
			rep.setRequest(message);
		else
			rep.setRequest(null);
		return rep;
	}

	/**
	 * Toggle acknowledgement with two error addresses: 999999 gives -4 and 888888 gives -5.
	 * Because of the else-if, an address maps to at most one code.
	 */
	public static RepCommonResult repByIdSetOnOffTog(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqOnOffTog req = gson.fromJson(message.toString(), ReqOnOffTog.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		else if (req.getParams().getEntity().getAddr() == 888888)
			result.setRetCode(-5);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSetOnOffTog);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Set-level acknowledgement with the same 999999 and 888888 error codes as the toggle.
	 */
	public static RepCommonResult repByIdSetOnLevel(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqOnLevel req = gson.fromJson(message.toString(), ReqOnLevel.class);

		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		else if (req.getParams().getEntity().getAddr() == 888888)
			result.setRetCode(-5);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSetOnLevel);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Move-to acknowledgement with the same two error codes.
	 */
	public static RepCommonResult repByIdMoveto(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqMoveTo req = gson.fromJson(message.toString(), ReqMoveTo.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		else if (req.getParams().getEntity().getAddr() == 888888)
			result.setRetCode(-5);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdMoveto);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Move acknowledgement that does not parse the request, so no error code can be set.
	 */
	public static RepCommonResult repByIdMove(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdMove);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Stop acknowledgement; like repByIdMove, it ignores the request body.
	 */
	public static RepCommonResult repByIdStop(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdStop);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Scheduler-operation acknowledgement that ignores the request body.
	 */
	public static RepCommonResult repByIdOperSch(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdOperSch);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Runtime-setting acknowledgement with the 999999 and 888888 error codes.
	 */
	public static RepCommonResult repByIdSetLevelRuntime(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqLevelRuntime req = gson.fromJson(message.toString(),
				ReqLevelRuntime.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		else if (req.getParams().getEntity().getAddr() == 888888)
			result.setRetCode(-5);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSetLevelRuntime);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * IR-info acknowledgement; only address 999999 is mapped to an error code here.
	 */
	public static RepCommonResult repByIdSetIrInfo(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqSetIrInfo req = gson.fromJson(message.toString(), ReqSetIrInfo.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSetIrInfo);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Send-IR-code acknowledgement with the 999999-to--4 rule.
	 */
	public static RepCommonResult repByIdSendIrCode(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqSendIrCode req = gson.fromJson(message.toString(),
				ReqSendIrCode.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);

		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdSendIrCode);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Store-IR-code acknowledgement with the 999999-to--4 rule.
	 */
	public static RepCommonResult repByIdStoreIrCode(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqStoreIrCode req = gson
				.fromJson(message.toString(), ReqStoreIrCode.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdStoreIrCode);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Learn-IR-code acknowledgement with the 999999-to--4 rule.
	 */
	public static RepCommonResult repByIdLearnIrCode(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		ReqLearnIrCode req = gson
				.fromJson(message.toString(), ReqLearnIrCode.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(RpcJsonParm.IdLearnIrCode);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Clear-IR acknowledgement parsed through the generic ReqCommonParam bean, which only needs
	 * params.entity.addr for the 999999 check.
	 */
	public static RepCommonResult repByIdClearIrCode(String message) {

		RepCommonResult rep = new RepCommonResult();
		ResultBase result = new ResultBase();
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		rep.setTransId(RpcJsonParm.IdClearIrCode);
		rep.setResult(result);
		rep.setRequest(message);
		return rep;
	}

	/**
	 * Battery-status reply whose result is a single entry: address 0xfd93 (64915), address mode 2,
	 * endpoint 11, status "unknow". The transId and echo follow the usual jsonrpc rule.
	 */
	public static RepGetBatteryStatus repGetBatteryStatus(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetBatteryStatus rep = new RepGetBatteryStatus();
		ResultLowBattery rlb = new ResultLowBattery();
		ResultSimpleNetwork entity = new ResultSimpleNetwork();
		entity.setAddr(0x8596);
		entity.setAddrMode(2);
		entity.setEpId(10);
		rlb.setEntity(entity);
		rlb.setStatus("low");

		ResultLowBattery rlb1 = new ResultLowBattery();
		ResultSimpleNetwork entity1 = new ResultSimpleNetwork();
		entity1.setAddr(0xfd93);
		entity1.setAddrMode(2);
		entity1.setEpId(11);
		rlb1.setEntity(entity1);
		rlb1.setStatus("unknow");
		rep.setResult(rlb1);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * Subscription-query reply listing three event types in a fixed order: system, warning,
	 * report.
	 */
	public static RepGetSubscribeEvent repGetSubscribeEvent(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetSubscribeEvent rep = new RepGetSubscribeEvent();
		ResultSubscribeEvent result = new ResultSubscribeEvent();
		List<String> eventType = new ArrayList<String>();
		eventType.add("system");
		eventType.add("warning");
		eventType.add("report");
		result.setEventType(eventType);
		rep.setResult(result);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * Status reply with schedulers 0, 1 and 2, each given a random status drawn from one shared
	 * Random.
	 */
	public static RepGetStatusInfo repGetStatusInfo(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetStatusInfo rep = new RepGetStatusInfo();
		ResultScheduler rs = new ResultScheduler();
		List<ResultOperScheduler> result = new ArrayList<ResultOperScheduler>();
		ResultOperScheduler temp = new ResultOperScheduler();
		temp.setSchedulerId(0);
		Random r = new Random();
		int i = r.nextInt();
		// Same even-draw test as paramOnOff, so a status is on for even draws, negative ones
		// included.
		temp.setStatus(i % 2 == 0);
		result.add(temp);
		ResultOperScheduler temp1 = new ResultOperScheduler();
		temp1.setSchedulerId(1);
		temp1.setStatus(r.nextInt() % 2 == 0);
		result.add(temp1);
		ResultOperScheduler temp2 = new ResultOperScheduler();
		temp2.setSchedulerId(2);
		temp2.setStatus(r.nextInt() % 2 == 0);
		result.add(temp2);
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rs.setScheduler(result);
		rep.setResult(rs);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * IR-code retrieval reply: it parses the typed request for the 999999-to--4 check and returns
	 * the fixed code list [1, 2].
	 */
	public static RepRetrieveIrCode repRetrieveIrCode(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepRetrieveIrCode rep = new RepRetrieveIrCode();
		ResultRetrieveIrCode result = new ResultRetrieveIrCode();
		ReqRetrieveIrCode req = gson.fromJson(message.toString(),
				ReqRetrieveIrCode.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);

		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		result.setIrCode(ext);

		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	/**
	 * The req* factories below return freshly constructed beans with no fields set; callers fill
	 * them in.
	 */
	public static ReqAuthen reqAuthen() {
		ReqAuthen req = new ReqAuthen();
		return req;
	}

	public static ReqBaseRequest reqBaseRequest() {
		ReqBaseRequest req = new ReqBaseRequest();
		return req;
	}

	public static ReqCreateNetwork reqCreateNetwork() {
		ReqCreateNetwork req = new ReqCreateNetwork();
		return req;
	}

	public static ReqDiscNetwork reqDiscNetwork() {
		ReqDiscNetwork req = new ReqDiscNetwork();
		return req;
	}

	/**
	 * First part of a network-discovery reply, with hasContinue true and retCode 0.
	 * repDiscNetworkLast builds the same network without the continuation flag.
	 */
	public static RepDiscNetwork repDiscNetwork(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		RepDiscNetwork rep = new RepDiscNetwork();
		ResultNetwork result = new ResultNetwork();
		result.setDepth(0);
		result.setPanId(2);
		result.setLogicalChannel(4);
		result.setLqi(3);
		// This second setPanId replaces the 2 set above, so the reply carries panId 8.
		result.setPanId(8);
		result.setParentAddr(4);
		result.setPermitJoin(true);
		result.setUpdateId(3);
		result.setExtPanId(ext);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		ResultDiscNetwork disc = new ResultDiscNetwork();
		disc.setRetCode(0);
		disc.setNetwork(result);
		rep.setResult(disc);
		rep.setHasContinue(true);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static RepDiscNetwork repDiscNetworkLast(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		RepDiscNetwork rep = new RepDiscNetwork();
		ResultNetwork result = new ResultNetwork();
		result.setDepth(0);
		result.setPanId(2);
		result.setLogicalChannel(4);
		result.setLqi(3);
		result.setPanId(8);
		result.setParentAddr(4);
		result.setPermitJoin(true);
		result.setUpdateId(3);
		result.setExtPanId(ext);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		ResultDiscNetwork disc = new ResultDiscNetwork();
		disc.setRetCode(0);
		disc.setNetwork(result);
		rep.setResult(disc);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqJoinNetwork reqJoinNetwork() {
		ReqJoinNetwork req = new ReqJoinNetwork();
		return req;
	}

	public static ReqPingNode reqPingNode() {
		ReqPingNode req = new ReqPingNode();
		return req;
	}

	/**
	 * First part of a ping reply for node 1 with ext address [1, 2] and hasContinue true;
	 * repPingNodeLast is the same without the flag.
	 */
	public static RepPingNode repPingNode(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		RepPingNode rep = new RepPingNode();
		ResultPingNode result = new ResultPingNode();
		ResultNode node = new ResultNode();
		node.setNwkAddr(1);
		node.setExtAddr(ext);
		result.setNode(node);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		rep.setHasContinue(true);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static RepPingNode repPingNodeLast(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		RepPingNode rep = new RepPingNode();
		ResultPingNode result = new ResultPingNode();
		ResultNode node = new ResultNode();
		node.setNwkAddr(1);
		node.setExtAddr(ext);
		result.setNode(node);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqLeaveIpGw reqLeaveIpGw() {
		ReqLeaveIpGw req = new ReqLeaveIpGw();
		return req;
	}

	public static ReqPermitJoin reqPermitJoin() {
		ReqPermitJoin req = new ReqPermitJoin();
		return req;
	}

	public static ReqBind reqBind() {
		ReqBind req = new ReqBind();
		return req;
	}

	public static ReqIdentify reqIdentify() {
		ReqIdentify req = new ReqIdentify();
		return req;
	}

	public static ReqAddGroup reqAddGroup() {
		ReqAddGroup req = new ReqAddGroup();
		return req;
	}

	public static ReqDeleteGroup reqDeleteGroup() {
		ReqDeleteGroup req = new ReqDeleteGroup();
		return req;
	}

	public static ReqScanScene reqScanScene() {
		ReqScanScene req = new ReqScanScene();
		return req;
	}

	/**
	 * First part of a scene scan: scene 3 in group 23 at network address 0x7b (123), endpoint 1,
	 * with hasContinue true. repScanSceneLast omits the flag.
	 */
	public static RepScanScene repScanScene(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepScanScene rep = new RepScanScene();
		ResultScene result = new ResultScene();
		result.setNwkAddr(0x7b);
		result.setGrpId(23);
		result.setScnId(3);
		result.setTransTime(234);
		result.setScnName("234");
		// An empty, non-null list, so Gson writes scnExt as an empty array instead of dropping the
		// field.
		List<ParamSceneExt> scnExt = new ArrayList<ParamSceneExt>();
		result.setScnExt(scnExt);
		result.setEpId(1);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		ResultScanScene scan = new ResultScanScene();
		scan.setScene(result);
		rep.setResult(scan);
		rep.setHasContinue(true);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static RepScanScene repScanSceneLast(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepScanScene rep = new RepScanScene();
		ResultScene result = new ResultScene();
		result.setNwkAddr(0x7b);
		result.setGrpId(23);
		result.setScnId(3);
		result.setTransTime(234);
		result.setScnName("234");
		List<ParamSceneExt> scnExt = new ArrayList<ParamSceneExt>();
		result.setScnExt(scnExt);
		result.setEpId(1);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		ResultScanScene scan = new ResultScanScene();
		scan.setScene(result);
		rep.setResult(scan);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqOnOffTog reqOnOffTog() {
		ReqOnOffTog req = new ReqOnOffTog();
		return req;
	}

	public static ReqOnLevel reqOnLevel() {
		ReqOnLevel req = new ReqOnLevel();
		return req;
	}

	/**
	 * Level reply with fixed level 75 and the 999999-to--4 rule, read through ReqCommonParam.
	 */
	public static RepOnLevel repOnLevel(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepOnLevel rep = new RepOnLevel();
		ResultOnLevel result = new ResultOnLevel();
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		result.setLevel(75);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqMoveTo reqMoveTo() {
		ReqMoveTo req = new ReqMoveTo();
		return req;
	}

	/**
	 * Runtime reply with fixed runtime 2 and the 999999-to--4 rule.
	 */
	public static RepLevelRuntime repLevelRunTime(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepLevelRuntime rep = new RepLevelRuntime();
		ResultLevelRuntime result = new ResultLevelRuntime();
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		result.setRuntime(2);
		// 没有错误信息的返回
		rep.setJsonrpc("2.0");
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static RepLevelRuntime repLevelRuntime() {
		return null;
	}

	/**
	 * IR-info reply whose seven numeric fields hold the fixed values 1 to 7, plus the 999999-to--4
	 * rule.
	 */
	public static RepGetIrInfo repGetIrInfo(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepGetIrInfo rep = new RepGetIrInfo();
		ResultGetIrInfo result = new ResultGetIrInfo();
		rep.setJsonrpc("2.0");
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		result.setAppVersion(1);
		result.setBrandId(2);
		result.setCodeNum(3);
		result.setDevType(4);
		result.setLowVoltThresh(5);
		result.setPollingRate(6);
		result.setRtVersion(7);
		// 没有错误信息的返回
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqSetIrInfo reqSetIrInfo() {
		ReqSetIrInfo req = new ReqSetIrInfo();
		return req;
	}

	public static ReqSendIrCode reqSendIrCode() {
		ReqSendIrCode req = new ReqSendIrCode();
		return req;
	}

	public static ReqStoreIrCode reqStoreIrCode() {
		ReqStoreIrCode req = new ReqStoreIrCode();
		return req;
	}

	public static ReqRetrieveIrCode reqRetrieveIrCode() {
		ReqRetrieveIrCode req = new ReqRetrieveIrCode();
		return req;
	}

	public static ReqLearnIrCode reqLearnIrCode() {
		ReqLearnIrCode req = new ReqLearnIrCode();
		return req;
	}

	/**
	 * IR-signature reply with s1 = 12, s2 = 1 and s3 = [1, 2], plus the 999999-to--4 rule.
	 */
	public static RepIrSignature repIrSignature(String message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> respMap = gson.fromJson(message.toString(),
				Map.class);
		// 请求中的id，当是通知时，不存在id或者为null
		Integer id = ((Double) respMap.get("transId")).intValue();
		RepIrSignature rep = new RepIrSignature();
		ResultIrSignature result = new ResultIrSignature();
		rep.setJsonrpc("2.0");
		ReqCommonParam req = gson.fromJson(message.toString(),
				ReqCommonParam.class);
		if (req.getParams().getEntity().getAddr() == 999999)
			result.setRetCode(-4);
		result.setS1(12);
		result.setS2(1);
		List<Integer> ext = new ArrayList<Integer>();
		ext.add(1);
		ext.add(2);
		result.setS3(ext);
		// 没有错误信息的返回
		rep.setTransId(id);
		rep.setResult(result);
		if (((String) respMap.get("jsonrpc")).equals("2.0")) {
			rep.setRequest(message);
		} else {
			rep.setRequest(null);
		}
		return rep;
	}

	public static ReqOperScheduler reqOperScheduler() {
		ReqOperScheduler req = new ReqOperScheduler();
		return req;
	}

	/**
	 * Returns an empty low-battery event bean for the caller to fill in.
	 */
	public static RepEventLowBattery repLowBattery() {
		RepEventLowBattery req = new RepEventLowBattery();
		return req;
	}

	/**
	 * Returns an empty endpoint bean for the caller to fill in.
	 */
	public static RepEndpoint repEndpoint() {
		RepEndpoint req = new RepEndpoint();
		return req;
	}
}
