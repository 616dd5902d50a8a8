/*
 * Exercises RpcCommand over TLS against a Gateway server started on loopback, checking both the
 * value each blocking call returns and the callbacks Recorder captures. RpcCommand and its socket
 * are statics, so setUp first disconnects whatever an earlier test left, waits for the library's
 * threads, copies the gateway data into a temporary folder and then initialises a fresh instance.
 * tearDown repeats the disconnect and the wait before it stops the gateway. Most tests call login
 * first, drive one area of the API, and compare the gateway's own state with what the library
 * reports.
 */
package com.galbeno.socket.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepRetrieveIrCode;
import com.galbeno.socket.bean.RepScanScene;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ResultOperScheduler;

import gateway.Gateway;

/** The library's jobs through RpcCommand, as the app calls them, against the gateway stand-in on loopback. */
public class RpcCommandGatewayTest {

	/**
	 * The discovery test expects the found gateway's IP to be this same string.
	 */
	static final String HOST = "127.0.0.1";
	/**
	 * Endpoint network addresses in the copied data, each used with endpoint 1: LIGHT for on/off
	 * and ping, LIGHT2 as the node taken offline, DIMMER for level, group and scene calls, CURTAIN
	 * for battery reports, AC for the IR calls.
	 */
	static final int LIGHT = 4097, LIGHT2 = 4098, DIMMER = 4113, CURTAIN = 4129, AC = 4177;

	/**
	 * Each test gets its own data folder and upload file, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A blocking call that never returns ends only this test. The timeout test spends about 24 s
	 * of these 60 on its two 12 s timeouts.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Stays null in tests that build their own server, so tearDown skips stopping it.
	 */
	Gateway gw;
	File data;
	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty Recorder.
	 */
	Recorder rec = new Recorder();
	/**
	 * Set in setUp. The disconnect test replaces it after calling init again.
	 */
	RpcCommand rpc;

