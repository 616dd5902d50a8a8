// A stand-in for the Zigbee IP gateway device, written from the client library's callers
// (SslSocketKit, RpcCommand, SslTest, the beans): a TLS JSON-RPC server on a loopback port, each
// message ended by a \0 byte, plus an SSDP responder. Not the device's own code.
package gateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Serves a JSON-RPC protocol over TLS on the loopback address, each message ended by a zero byte,
 * and, unless its SSDP port is -1, answers M-SEARCH datagrams with its port and project update
 * tag. start loads the keystore, reads nodes and scheduler states from the data folder's project
 * and schedule files, then runs an accept thread that gives each connection its own reader thread.
 * Requests other than RPC_SYS_Auth get NEED_AUTH until a connection authenticates. Node, scheduler
 * and scene state sits in shared collections guarded by the object's lock. Test and console
 * setters change that state and push events to subscribed, authenticated clients.
 */
public class Gateway {

	public static final int DEFAULT_PORT = 55700;
	public static final int DEFAULT_SSDP_PORT = 1900;
	public static final String DEFAULT_PASSWORD = "admin";
	/** password of the shipped keystore gateway.p12 */
	static final String KEYSTORE_PASSWORD = "gateway";
	/** 8 bytes, shown as "00124B0001020304" */
	static final int[] EXT_ADDR = { 0x00, 0x12, 0x4B, 0x00, 0x01, 0x02, 0x03, 0x04 };
	static final String HOST_NAME = "ZigbeeGW";
	static final int CHUNK = 1000;

	// return codes (com.galbeno.socket.ssl.RetCode)
	static final int OK = 0, FAILED = -1, NEED_AUTH = -2, INVALID_PARAM = -3, PWD_ERROR = -101,
			NO_FILE_BEGIN = -104, NO_FILE_SEND_DATA = -105, FILE_NOT_EXIST = -107;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private int port;
	private int ssdpPort;
	private String password;
	private final File dataDir;
	private File keystore;
	private SSLServerSocket server;
	private DatagramSocket ssdp;
	private volatile boolean running;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

	/** node state by "addr-ep" */
	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private final Map<Integer, Boolean> schedulers = new TreeMap<Integer, Boolean>();
	private final Map<Integer, Boolean> appScenes = new TreeMap<Integer, Boolean>();
	/** ZCL scenes added by RPC_ZCL_Add_SCN, each with the node's state when it was added */
	private final List<JsonObject> scenes = new ArrayList<JsonObject>();

	static final class Node {
		int addr, ep;
		boolean on, online = true, batteryLow;
		int level, runtime;
		int moveDir, moveRate; // moveDir: 0 still, 1 up, -1 down
		long moveStart;
		int moveFrom;
		Set<Integer> groups = new HashSet<Integer>();
		Map<Integer, JsonObject> irCodes = new TreeMap<Integer, JsonObject>();
		List<Integer> irSent = new ArrayList<Integer>(); // index of each RPC_ZCL_Send_IR_Code, in order
		JsonObject irInfo = new JsonObject();

		Node(int addr, int ep) {
			this.addr = addr;
			this.ep = ep;
		}

		int level() {
			if (moveDir == 0)
				return level;
			long l = moveFrom + moveDir * (long) moveRate * (System.currentTimeMillis() - moveStart) / 1000;
			return (int) Math.max(0, Math.min(255, l));
		}

		void fix() {
			level = level();
			moveDir = 0;
		}
	}

	/** one client connection */
	final class Conn implements Runnable {
		final Socket socket;
		boolean authed;
		final Set<String> subs = new HashSet<String>(Arrays.asList("system", "warning", "report"));
		String downContent;
		int downOffset;
		StringBuilder upContent;
		boolean upSent;

		Conn(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				int c;
				while ((c = in.read()) != -1) {
					if (c != 0) {
						os.write(c);
						continue;
					}
					String msg = new String(os.toByteArray(), StandardCharsets.UTF_8);
					os.reset();
					if (msg.trim().length() > 0)
						handle(this, msg);
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				conns.remove(this);
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}

		synchronized void send(JsonObject o) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((gson.toJson(o) + '\0').getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (Exception e) {
				// a closed socket ends its reader too
			}
		}
	}

