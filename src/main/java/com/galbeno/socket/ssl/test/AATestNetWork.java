/*
 * Runs a fixed, blocking sequence of network RPCs through the RpcCommand singleton and prints each
 * reply twice: once as JSON from getDoubleGson and once through BeanInvoke.getFieldValueMap. The
 * order is: discover gateways from the local host address, permit join, create a network, retry a
 * join until it returns code 0, run ten timed discovery rounds, leave the gateway, retry a second
 * join, then read coexistence info. The calls share no state except that singleton.
 */
package com.galbeno.socket.ssl.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galbeno.socket.bean.BeanInvoke;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetCoexInfo;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.ssl.DeviceType;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AATestNetWork {

	/**
	 * Read only by the constant initializers below. Static initializers run in textual order, so
	 * this field must stay declared above them.
	 */
	private static int iNo = 100;

	private static LogIf log = new LogDefault();

	/**
	 * The pre-increment gives 101 here, and IdAuth1 and IdAuth2 then get 102 and 103. Reordering
	 * these declarations changes which constant gets which value.
	 */
	public static final int IdAuth = ++iNo;

	public static final int IdAuth1 = ++iNo;

	public static final int IdAuth2 = ++iNo;

	public static void testScene() {
		boolean isBlock = true;
		ParamSimpleNetwork ps = new ParamSimpleNetwork();

		List<String> byteList = new ArrayList<String>();
		List<Integer> intList = new ArrayList<Integer>();
		ArrayList<Integer> outList = new ArrayList<Integer>();

		InetAddress IP = null;
		// If the local host cannot be resolved, the stack trace is printed and IP stays null.
		// Gateway discovery below still runs with that null address.
		try {
			IP = InetAddress.getLocalHost();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		ArrayList<RepLanIpGw> out = RpcCommand.getInstance().discoverIpGwInLan(null, IP, false);
		// Iterates every gateway returned by discovery and prints its IP and extended address
		// before the two dump forms.
		for (RepLanIpGw x : out) {
			System.out.println(("RPC_SYS_Disc_IP_GW>>>>>    ") + x.getIp() + "  " + x.getExtAddr());
			System.out.println("resetZNP>>>>>gson    " + AATestNetWork.getDoubleGson().toJson(x));
			System.out.println("resetZNP>>>>>invoke    "
					+ BeanInvoke.getFieldValueMap(x, null, null).toString());
		}
		RepCommonResult out2 = RpcCommand.getInstance().permitJoin(0xfffc, 100, isBlock);
		System.out.println("RPC_ZDO_Permit_Join>>>>>gson    "
				+ AATestNetWork.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZDO_Permit_Join>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		 
		out2 = RpcCommand.getInstance().createNetwork(0x1235,16 ,true);
		System.out.println("RPC_ZDO_Create_NWK>>>>>gson    "
				+ AATestNetWork.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZDO_Create_NWK>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		// Eight values passed to joinNetwork as the extended address list. 04 and 01 are octal
		// literals, but they equal 4 and 1.
		List<Integer> extAddrs = new ArrayList<Integer>();
		extAddrs.add(230);
		extAddrs.add(196);
		extAddrs.add(90);
		extAddrs.add(85);
		extAddrs.add(04);
		extAddrs.add(01);
		extAddrs.add(94);
		extAddrs.add(16);
		// Makes up to 100 join attempts with the same arguments and stops at the first reply whose
		// return code is 0. If none succeeds, the method goes on after the hundredth attempt.
		for (int i = 0; i < 100; i++) {
			RepCommonResult out34 = RpcCommand.getInstance().joinNetwork(0x7715, 14,
					0x00, 2, 0, extAddrs, true);
			System.out.println("joinNetwork>>>>>gson    " + AATestNetWork.getDoubleGson().toJson(out34));
			System.out.println("joinNetwork>>>>>invoke    "
					+ BeanInvoke.getFieldValueMap(out34, null, null).toString());
			RepCommonResult aa1 = (RepCommonResult) out34;
			if (aa1.getResult().getRetCode() == 0) {
				break;
			}
		}
		
		// Sends ten discovery requests, each followed by a 15 s pause, so this phase takes at
		// least 150 s. An interrupt only cuts the current pause short, and the discovery replies
		// are not kept.
		for (int i = 0; i < 10; i++) {
		  RpcCommand.getInstance().discoverNetwork(0x7FFF800, 10);
	
		  try {
			  Thread.sleep(15000L);
			} catch (InterruptedException e) {
			}
		}
		out2 = RpcCommand.getInstance().leaveIpGw(isBlock);
		System.out.println("RPC_ZDO_Leave_IP_GW >>>>>gson    "
				+ AATestNetWork.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZDO_Leave_IP_GW>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		//extended address list for the second join
		List<Integer> extAddrsAC0F = new ArrayList<>();
		List<Integer> nodeList = new ArrayList<>();
		extAddrsAC0F.add(230);
		extAddrsAC0F.add(196);
		extAddrsAC0F.add(90);
		extAddrsAC0F.add(85);
		extAddrsAC0F.add(04);
		extAddrsAC0F.add(01);
		extAddrsAC0F.add(94);
		extAddrsAC0F.add(16);
		// Uses the same retry rule as the first join loop, but each attempt first queries gateway
		// info and discards that reply.
		for (int i = 0; i < 100; i++) {
			RpcCommand.getInstance().getIpGwInfo(isBlock);
			RepCommonResult out34 = RpcCommand.getInstance().joinNetwork(0xAC0F, 11, 0x728F, 2, 1, extAddrsAC0F, true);
			
			System.out.println("joinNetwork>>>>>gson    " + AATestNetWork.getDoubleGson().toJson(out34));
			System.out.println("joinNetwork>>>>>invoke    "
					+ BeanInvoke.getFieldValueMap(out34, null, null).toString());

			
			RepCommonResult aa1 = (RepCommonResult) out34;
			if (aa1.getResult().getRetCode() == 0) {
				break;
			}
		}
		
		// Reads coexistence info for the coordinator device type once both join phases are done.
		RepGetCoexInfo aa = RpcCommand.getInstance().getCoexInfo(DeviceType.Coord,isBlock);
		System.out.println("RPC_SYS_Get_Coex_Info>>>>>gson    "  + AATestNetWork.getDoubleGson().toJson(aa));
		System.out.println("RPC_SYS_Get_Coex_Info>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(aa, null, null).toString());		

		
	}

	/**
	 * Builds a new Gson on each call, with a Double serializer that returns null for NaN or
	 * infinity. Other values are formatted with the pattern "#" (no fraction digits, half-even
	 * rounding), so 3.7 becomes "4" and 2.5 becomes "2", written as a JSON string.
	 */
	private static Gson getDoubleGson() {
		Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {

			@Override
			public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
				if (src.isNaN() || src.isInfinite())
					return null;
				return new JsonPrimitive(new DecimalFormat("#").format(src));
			}
		}).create();
		return gson;
	}

}
