/*
 * Exercises the IR-code RPCs of the RpcCommand singleton in a fixed order and prints replies as
 * JSON from getDoubleGson and through BeanInvoke.getFieldValueMap. It sends and stores hard-coded
 * hex IR codes, then reads one stored code back and compares it with what was sent. After that it
 * runs learning, clearing, IR info and signature calls, and ends by pinging nodes and removing a
 * bind. Most calls pass isBlock, which stays true, but the learning loop passes false.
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
import com.galbeno.socket.bean.RepGetIrInfo;
import com.galbeno.socket.bean.RepIrSignature;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AATestNodeIrCode {

	/**
	 * Read only by the three constant initializers below, which run in textual order and get 101,
	 * 102 and 103.
	 */
	private static int iNo = 100;

	private static LogIf log = new LogDefault();

	public static final int IdAuth = ++iNo;

	public static final int IdAuth1 = ++iNo;

	public static final int IdAuth2 = ++iNo;

	public static void testScene() {
		boolean isBlock = true;
		ParamSimpleNetwork ps = new ParamSimpleNetwork();

		List<String> byteList = new ArrayList<String>();
		List<Integer> intList = new ArrayList<Integer>();
		ArrayList<Integer> outList = new ArrayList<Integer>();
		// Hard-coded hex string passed as-is to sendIrCode; it is not parsed or checked here.
		String irCodeAVPwr = "1C3B406221DF0D7E8C4D19738C613277CA55A10D1769FC7F8C00F3288C00DDD0200000727611115D7201854D721073866196756100000000000000000000000000000000000000000000000000000000";
		RepCommonResult out2;
		//send ir
		out2 = RpcCommand.getInstance().sendIrCode(0x25F0, 1, 2, 1, 0x00, 0x00, irCodeAVPwr, isBlock);
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		//store ir
		String irCodeACPwrOn = "6C134666225B0A06684DD7726861AF765A507E05B5615A9221004E0000107273111100827500015E7100754D720072754D61756100100000032100010000101101111100100000000000000000010000000010011000000000000000101000000000000000000000000000000000000000000000000000000110000000000000000101001013";
		// The two store calls go to different targets, 0x25F0 and 0x6F76, with different
		// index-like arguments, so neither overwrites the other here.
		out2 = RpcCommand.getInstance().storeIrCode(0x25F0, 1, 2, 2, 0x00, irCodeACPwrOn, isBlock);
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		//store ir
		String irCodeACPwrOff = "6C134666225B0A06684DD7726861AF765A507E05B5615A9221004E0000107273111100827500015E7100754D720072754D61756100100000032100010000101101111100100000000000000000000001100010011000000000000000101000000000000000000000000000000000000000000000000000000110000000000000000001010113";
        out2 = RpcCommand.getInstance().storeIrCode(0x6F76, 2, 2, 6, 0x0, irCodeACPwrOff, isBlock);
        System.out.println("RPC_ZCL_Store_IR_Code>>>>>gson    "
                + AATestNodeIrCode.getDoubleGson().toJson(out2));
        System.out.println("RPC_ZCL_Store_IR_Code>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
        //send ir
		String irCode = "1C3B3F6221DF0D7E8C4D19738C613277CA55A10D1769FC7F8C00DA278C00DDD0200100727610115E7100854D731173866196756100000000000000000000000000000000000000000000000000000000";
		// Sends the same code twice to 0x86F4, changing only the sixth argument from 0x00 to 0x01.
		// It is then stored and read back for the round-trip check.
		out2 = RpcCommand.getInstance().sendIrCode(0x86F4, 1, 2, 1, 0x00, 0x00, irCode, isBlock);
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		out2 = RpcCommand.getInstance().sendIrCode(0x86F4, 1, 2, 1, 0x00, 0x01, irCode, isBlock);
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Send_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		// Stored with the same first four arguments the retrieve call uses (0x86F4, 1, 2, 1), so
		// the retrieved hex is expected to equal irCode.
		out2 = RpcCommand.getInstance().storeIrCode(0x86F4, 1, 2, 1, 0x01, irCode, isBlock);
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		

		RepRetrieveIrCode aa = RpcCommand.getInstance().retrieveIrCode(0x86F4, 1, 2, 1, isBlock);
		System.out.println("RPC_ZCL_Retrieve_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(aa));
		System.out.println("RPC_ZCL_Retrieve_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(aa, null, null).toString());
		
		// 比较接收和发送的一致性
		System.out.println(irCode);
		System.out.println(aa.getResult().getIrCodeHex());
		// Upper-cases both sides before equals, so a reply of "1c3b…" still matches "1C3B…". The
		// lengths must match exactly, trailing zeros included. A mismatch goes to standard error.
		if(aa.getResult().getIrCodeHex().toUpperCase().equals(irCode.toUpperCase())){
			System.out.println("RPC_ZCL_Retrieve_IR_Code>>>>> PERFECT!!!!!!!!");
		}else{
			System.err.println("RPC_ZCL_Retrieve_IR_Code>>>>> ERROR!!!!!!!!");
		}
		
		
		// Sends ten non-blocking learn requests and prints only the JSON form of each reply.
		for(int i = 0 ; i < 10 ; i++){
		out2 = RpcCommand.getInstance().learnIrCode(0x9C0A, 1, 2, 0x00, 0x01, false);
		System.out.println("RPC_ZCL_Learn_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		}
		// Clears codes on 0x49C2 before the learn, set-info, get-info and signature calls that
		// follow on the same address.
		out2 = RpcCommand.getInstance().clearIrCode(0x49C2, 1, 2, isBlock);
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Store_IR_Code>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());
		
		// Blocking learn request whose reply is not kept.
		RpcCommand.getInstance().learnIrCode(0x49C2, 1, 2, 0x00, 0x01, isBlock);
		
		// Sets IR info on the same address; getIrInfo below reads it back, so the two dumps can be
		// compared by eye.
		out2 = RpcCommand.getInstance().setIrInfo(0x49C2, 1, 2, 3, 28L, 5, 6, isBlock);
		System.out.println("RPC_ZCL_Set_IR_Info>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(out2));
		System.out.println("RPC_ZCL_Set_IR_Info>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(out2, null, null).toString());		
		
		
		
		RepGetIrInfo a = RpcCommand.getInstance().getIrInfo(0x49C2, 1, 2, isBlock);
		System.out.println("RPC_ZCL_Get_IR_Info>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(a));
		System.out.println("RPC_ZCL_Get_IR_Info>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(a, null, null).toString());
		
		RepIrSignature aa1 = RpcCommand.getInstance().getIrSignature(0x49C2, 1, 2, isBlock);
		System.out.println("RPC_ZCL_Get_IR_SIG>>>>>gson    "
				+ AATestNodeIrCode.getDoubleGson().toJson(aa1));
		System.out.println("RPC_ZCL_Get_IR_SIG>>>>>invoke    "
				+ BeanInvoke.getFieldValueMap(aa1, null, null).toString());
		
		// The bounds make this loop run exactly once, pinging node 1. The list overload below then
		// pings nodes 1 and 2 in one call.
		for(int i = 1; i <= 1; i++){
			RepPingNode out3 = RpcCommand.getInstance().pingNode(i);
			System.out.println("pingNode>>>>>gson    "
					+ AATestNodeIrCode.getDoubleGson().toJson(out3));
			System.out.println("pingNode>>>>>invoke    "
					+ BeanInvoke.getFieldValueMap(out3, null, null).toString());
		}
		
		List<Integer> aList = new ArrayList<>();
		aList.add(1);
		aList.add(2);
		RpcCommand.getInstance().pingNode(aList);
		RpcCommand.getInstance().removeBindOnNode(0);
	}

	/**
	 * Builds a new Gson on each call. A Double that is NaN or infinite serializes to null; any
	 * other is rounded half-even to a whole number and written as a string, e.g. 12.5 becomes
	 * "12".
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