	/**
	 * @param port TLS port on loopback, 0 = a free port (see getPort)
	 * @param password the one RPC_SYS_Auth accepts
	 * @param dataDir folder of the served and stored files (project, schedule, pictures)
	 * @param ssdpPort UDP port of the SSDP responder on loopback, 0 = a free port, -1 = none
	 */
	public Gateway(int port, String password, File dataDir, int ssdpPort) {
		this.port = port;
		this.password = password;
		this.dataDir = dataDir;
		this.ssdpPort = ssdpPort;
		this.keystore = new File(dataDir.getAbsoluteFile().getParentFile(), "gateway.p12");
	}

	public void setKeystore(File keystore) {
		this.keystore = keystore;
	}

	public int getPort() {
		return port;
	}

	public int getSsdpPort() {
		return ssdpPort;
	}

	public File getDataDir() {
		return dataDir;
	}

	public synchronized void start() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = keystoreStream()) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		dataDir.mkdirs();
		loadNodes();
		loadSchedulers();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(kmf.getKeyManagers(), null, null);
		server = (SSLServerSocket) sc.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		port = server.getLocalPort();
		running = true;
		Thread t = new Thread(this::acceptLoop, "gateway-accept");
		t.setDaemon(true);
		t.start();
		if (ssdpPort >= 0) {
			ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), ssdpPort));
			ssdpPort = ssdp.getLocalPort();
			Thread u = new Thread(this::ssdpLoop, "gateway-ssdp");
			u.setDaemon(true);
			u.start();
		}
	}

	private InputStream keystoreStream() throws Exception {
		if (keystore.isFile())
			return new FileInputStream(keystore);
		File f = new File("stubs/gateway/gateway.p12");
		return new FileInputStream(f);
	}

	public void stop() {
		running = false;
		try {
			if (server != null)
				server.close();
		} catch (Exception e) {
		}
		if (ssdp != null)
			ssdp.close();
		for (Conn c : conns) {
			try {
				c.socket.close();
			} catch (Exception e) {
			}
		}
		conns.clear();
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				Conn c = new Conn(s);
				conns.add(c);
				Thread t = new Thread(c, "gateway-conn");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				if (!running)
					return;
			}
		}
	}

	private void ssdpLoop() {
		byte[] buf = new byte[2048];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				ssdp.receive(p);
				String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				if (!msg.startsWith("M-SEARCH"))
					continue;
				byte[] reply = ssdpReply().getBytes(StandardCharsets.UTF_8);
				ssdp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (Exception e) {
				if (!running)
					return;
			}
		}
	}

	/** the "ST:" line holds space-separated Key:value fields, as discoverIpGwInLan reads them */
	String ssdpReply() {
		return "HTTP/1.1 200 OK\r\n"
				+ "CACHE-CONTROL: max-age=1800\r\n"
				+ "LOCATION: ssl://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "\r\n"
				+ "ST: HostName:" + HOST_NAME + " HostVersion:1.0.0 SocFmVersion:1.0.0 FileVersion:1"
				+ " FileUpdateTag:" + updateTag("project") + " DevType:coord NetStatus:ok ChanId:11"
				+ " PanId:4660 NetAddr:0 ExtAddr:" + extAddrString() + " Port:" + port + "\r\n\r\n";
	}

	static String extAddrString() {
		StringBuilder sb = new StringBuilder();
		for (int b : EXT_ADDR)
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	// ------------------------------------------------------------------ state from the data files

	private String readFile(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** the file a type names: the exact name, else "type.*", else the first name starting with type */
	File fileFor(String type) {
		File exact = new File(dataDir, type);
		if (exact.isFile())
			return exact;
		File[] files = dataDir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files)
				if (f.isFile() && f.getName().startsWith(type + "."))
					return f;
			for (File f : files)
				if (f.isFile() && f.getName().startsWith(type))
					return f;
		}
		return new File(dataDir, type.contains(".") ? type : type + ".xml");
	}

	/** the file's updateTag attribute, else its modification time */
	String updateTag(String type) {
		File f = fileFor(type);
		String s = f.isFile() ? readFile(f) : null;
		if (s == null)
			return "";
		Matcher m = Pattern.compile("updateTag=\"([^\"]*)\"").matcher(s);
		if (m.find())
			return m.group(1);
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(f.lastModified()));
	}

	private static String attr(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	/** the devices (addr, ep) of the project file */
	synchronized void loadNodes() {
		String s = readFile(fileFor("project"));
		if (s == null)
			return;
		Matcher m = Pattern.compile("<Device\\s[^>]*>").matcher(s);
		while (m.find()) {
			try {
				node(Integer.parseInt(attr(m.group(), "addr")), Integer.parseInt(attr(m.group(), "ep")));
			} catch (Exception e) {
				// a device without a numeric address is no node
			}
		}
	}

	/** the schedulers of the schedule file: no, and on when option ("1", "0x1") has bit 0 set */
	synchronized void loadSchedulers() {
		String s = readFile(fileFor("schedule"));
		if (s == null)
			return;
		schedulers.clear();
		Matcher m = Pattern.compile("<Scheduler\\s[^>]*>").matcher(s);
		while (m.find()) {
			try {
				String option = attr(m.group(), "option");
				schedulers.put(Integer.parseInt(attr(m.group(), "no")), option != null && (Integer.decode(option) & 1) != 0);
			} catch (Exception e) {
			}
		}
	}

	synchronized Node node(int addr, int ep) {
		Node n = nodes.get(addr + "-" + ep);
		if (n == null) {
			n = new Node(addr, ep);
			nodes.put(addr + "-" + ep, n);
		}
		return n;
	}

	// ------------------------------------------------------------------ JSON helpers

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v instanceof JsonElement)
				o.add(k, (JsonElement) v);
			else if (v instanceof Number)
				o.addProperty(k, (Number) v);
			else if (v instanceof Boolean)
				o.addProperty(k, (Boolean) v);
			else if (v != null)
				o.addProperty(k, v.toString());
		}
		return o;
	}

	private static JsonArray ints(Iterable<Integer> list) {
		JsonArray a = new JsonArray();
		for (Integer i : list)
			a.add(i);
		return a;
	}

	private static int num(JsonObject o, String k, int def) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
	}

	private static boolean bool(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
	}

	private static String str(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
	}

	private static JsonObject entity(Node n) {
		return obj("addr", n.addr, "addrMode", 2, "epId", n.ep);
	}

	private static List<Integer> nodeExtAddr(int addr) {
		return Arrays.asList(0x00, 0x12, 0x4B, 0x00, 0x00, 0x00, (addr >> 8) & 0xff, addr & 0xff);
	}

	private JsonObject reply(int transId, JsonObject result) {
		return obj("jsonrpc", "2.0", "transId", transId, "result", result);
	}

	private JsonObject part(int transId, JsonObject result, boolean more) {
		JsonObject o = reply(transId, result);
		o.addProperty("hasContinue", more);
		return o;
	}

	private static JsonObject rc(int code) {
		return obj("retCode", code);
	}

	// ------------------------------------------------------------------ events

	private static String category(String method) {
		if (method.equals("RPC_ZCL_EVT_Onoff") || method.equals("RPC_ZCL_EVT_Level"))
			return "report";
		if (method.equals("RPC_ZCL_EVT_Battery_Low"))
			return "warning";
		return "system";
	}

	/** sends an event (method + params) to every logged-in client subscribed to its kind */
	public void pushEvent(String method, JsonObject params) {
		JsonObject ev = obj("jsonrpc", "2.0", "method", method, "params", params);
		String cat = category(method);
		for (Conn c : conns)
			if (c.authed && c.subs.contains(cat))
				c.send(ev);
	}

	public void pushOnOff(int addr, int ep) {
		Node n = node(addr, ep);
		// on/off only: the app reads an event with a level as a level change
		pushEvent("RPC_ZCL_EVT_Onoff", obj("entity", entity(n), "on", n.on));
	}

	public void pushLevel(int addr, int ep) {
		Node n = node(addr, ep);
		pushEvent("RPC_ZCL_EVT_Level", obj("entity", entity(n), "level", n.level()));
	}

	// ------------------------------------------------------------------ state API (tests, console)

	public void setOnOff(int addr, int ep, boolean on) {
		boolean changed;
		synchronized (this) {
			Node n = node(addr, ep);
			changed = n.on != on;
			n.on = on;
		}
		if (changed)
			pushOnOff(addr, ep);
	}

	public void setLevel(int addr, int ep, int level) {
		boolean onChanged;
		synchronized (this) {
			Node n = node(addr, ep);
			n.moveDir = 0;
			n.level = Math.max(0, Math.min(255, level));
			onChanged = n.on != (n.level > 0);
			n.on = n.level > 0;
		}
		pushLevel(addr, ep);
		if (onChanged)
			pushOnOff(addr, ep);
	}

	public synchronized boolean isOn(int addr, int ep) {
		return node(addr, ep).on;
	}

	public synchronized int getLevel(int addr, int ep) {
		return node(addr, ep).level();
	}

	private final Set<Integer> silent = new HashSet<Integer>(); // nodes whose requests get no reply

	/** while answering is false, requests naming the node's address get no reply at all */
	public synchronized void setAnswering(int addr, boolean answering) {
		if (answering)
			silent.remove(addr);
		else
			silent.add(addr);
	}

	/** the index (IR function id) of each IR code sent to the node, oldest first */
	public synchronized List<Integer> getIrSent(int addr, int ep) {
		return new ArrayList<Integer>(node(addr, ep).irSent);
	}

	/** an offline node answers no ping and fails ZCL calls */
	public synchronized void setOnline(int addr, boolean online) {
		for (Node n : nodes.values())
			if (n.addr == addr)
				n.online = online;
	}

	/** marks the node's battery low (and pushes RPC_ZCL_EVT_Battery_Low) or normal */
	public void setBatteryLow(int addr, int ep, boolean low) {
		Node n;
		synchronized (this) {
			n = node(addr, ep);
			n.batteryLow = low;
		}
		if (low)
			pushEvent("RPC_ZCL_EVT_Battery_Low", obj("entity", entity(n)));
	}

	public void setSchedulerStatus(int schedulerId, boolean status) {
		synchronized (this) {
			schedulers.put(schedulerId, status);
		}
		pushEvent("RPC_SCH_EVT_Status", obj("schedulerId", schedulerId, "status", status, "updateTag", updateTag("schedule")));
	}

	public synchronized Boolean getSchedulerStatus(int schedulerId) {
		return schedulers.get(schedulerId);
	}

	public synchronized Boolean getSceneStatus(int appScnId) {
		return appScenes.get(appScnId);
	}

	public void setSceneStatus(int appScnId, boolean status) {
		synchronized (this) {
			appScenes.put(appScnId, status);
		}
		pushEvent("RPC_APPSCN_EVT_Status", obj("appScnId", appScnId, "status", status));
	}

	/** tells clients the file of this type (e.g. "project", "schedule") changed */
	public void fileUpdated(String type) {
		if ("project".equals(type))
			loadNodes();
		if ("schedule".equals(type))
			loadSchedulers();
		pushEvent("RPC_FILE_EVT_File_Update", obj("type", type, "updateTag", updateTag(type)));
	}

	public synchronized void setPassword(String password) {
		this.password = password;
	}

	// ------------------------------------------------------------------ requests

	void handle(Conn c, String msg) {
		JsonObject req;
		try {
			req = JsonParser.parseString(msg).getAsJsonObject();
		} catch (Exception e) {
			return;
		}
		String method = str(req, "method");
		int id = num(req, "transId", 0);
		JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
		if (method == null)
			return;
		if (method.equals("RPC_SYS_Auth")) {
			boolean ok;
			synchronized (this) {
				ok = password.equals(str(p, "pwd"));
			}
			c.authed = ok;
			c.send(reply(id, rc(ok ? OK : PWD_ERROR)));
			return;
		}
		if (!c.authed) {
			c.send(reply(id, rc(NEED_AUTH)));
			return;
		}
		JsonObject entity = p.has("entity") && p.get("entity").isJsonObject() ? p.getAsJsonObject("entity") : null;
		synchronized (this) {
			if (entity != null && silent.contains(num(entity, "addr", 0)))
				return;
		}
		try {
			answer(c, method, id, req, p);
		} catch (Exception e) {
			c.send(reply(id, rc(INVALID_PARAM)));
		}
	}

	/** the node a request's params.entity names, or null when it is offline */
	private Node target(JsonObject p) {
		JsonObject e = p.getAsJsonObject("entity");
		Node n = node(num(e, "addr", 0), num(e, "epId", 0));
		return n.online ? n : null;
	}

	private void answer(Conn c, String method, int id, JsonObject req, JsonObject p) {
		JsonObject r = rc(OK);
		Node n;
		switch (method) {
		case "RPC_SYS_HeartBeat":
		case "RPC_SYS_Cancel_Last_Request":
		case "RPC_SYS_Reboot":
		case "RPC_SYS_Reset_ZNP":
		case "RPC_ZDO_RemoveBindOnNode":
		case "RPC_ZDO_Create_NWK":
		case "RPC_ZDO_Join_NWK":
		case "RPC_ZDO_Leave_IP_GW":
		case "RPC_ZDO_Permit_Join":
		case "RPC_ZDO_Bind":
		case "RPC_ZDO_FindRemoteController":
		case "RPC_ZCL_CFG_Report":
		case "RPC_ZCL_Identify":
		case "RPC_ZCL_Set_LocationDescriptor":
		case "RPC_ZCL_Set_Button_Config":
			break;
		case "RPC_SYS_Sub_Event":
		case "RPC_SYS_UnSub_Event":
			if (req.has("params") && req.get("params").isJsonArray()) {
				for (JsonElement e : req.getAsJsonArray("params")) {
					if (method.equals("RPC_SYS_Sub_Event"))
						c.subs.add(e.getAsString());
					else
						c.subs.remove(e.getAsString());
				}
			}
			break;
		case "RPC_SYS_Get_IP_GW_Info":
			r = obj("retCode", OK, "hostName", HOST_NAME, "hostFwVer", "1.0.0", "socFwVer", "1.0.0",
					"deviceType", "coord", "networkStatus", "ok", "channel", 11, "panId", 0x1234, "nwkAddr", 0,
					"extAddr", ints(extAddrList()), "projectUpdateTag", updateTag("project"),
					"scheduleUpdateTag", updateTag("schedule"));
			break;
		case "RPC_SYS_Get_Coex_Info":
			r = obj("retCode", OK, "zigbeeChannel", 11, "wifiChannel", 6, "forbiddenWifi", new JsonArray());
			break;
		case "RPC_ZDO_Disc_NWK":
			r = obj("retCode", OK, "network", obj("panId", 0x1234, "logicalChannel", 11, "parentAddr", 0,
					"permitJoin", false, "lqi", 255, "depth", 0, "updateId", 0, "stackProfile", 2,
					"extPanId", ints(extAddrList())));
			c.send(part(id, r, false));
			return;
		case "RPC_ZDO_Scan_EP": {
			int addr = num(p, "nwkAddr", 0);
			List<Node> eps = new ArrayList<Node>();
			synchronized (this) {
				for (Node x : nodes.values())
					if (x.addr == addr && x.online)
						eps.add(x);
			}
			if (eps.isEmpty()) {
				c.send(part(id, rc(FAILED), false));
				return;
			}
			for (int i = 0; i < eps.size(); i++) {
				Node x = eps.get(i);
				JsonObject ep = obj("epId", x.ep, "nwkAddr", x.addr, "extAddr", ints(nodeExtAddr(x.addr)),
						"profileId", 0x0104, "deviceId", 0x0100, "deviceVer", 1, "appVer", 1, "manuName", "stand-in",
						"modelId", "node", "userDescriptor", "", "locationDescriptor", "");
				c.send(part(id, obj("retCode", OK, "endpoint", ep), i < eps.size() - 1));
			}
			return;
		}
		case "RPC_ZDO_Ping_Node": {
			JsonArray list = p.has("nwkAddrList") ? p.getAsJsonArray("nwkAddrList") : new JsonArray();
			if (list.size() == 0) {
				c.send(part(id, rc(INVALID_PARAM), false));
				return;
			}
			// one packet per node that answers (an offline node answers nothing), then one without
			// a node that ends the round (NetworkStatusView lists what did not answer by then)
			for (int i = 0; i < list.size(); i++) {
				int addr = list.get(i).getAsInt();
				boolean online = false;
				synchronized (this) {
					for (Node x : nodes.values())
						online |= x.addr == addr && x.online;
				}
				JsonObject node = obj("nwkAddr", addr, "extAddr", ints(nodeExtAddr(addr)), "online", online);
				if (online)
					c.send(part(id, obj("retCode", OK, "node", node), true));
			}
			c.send(part(id, rc(OK), false));
			return;
		}
		case "RPC_ZCL_Scan_Battery_Status": {
			List<JsonObject> rs = new ArrayList<JsonObject>();
			synchronized (this) {
				for (Node x : nodes.values())
					if (x.online)
						rs.add(obj("retCode", OK, "entity", entity(x), "status", x.batteryLow ? "low" : "normal"));
			}
			// one packet per node, then one that only ends the scan (NetworkStatusView reads no
			// status from the last packet)
			for (int i = 0; i < rs.size(); i++)
				c.send(part(id, rs.get(i), true));
			c.send(part(id, rc(OK), false));
			return;
		}
		case "RPC_ZCL_Get_OnOff":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				r = obj("retCode", OK, "on", n.on);
			break;
		case "RPC_ZCL_Set_OnOffTog":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			int action = num(p, "action", 2);
			c.send(reply(id, r));
			setOnOff(n.addr, n.ep, action == 2 ? !n.on : action == 1);
			return;
		case "RPC_ZCL_Get_Level":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				r = obj("retCode", OK, "level", n.level());
			break;
		case "RPC_ZCL_Set_On_Level":
		case "RPC_ZCL_Move_To":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			c.send(reply(id, r));
			setLevel(n.addr, n.ep, num(p, "level", 0));
			return;
		case "RPC_ZCL_Move":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			synchronized (this) {
				n.fix();
				n.moveFrom = n.level;
				n.moveStart = System.currentTimeMillis();
				n.moveRate = Math.max(1, num(p, "rate", 1));
				n.moveDir = num(p, "mode", 0) == 0 ? 1 : -1;
			}
			break;
		case "RPC_ZCL_Stop":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			c.send(reply(id, r));
			synchronized (this) {
				n.fix();
			}
			setLevel(n.addr, n.ep, n.level);
			return;
		case "RPC_ZCL_Get_Runtime":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				r = obj("retCode", OK, "runtime", n.runtime);
			break;
		case "RPC_ZCL_Set_Runtime":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				n.runtime = num(p, "runtime", 0);
			break;
		case "RPC_ZCL_Add_GRP":
		case "RPC_ZCL_Delete_GRP":
			synchronized (this) {
				n = node(num(p, "nwkAddr", 0), num(p, "epId", 0));
				if (method.equals("RPC_ZCL_Add_GRP"))
					n.groups.add(num(p, "grpId", 0));
				else if (bool(p, "deleteAllGrp"))
					n.groups.clear();
				else
					n.groups.remove(num(p, "grpId", 0));
			}
			break;
		case "RPC_ZCL_Add_SCN":
			synchronized (this) {
				n = node(num(p, "nwkAddr", 0), num(p, "epId", 0));
				deleteScenes(n.addr, n.ep, num(p, "grpId", 0), num(p, "scnId", 0), false);
				JsonObject s = p.deepCopy();
				s.addProperty("on", n.on);
				s.addProperty("level", n.level());
				scenes.add(s);
			}
			break;
		case "RPC_ZCL_Delete_SCN":
			synchronized (this) {
				deleteScenes(num(p, "nwkAddr", 0), num(p, "epId", 0), num(p, "grpId", 0), num(p, "scnId", 0), bool(p, "deleteAllScn"));
			}
			break;
		case "RPC_ZCL_Recall_SCN": {
			List<JsonObject> hit = new ArrayList<JsonObject>();
			synchronized (this) {
				for (JsonObject s : scenes)
					if (num(s, "grpId", 0) == num(p, "grpId", 0) && num(s, "scnId", 0) == num(p, "scnId", 0))
						hit.add(s);
			}
			c.send(reply(id, r));
			for (JsonObject s : hit) {
				setLevel(num(s, "nwkAddr", 0), num(s, "epId", 0), num(s, "level", 0));
				setOnOff(num(s, "nwkAddr", 0), num(s, "epId", 0), bool(s, "on"));
			}
			return;
		}
		case "RPC_ZCL_Scan_GRP_SCN": {
			List<JsonObject> rs = new ArrayList<JsonObject>();
			synchronized (this) {
				JsonArray list = p.has("entityList") ? p.getAsJsonArray("entityList") : new JsonArray();
				for (JsonElement e : list) {
					JsonObject en = e.getAsJsonObject();
					for (JsonObject s : scenes)
						if (num(s, "nwkAddr", 0) == num(en, "addr", 0) && num(s, "epId", 0) == num(en, "epId", 0))
							rs.add(obj("retCode", OK, "scene", obj("epId", num(s, "epId", 0), "nwkAddr", num(s, "nwkAddr", 0),
									"grpId", num(s, "grpId", 0), "scnId", num(s, "scnId", 0), "transTime", num(s, "transTime", 0),
									"scnName", str(s, "scnName"), "scnExt", s.has("scnExt") ? s.get("scnExt") : new JsonArray())));
				}
			}
			if (rs.isEmpty())
				rs.add(rc(OK));
			for (int i = 0; i < rs.size(); i++)
				c.send(part(id, rs.get(i), i < rs.size() - 1));
			return;
		}
		case "RPC_APPSCN_Operate": {
			int scn = num(p, "appScnId", 0);
			int status = num(p, "status", -1);
			// status as ParamSceneOperate gives it: 0 on, 1 off, 2 stop, 3 trigger (runs it); none = query
			c.send(reply(id, obj("retCode", OK, "appScnId", scn, "status", status >= 0 ? status : (appScenes.getOrDefault(scn, false) ? 0 : 1))));
			if (status == 0 || status == 1 || status == 3)
				setSceneStatus(scn, status != 1);
			return;
		}
		case "RPC_ZCL_Get_IR_Info":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			r = obj("retCode", OK, "lowVoltThresh", num(n.irInfo, "lowVoltThresh", 0), "pollingRate", 0,
					"devType", num(n.irInfo, "devType", 0), "codeNum", num(n.irInfo, "codeNum", 0),
					"brandId", num(n.irInfo, "brandId", 0), "rtVersion", 1, "appVersion", 1);
			break;
		case "RPC_ZCL_Set_IR_Info":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				n.irInfo = p.deepCopy();
			break;
		case "RPC_ZCL_Send_IR_Code":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				synchronized (this) {
					n.irSent.add(num(p, "index", 0));
				}
			break;
		case "RPC_ZCL_Store_IR_Code":
		case "RPC_ZCL_Learn_IR_Code":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			synchronized (this) {
				JsonObject code = method.equals("RPC_ZCL_Store_IR_Code") ? obj("irCode", p.get("irCode"), "codeType", num(p, "codeType", 0))
						: obj("irCode", ints(Arrays.asList(1, 2, 3, 4)), "codeType", 0);
				n.irCodes.put(num(p, "index", 0), code);
			}
			break;
		case "RPC_ZCL_Retrieve_IR_Code":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			synchronized (this) {
				JsonObject code = n.irCodes.get(num(p, "index", 0));
				r = code == null ? rc(FAILED) : obj("retCode", OK, "irCode", code.get("irCode"), "codeType", num(code, "codeType", 0));
			}
			break;
		case "RPC_ZCL_Get_IR_SIG":
			if ((n = target(p)) == null) {
				r = rc(FAILED);
				break;
			}
			synchronized (this) {
				r = obj("retCode", OK, "s1", n.irCodes.size(), "s2", 0, "s3", ints(n.irCodes.keySet()));
			}
			break;
		case "RPC_ZCL_Clear_IR_Code":
			if ((n = target(p)) == null)
				r = rc(FAILED);
			else
				synchronized (this) {
					n.irCodes.clear();
				}
			break;
		case "RPC_SCH_Oper":
			c.send(reply(id, r));
			setSchedulerStatus(num(p, "schedulerId", 0), bool(p, "status"));
			return;
		case "RPC_SCH_Get_Status": {
			JsonArray a = new JsonArray();
			synchronized (this) {
				for (Map.Entry<Integer, Boolean> e : schedulers.entrySet())
					a.add(obj("schedulerId", e.getKey(), "status", e.getValue()));
			}
			r = obj("retCode", OK, "scheduler", a, "updateTag", updateTag("schedule"));
			break;
		}
		case "RPC_FILE_Begin": {
			String type = str(p, "type");
			c.downContent = null;
			c.upContent = null;
			if (type == null) {
				r = rc(INVALID_PARAM);
			} else if ("upload".equals(str(p, "direction"))) {
				c.upContent = new StringBuilder();
				c.upSent = false;
			} else {
				File f = fileFor(type);
				c.downContent = f.isFile() ? readFile(f) : null;
				c.downOffset = 0;
				if (c.downContent == null)
					r = rc(FILE_NOT_EXIST);
			}
			break;
		}
		case "RPC_FILE_Recv_Data": {
			if (c.downContent == null) {
				r = rc(NO_FILE_BEGIN);
				break;
			}
			int end = Math.min(c.downContent.length(), c.downOffset + CHUNK);
			String chunk = c.downContent.substring(c.downOffset, end);
			c.downOffset = end;
			boolean more = end < c.downContent.length();
			r = obj("retCode", OK, "content", chunk, "length", c.downContent.getBytes(StandardCharsets.UTF_8).length, "moreData", more);
			if (!more)
				c.downContent = null;
			c.send(part(id, r, more));
			return;
		}
		case "RPC_FILE_Send_Data":
			if (c.upContent == null) {
				r = rc(NO_FILE_BEGIN);
			} else {
				String content = str(p, "content");
				c.upContent.append(content == null ? "" : content);
				c.upSent = true;
			}
			break;
		case "RPC_FILE_Apply": {
			String type = str(p, "type");
			if (c.upContent == null) {
				r = rc(NO_FILE_BEGIN);
			} else if (!c.upSent || type == null) {
				r = rc(NO_FILE_SEND_DATA);
			} else {
				try {
					Files.write(fileFor(type).toPath(), c.upContent.toString().getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					c.send(reply(id, rc(FAILED)));
					return;
				}
				c.upContent = null;
				c.send(reply(id, obj("retCode", OK, "updateTag", updateTag(type))));
				fileUpdated(type);
				return;
			}
			break;
		}
		default:
			r = rc(INVALID_PARAM);
		}
		c.send(reply(id, r));
	}

	private static List<Integer> extAddrList() {
		List<Integer> l = new ArrayList<Integer>();
		for (int b : EXT_ADDR)
			l.add(b);
		return l;
	}

	private void deleteScenes(int addr, int ep, int grpId, int scnId, boolean all) {
		scenes.removeIf(s -> num(s, "nwkAddr", 0) == addr && num(s, "epId", 0) == ep && num(s, "grpId", 0) == grpId
				&& (all || num(s, "scnId", 0) == scnId));
	}

	// ------------------------------------------------------------------ command line

	static final String USAGE = "usage: java -cp <out>:<gson.jar> gateway.Gateway [--port N] [--password P]"
			+ " [--data DIR] [--ssdp-port N|-1] [--keystore FILE]";

	public static void main(String[] args) throws Exception {
		int port = DEFAULT_PORT, ssdpPort = DEFAULT_SSDP_PORT;
		String password = DEFAULT_PASSWORD;
		File data = new File("stubs/gateway/data");
		File keystore = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			String k = args[i], v = args[i + 1];
			if (k.equals("--port"))
				port = Integer.parseInt(v);
			else if (k.equals("--password"))
				password = v;
			else if (k.equals("--data"))
				data = new File(v);
			else if (k.equals("--ssdp-port"))
				ssdpPort = Integer.parseInt(v);
			else if (k.equals("--keystore"))
				keystore = new File(v);
			else {
				System.err.println(USAGE);
				return;
			}
		}
		Gateway gw = new Gateway(port, password, data, ssdpPort);
		if (keystore != null)
			gw.setKeystore(keystore);
		gw.start();
		System.out.println("gateway stand-in: TLS 127.0.0.1:" + gw.getPort() + ", SSDP udp " + gw.getSsdpPort()
				+ ", data " + data.getAbsolutePath() + ", " + gw.nodes.size() + " nodes");
		System.out.println("commands: on|off A E, level A E N, battery A E, online|offline A, sch ID on|off,"
				+ " scene ID on|off, file TYPE, list, quit");
		if (!console(gw))
			Thread.currentThread().join(); // stdin closed (run in the background): serve until killed
		gw.stop();
	}

	/** stdin commands; true at "quit", false at the end of input */
	static boolean console(Gateway gw) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] a = line.trim().split("\\s+");
			try {
				switch (a[0]) {
				case "on":
				case "off":
					gw.setOnOff(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[0].equals("on"));
					break;
				case "level":
					gw.setLevel(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
					break;
				case "battery":
					gw.setBatteryLow(Integer.parseInt(a[1]), Integer.parseInt(a[2]), true);
					break;
				case "online":
				case "offline":
					gw.setOnline(Integer.parseInt(a[1]), a[0].equals("online"));
					break;
				case "sch":
					gw.setSchedulerStatus(Integer.parseInt(a[1]), a[2].equals("on"));
					break;
				case "scene":
					gw.setSceneStatus(Integer.parseInt(a[1]), a[2].equals("on"));
					break;
				case "file":
					gw.fileUpdated(a[1]);
					break;
				case "list":
					synchronized (gw) {
						for (Node n : gw.nodes.values())
							System.out.println(n.addr + "-" + n.ep + " on=" + n.on + " level=" + n.level() + " online=" + n.online
									+ " batteryLow=" + n.batteryLow);
						System.out.println("schedulers " + gw.schedulers + " appScenes " + gw.appScenes);
					}
					break;
				case "quit":
					return true;
				case "":
					break;
				default:
					System.out.println("?");
				}
			} catch (Exception e) {
				System.out.println("? " + e);
			}
		}
		return false;
	}
}