	@Before
	public void setUp() throws Exception {
		// After disconnected, getInstance returns null, so the check skips tests that already
		// disconnected.
		if (RpcCommand.getInstance() != null) RpcCommand.getInstance().disconnected();
		// Both the closing thread and the reader thread must end before init, as
		// joinLibraryThreads explains.
		joinLibraryThreads();
		// A copy of the data folder, so uploads leave the project's files as they are.
		data = tmp.newFolder("data");
		// listFiles returns null when the folder is missing, so the tests must run from the
		// project root.
		for (File f : new File("stubs/gateway/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		// The callback is the recorder's proxy, so every library callback lands in rec.calls.
		RpcCommand.init(PlatForm.PC, rec.callback, 15);
		rpc = RpcCommand.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		if (RpcCommand.getInstance() != null) RpcCommand.getInstance().disconnected();
		joinLibraryThreads();
		// Stopped only after the library's threads are joined.
		if (gw != null) gw.stop();
	}

	/**
	 * The socket is closed on a thread of its own, and its reader thread ends after it: both must be
	 * done before the next test connects.
	 */
	public static void joinLibraryThreads() throws InterruptedException {
		// Takes a snapshot of live threads and joins each one whose class lies in the library's
		// package for up to 5 s. A thread still alive after that is left running without an error.
		// Matching on the class name finds only Thread subclasses declared in that package; a
		// plain Thread running library code is not matched. The current thread is skipped because
		// joining itself would just use up the timeout.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && t.getClass().getName().startsWith("com.galbeno.socket.ssl.")) t.join(5000);
		}
	}

	/** Starts the stand-in (no SSDP), connects and logs in with the right password. */
	void login() throws Exception {
		// Port 0 takes a free port, which is read back with getPort. "admin" is the password
		// authen sends below.
		gw = new Gateway(0, "admin", data, -1);
		gw.start();
		rpc.connect(HOST, gw.getPort());
		// With the last argument true, the call blocks and returns the reply. Calls made with
		// false return null, and their result arrives only through the callback.
		assertEquals(0, rpc.authen("admin", "test-device", true).getResult().getRetCode());
	}

	@Test
	public void discoversTheGatewayOnLoopback() throws Exception {
		// The library always sends its M-SEARCH to port 1900, so the stand-in answers there.
		gw = new Gateway(0, "admin", data, 1900);
		gw.start();
		InetAddress lo = InetAddress.getLoopbackAddress();
		// The result comes only through discoverIpGwInLanCallBack, so the test waits on the
		// recorder.
		rpc.discoverIpGwInLan(lo, lo, false);
		RepLanIpGw found = rec.await("discoverIpGwInLanCallBack", ipGw -> ipGw != null);
		assertEquals("127.0.0.1", found.getIp());
		assertEquals("ZigbeeGW", found.getHostName());
		assertEquals("00124B0001020304", found.getExtAddr());
		// Cancelling ends the search with a null callback once the current receive times out.
		rpc.cancelDiscoverIpGwInLan();
		// 8000 ms is longer than the 5 s default, because the search ends only after its current
		// receive times out.
		assertNull(rec.await("discoverIpGwInLanCallBack", 8000, ipGw -> ipGw == null));
	}

	@Test
	public void logsInOnlyWithTheRightPassword() throws Exception {
		gw = new Gateway(0, "admin", data, -1);
		gw.start();
		rpc.connect(HOST, gw.getPort());
		// The connected callback's first argument is the Boolean outcome. RpcCommandTest sees
		// false for a closed port.
		assertTrue((Boolean) rec.call("connected")[0]);

		// A wrong password leaves the connection usable, so the second authen on the same socket
		// can succeed.
		RepCommonResult wrong = rpc.authen("nimda", "test-device", true);
		assertEquals(RetCode.PWD_ERROR, wrong.getResult().getRetCode());
		RepCommonResult right = rpc.authen("admin", "test-device", true);
		assertEquals(0, right.getResult().getRetCode());
		// Both attempts also call authenCallBack, besides returning their results.
		assertEquals(2, rec.calls.stream().filter(c -> c[0].equals("authenCallBack")).count());
		// after login: the gateway's info, as the app reads it next
		assertEquals("ZigbeeGW", rpc.getIpGwInfo(true).getResult().getHostName());
	}

	@Test
	public void subscribedEventsReachTheirCallbacks() throws Exception {
		login();
		// The on/off and low-battery events awaited below arrive once these two types are
		// subscribed.
		assertEquals(0, rpc.subscribeEvent(Arrays.asList(EventType.Report, EventType.Warning), true).getResult().getRetCode());

		// Flips whatever state the copied data starts with, then reads the new state back, so the
		// expected value never depends on the data.
		gw.setOnOff(LIGHT, 1, !gw.isOn(LIGHT, 1));
		boolean on = gw.isOn(LIGHT, 1);
		// Any other on/off events the gateway pushes are skipped by matching LIGHT's address.
		ParamOnLevel ev = rec.await("eventOnOffChangeCallBack", p -> ((ParamOnLevel) p).getEntity().getAddr() == LIGHT);
		assertEquals(on, ev.isOn());
		gw.setBatteryLow(CURTAIN, 1, true);
		rec.await("eventLowBatteryCallBack", p -> ((ParamLowBattery) p).getEntity().getAddr() == CURTAIN);
	}

	@Test
	public void switchesAndDimsAndReadsTheStateBack() throws Exception {
		login();
		// on/off
		assertEquals(0, rpc.setOnOffTog(LIGHT, 1, 2, 1, true).getResult().getRetCode());
		assertTrue(gw.isOn(LIGHT, 1));
		RepGetOnOff onOff = rpc.getOnOff(LIGHT, 1, 2, true);
		assertTrue(onOff.getResult().isOn());
		assertEquals(Integer.valueOf(LIGHT), onOff.getResult().getEntity().getAddr());
		rpc.setOnOffTog(LIGHT, 1, 2, 0, true);
		assertFalse(gw.isOn(LIGHT, 1));
		assertFalse(rpc.getOnOff(LIGHT, 1, 2, true).getResult().isOn());

		// level: move to, then move up and stop
		assertEquals(0, rpc.moveTo(DIMMER, 1, 2, 50, 0, true).getResult().getRetCode());
		assertEquals(50, gw.getLevel(DIMMER, 1));
		assertEquals(Integer.valueOf(50), rpc.getLevel(DIMMER, 1, 2, true).getResult().getLevel());
		// The level rises during the 300 ms sleep until stop. A result strictly between 50 and 255
		// shows the level moved up and stopped short of the top.
		assertEquals(0, rpc.move(DIMMER, 1, 2, 0, 100, true).getResult().getRetCode());
		Thread.sleep(300);
		assertEquals(0, rpc.stop(DIMMER, 1, 2, true).getResult().getRetCode());
		int stopped = gw.getLevel(DIMMER, 1);
		assertTrue("level " + stopped, stopped > 50 && stopped < 255);
		// Reading again after 100 ms shows the level holds where stop left it.
		Thread.sleep(100);
		assertEquals(Integer.valueOf(stopped), rpc.getLevel(DIMMER, 1, 2, true).getResult().getLevel());
	}

	@Test
	public void groupsAndScenesAddRecallScanAndDelete() throws Exception {
		login();
		assertEquals(0, rpc.addGroup(DIMMER, 1, 5, true).getResult().getRetCode());
		gw.setLevel(DIMMER, 1, 200);
		// The two lists pair up item by item. The recall below checks the endpoint comes back on
		// at level 200.
		RepCommonResult added = rpc.addScene(DIMMER, 1, 5, 7, 0, "Evening", Arrays.asList(0x0006, 0x0008),
				Arrays.asList(1, 200), true);
		assertEquals(0, added.getResult().getRetCode());
		assertEquals(Integer.valueOf(DIMMER), added.getResult().getEntity().getAddr());

		// Level 0 is set first, so a level of 200 after the recall can only come from the scene.
		gw.setLevel(DIMMER, 1, 0);
		assertEquals(0, rpc.recallScene(5, 7, true).getResult().getRetCode());
		assertEquals(200, gw.getLevel(DIMMER, 1));
		assertTrue(gw.isOn(DIMMER, 1));

		ParamSimpleNetwork ep = new ParamSimpleNetwork();
		ep.setAddr(DIMMER);
		ep.setEpId(1);
		// scanGrpScene returns no result; it sends scanSceneCallBack packets, and the last has
		// hasContinue false. The scene is read from that last packet.
		rpc.scanGrpScene(new ArrayList<ParamSimpleNetwork>(Arrays.asList(ep)));
		RepScanScene scene = rec.await("scanSceneCallBack", s -> !((RepScanScene) s).isHasContinue());
		assertEquals("Evening", scene.getResult().getScene().getScnName());
		assertEquals(Integer.valueOf(7), scene.getResult().getScene().getScnId());

		assertEquals(0, rpc.deleteScene(DIMMER, 1, 5, 7, false, true).getResult().getRetCode());
		assertEquals(0, rpc.deleteGroup(DIMMER, 1, 5, false, true).getResult().getRetCode());

		// the app's own scenes: switch one on (status 0), and the gateway reports its new status
		RepSceneOpreate run = rpc.sceneOperate(3, 0, 0, 0, 0, null, true);
		assertEquals(0, run.getResult().getRetCode());
		// The scene id comes back as a String.
		assertEquals("3", run.getSceneId());
		assertTrue(rec.<ParamSceneEvent>await("eventSceneCallBack", p -> ((ParamSceneEvent) p).getAppScnId() == 3).isStatus());

		// more than 50 endpoints are refused without asking the gateway
		List<ParamSimpleNetwork> many = new ArrayList<ParamSimpleNetwork>();
		// 51 copies of the same endpoint are one over the limit of 50. The refusal arrives only
		// through the callback, with code -70003.
		for (int i = 0; i < 51; i++) many.add(ep);
		rpc.scanGrpScene(many);
		rec.await("scanSceneCallBack", s -> ((RepScanScene) s).getResult().getRetCode() == -70003);
	}

	@Test
	public void irCodesStoreRetrieveSendAndClear() throws Exception {
		login();
		assertEquals(0, rpc.setIrInfo(AC, 1, 2, 1, 12L, 3, 20, true).getResult().getRetCode());
		// The sixth argument of setIrInfo comes back as the brand id.
		assertEquals(Integer.valueOf(3), rpc.getIrInfo(AC, 1, 2, true).getResult().getBrandId());

		assertEquals(0, rpc.storeIrCode(AC, 1, 2, 4, 0, "1AFF02", true).getResult().getRetCode());
		RepRetrieveIrCode code = rpc.retrieveIrCode(AC, 1, 2, 4, true);
		// The hex text is read two characters per byte: "1AFF02" gives 0x1A, 0xFF, 0x02.
		assertEquals(Arrays.asList(0x1A, 0xFF, 0x02), code.getResult().getIrCode());
		// S1 reads 1 while a code is stored and 0 after clearIrCode.
		assertEquals(Integer.valueOf(1), rpc.getIrSignature(AC, 1, 2, true).getResult().getS1());
		assertEquals(0, rpc.sendIrCode(AC, 1, 2, 4, 0, 0, "1AFF02", true).getResult().getRetCode());
		assertEquals(0, rpc.clearIrCode(AC, 1, 2, true).getResult().getRetCode());
		assertEquals(Integer.valueOf(0), rpc.getIrSignature(AC, 1, 2, true).getResult().getS1());

		// a code longer than 510 hex characters is refused before anything is sent
		char[] tooLong = new char[512];
		Arrays.fill(tooLong, 'A');
		assertNull(rpc.sendIrCode(AC, 1, 2, 4, 0, 0, new String(tooLong), false));
		rec.await("sendIrCodeCallBack", r -> ((RepCommonResult) r).getResult().getRetCode() == -70004);
	}

	@Test
	public void schedulerOperateAndStatus() throws Exception {
		login();
		// Reading the current status first lets the test toggle scheduler 1 whatever the data
		// holds.
		boolean was = gw.getSchedulerStatus(1);
		RepCommonResult oper = rpc.operScheduler(1, !was, true);
		assertEquals(0, oper.getResult().getRetCode());
		assertEquals(!was, gw.getSchedulerStatus(1));
		// This event arrives without a subscribeEvent call in this test.
		assertEquals(!was, rec.<ParamOperScheduler>await("eventSchedulerChangeCallBack", p -> true).isStatus());

		RepGetStatusInfo status = rpc.getSchedulerStatus(true);
		assertEquals(0, status.getResult().getRetCode());
		// Assumes scheduler 1 comes first in the status list.
		ResultOperScheduler first = status.getResult().getScheduler().get(0);
		assertEquals(Integer.valueOf(1), first.getSchedulerId());
		assertEquals(!was, first.isStatus());
	}

	@Test
	public void pingsNodesAndScansBatteries() throws Exception {
		login();
		// The single-node form blocks and returns the node. The list form answers only through
		// callbacks.
		RepPingNode one = rpc.pingNode(LIGHT);
		assertTrue(one.getResult().getNode().isOnline());

		gw.setOnline(LIGHT2, false);
		rpc.pingNode(Arrays.asList(LIGHT, LIGHT2));
		// one packet per node that answers, then one without a node that ends the round
		RepPingNode last = rec.await("pingNodeCallBack", p -> !((RepPingNode) p).isHasContinue());
		assertNull(last.getResult().getNode());
		// An offline node gets no packet at all, rather than one marked offline.
		assertFalse(rec.calls.stream().anyMatch(c -> c[0].equals("pingNodeCallBack")
				&& ((RepPingNode) ((Object[]) c[1])[0]).getResult().getNode() != null
				&& ((RepPingNode) ((Object[]) c[1])[0]).getResult().getNode().getNwkAddr() == LIGHT2));

		gw.setBatteryLow(CURTAIN, 1, true);
		rpc.getBatteryStatus();
		// The battery scan works like the list ping: packets until one with hasContinue false. The
		// check then searches every packet for CURTAIN's low flag.
		rec.await("getBatteryStatusCallBack", p -> !((RepGetBatteryStatus) p).isHasContinue());
		boolean curtainLow = rec.calls.stream().anyMatch(c -> c[0].equals("getBatteryStatusCallBack")
				&& ((RepGetBatteryStatus) ((Object[]) c[1])[0]).getResult().getEntity().getAddr() == CURTAIN
				&& ((RepGetBatteryStatus) ((Object[]) c[1])[0]).getResult().isLow());
		assertTrue(curtainLow);

		// more than 50 nodes are refused without asking the gateway
		List<Integer> many = new ArrayList<Integer>();
		// 51 entries, one over the limit. The refusal carries code -70002.
		for (int i = 0; i < 51; i++) many.add(LIGHT);
		rpc.pingNode(many);
		rec.await("pingNodeCallBack", p -> ((RepPingNode) p).getResult().getRetCode() == -70002);
	}

	@Test
	public void downloadsAndUploadsTheProjectFile() throws Exception {
		login();
		// The file is read as UTF-8 before the download, so the texts compare character for
		// character.
		String project = new String(Files.readAllBytes(new File(data, "project.xml").toPath()), StandardCharsets.UTF_8);
		RepFile down = rpc.downLoadFile("project", "", true);
		assertEquals(project, down.getResult().getContent());
		// The callback carries the same content as the returned reply.
		assertEquals(project, rec.<RepFile>await("downloadFileCallBack", p -> true).getResult().getContent());

		// more than one 1000-character chunk, with a character of two UTF-8 bytes
		String changed = project.replace("Ceiling Light", "Ceiling Light \u00e9");
		File upload = tmp.newFile("project-new.xml");
		Files.write(upload.toPath(), changed.getBytes(StandardCharsets.UTF_8));
		RepFileApply applied = rpc.uploadFile(upload, "project", true);
		assertEquals(0, applied.getResult().getRetCode());
		// The gateway's copy of the file must equal the uploaded bytes, the two-byte character
		// included.
		assertEquals(changed, new String(Files.readAllBytes(new File(data, "project.xml").toPath()), StandardCharsets.UTF_8));
		assertEquals("project", rec.<ParamFileUpdate>await("eventFileChangeCallBack", p -> true).getType());
	}

	@Test
	public void disconnectsByTheAppAndWhenTheGatewayGoes() throws Exception {
		login();
		rpc.disconnected();
		// An app-side disconnect is also reported as an exceptionCallBack carrying the
		// DisConnected message.
		rec.await("exceptionCallBack", e -> ErrorType.DisConnected.toString().equals(((Exception) e).getMessage()));
		assertNull(RpcCommand.getInstance());
		joinLibraryThreads();
		// Checked only after joining, because the reader thread clears the static socket when it
		// ends.
		assertFalse(SslSocketKit.isConnected());

		// A new Recorder: the old one already holds the first DisConnected event, which would
		// satisfy the second await at once.
		Recorder again = new Recorder();
		RpcCommand.init(PlatForm.PC, again.callback, 15);
		rpc = RpcCommand.getInstance();
		rpc.connect(HOST, gw.getPort());
		assertEquals(0, rpc.authen("admin", "test-device", true).getResult().getRetCode());
		// This time the gateway closes the connection, and the library must report the same
		// DisConnected error.
		gw.stop();
		again.await("exceptionCallBack", e -> ErrorType.DisConnected.toString().equals(((Exception) e).getMessage()));
		assertFalse(SslSocketKit.isConnected());
	}

	@Test
	public void aRequestTheGatewayNeverAnswersTimesOut() throws Exception {
		// Loads the key the test gateway serves with, so the library's TLS handshake succeeds
		// against this silent server too.
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/gateway/gateway.p12")) {
			ks.load(in, "gateway".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "gateway".toCharArray());
		SSLContext sc = SSLContext.getInstance("TLS");
		// Only a key manager is needed. Null trust managers and a null random take the platform
		// defaults.
		sc.init(kmf.getKeyManagers(), null, null);
		// a gateway that takes the connection, reads every request and never answers
		try (SSLServerSocket silent = (SSLServerSocket) sc.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress())) {
			// Reads and discards every byte until end of stream, so the client's writes never
			// block and no reply is ever sent. Errors at close are ignored. As a daemon thread, it
			// cannot keep the JVM alive.
			Thread reader = new Thread(() -> {
				try (Socket s = silent.accept()) {
					while (s.getInputStream().read() != -1) {
					}
				} catch (Exception e) {
				}
			});
			reader.setDaemon(true);
			reader.start();
			// The handshake completes when the reader's first read runs, so connect reports
			// success.
			rpc.connect(HOST, silent.getLocalPort());
			assertTrue((Boolean) rec.call("connected")[0]);

			// the task times out after 12 s; the blocked call and the callback both get a timeout result
			RepGetOnOff rep = rpc.getOnOff(LIGHT, 1, 2, true);
			assertTrue(rep.isTimeout());
			assertTrue(((RepGetOnOff) rec.call("getOnOffCallBack")[0]).isTimeout());
			// so does a login
			assertTrue(rpc.authen("admin", "test-device", true).isTimeout());
			assertTrue(((RepCommonResult) rec.call("authenCallBack")[0]).isTimeout());
		}
	}
}
