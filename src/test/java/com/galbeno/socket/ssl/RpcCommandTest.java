/*
 * Tests RpcCommand without a gateway. It feeds raw messages to readDataCallBack as the socket
 * reader would, and connects to a port where nothing listens. Each test makes its own Recorder and
 * calls init before using getInstance.
 */
package com.galbeno.socket.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import com.galbeno.socket.bean.ParamOnLevel;

/** RpcCommand as the app joins it: init with a callback, then messages read from the socket. */
public class RpcCommandTest {

	@Test
	public void pushedEventReachesItsTypedCallback() {
		Recorder rec = new Recorder();
		RpcCommand.init(PlatForm.PC, rec.callback, 15);
		// A notification with a method and no id is routed by name: RPC_ZCL_EVT_Onoff reaches
		// eventOnOffChangeCallBack, with the entity and the on flag parsed.
		RpcCommand.getInstance().readDataCallBack("{\"jsonrpc\":\"2.0\",\"method\":\"RPC_ZCL_EVT_Onoff\","
				+ "\"params\":{\"entity\":{\"addr\":4660,\"addrMode\":2,\"epId\":1},\"on\":true}}");
		// RPC_ZCL_EVT_Level reaches eventLevelStatusChangeCallBack with its level.
		RpcCommand.getInstance().readDataCallBack("{\"jsonrpc\":\"2.0\",\"method\":\"RPC_ZCL_EVT_Level\","
				+ "\"params\":{\"entity\":{\"addr\":4660,\"addrMode\":2,\"epId\":1},\"level\":128}}");
		// Not JSON: dropped without any callback.
		RpcCommand.getInstance().readDataCallBack("not json");

		ParamOnLevel onOff = (ParamOnLevel) rec.call("eventOnOffChangeCallBack")[0];
		assertTrue(onOff.isOn());
		assertEquals(Integer.valueOf(4660), onOff.getEntity().getAddr());
		assertEquals(Integer.valueOf(1), onOff.getEntity().getEpId());
		ParamOnLevel level = (ParamOnLevel) rec.call("eventLevelStatusChangeCallBack")[0];
		assertEquals(Integer.valueOf(128), level.getLevel());
		// The count also shows each event fired exactly one callback.
		assertEquals(2, rec.size());
	}

	@Test
	public void connectToAClosedPortReportsNotConnected() throws Exception {
		Recorder rec = new Recorder();
		int port;
		// The port was free and is closed again, so nothing listens on it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		RpcCommand.init(PlatForm.PC, rec.callback, 15);
		RpcCommand.getInstance().connect("127.0.0.1", port);
		// Read right after connect, with no wait, so the failure is reported before connect
		// returns.
		assertFalse((Boolean) rec.call("connected")[0]);
		RpcCommand.getInstance().disconnected();
	}
}
