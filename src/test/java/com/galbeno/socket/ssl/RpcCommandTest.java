package com.galbeno.socket.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.galbeno.socket.bean.ParamOnLevel;

/** RpcCommand as the app joins it: init with a callback, then messages read from the socket. */
public class RpcCommandTest {

	/** Records each callback the library makes, by name, with its arguments. */
	static final List<Object[]> calls = new ArrayList<Object[]>();

	static RpcCallBackIf recorder() {
		return (RpcCallBackIf) Proxy.newProxyInstance(RpcCallBackIf.class.getClassLoader(),
				new Class<?>[] { RpcCallBackIf.class }, (proxy, method, args) -> {
					synchronized (calls) {
						calls.add(new Object[] { method.getName(), args });
					}
					return null;
				});
	}

	static Object[] call(String name) {
		synchronized (calls) {
			for (Object[] c : calls) {
				if (c[0].equals(name)) return (Object[]) c[1];
			}
		}
		return null;
	}

	@Test
	public void pushedEventReachesItsTypedCallback() {
		calls.clear();
		RpcCommand.init(PlatForm.PC, recorder(), 15);
		RpcCommand.getInstance().readDataCallBack("{\"jsonrpc\":\"2.0\",\"method\":\"RPC_ZCL_EVT_Onoff\","
				+ "\"params\":{\"entity\":{\"addr\":4660,\"addrMode\":2,\"epId\":1},\"on\":true}}");
		RpcCommand.getInstance().readDataCallBack("{\"jsonrpc\":\"2.0\",\"method\":\"RPC_ZCL_EVT_Level\","
				+ "\"params\":{\"entity\":{\"addr\":4660,\"addrMode\":2,\"epId\":1},\"level\":128}}");
		// Not JSON: dropped without any callback.
		RpcCommand.getInstance().readDataCallBack("not json");

		ParamOnLevel onOff = (ParamOnLevel) call("eventOnOffChangeCallBack")[0];
		assertTrue(onOff.isOn());
		assertEquals(Integer.valueOf(4660), onOff.getEntity().getAddr());
		assertEquals(Integer.valueOf(1), onOff.getEntity().getEpId());
		ParamOnLevel level = (ParamOnLevel) call("eventLevelStatusChangeCallBack")[0];
		assertEquals(Integer.valueOf(128), level.getLevel());
		assertEquals(2, calls.size());
	}

	@Test
	public void connectToAClosedPortReportsNotConnected() throws Exception {
		calls.clear();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		RpcCommand.init(PlatForm.PC, recorder(), 15);
		RpcCommand.getInstance().connect("127.0.0.1", port);
		assertFalse((Boolean) call("connected")[0]);
		RpcCommand.getInstance().disconnected();
	}
}
