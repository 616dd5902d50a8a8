/*
 * Keeps one process-wide TLS socket to a server, reading UTF-8 messages that end in a zero byte on
 * a background thread and passing each to RpcCommand, and writing requests with the same zero-byte
 * terminator. Nearly all state is static and shared. connect builds the instance and socket, while
 * a one-shot ConnectTask reports failure if connecting takes more than ten seconds. beginKeepAlive
 * schedules a repeating KeepAliveTask that sends the keep-alive string and drops the link after
 * three silent periods. disconnect cancels every timer, closes the socket, clears the static
 * instance and socket, and then reports DisConnected through the listener's errorCallBack.
 */
package com.galbeno.socket.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketKit {
	 
//	TimerTask目前这里作为一个长连接的重连机制和状态检查，是长连接的辅助类
	final int CONNECT_TIMEOUT = 10; // 10 seconds
	private static SslSocketKit instance;
	private static Socket socket;
	/**
	 * Keep-alive period in seconds; KeepAliveTask also uses it as the silence limit: with 15, no
	 * byte for 45000 ms forces a disconnect.
	 */
	private static int keepLiveSeconds = 15;
	
	public static String keepAliveStr;// 保持Alive的数据包
	private static KeepAliveTask keepAliveTask;
	private static Timer timerKeepAlive;
	private static Timer timerCon; 
	private static String ip;
	private static int port;
	public static LogIf log = new LogDefault();
	public static boolean showLog = false;
	
	private static SslSocketReadIf readListener;
	/**
	 * Set on every byte the reader thread receives, not only on whole messages.
	 */
	private static Calendar lastResponseDateTime; //上一次收到服务器返回信息的时间
	
	private static ConnectTask connectTask = new ConnectTask();
	public boolean isBeginkeepAlive = false;
	public String utf8 = "UTF-8";
	final int byte1024 = 1024;
	 
	/**
	 * Only a call made while timerKeepAlive is null schedules a task, so a later call changes the
	 * string and the silence limit but not the timer period.
	 */
	public void beginKeepAlive(int _keepLiveSeconds, String _keepAliveStr){ 
		isBeginkeepAlive = true;
		keepLiveSeconds = _keepLiveSeconds;
		keepAliveStr = _keepAliveStr;
		if (timerKeepAlive == null) {
			timerKeepAlive = new Timer();
			keepAliveTask = new KeepAliveTask();
			timerKeepAlive.schedule(keepAliveTask, keepLiveSeconds * 1000, keepLiveSeconds * 1000);
		}
	} 
	
	public static interface SslSocketReadIf {
		public void readDataCallBack(String str);

		public void connectedCallBack(boolean isConnected);

		public void disconnectedCallBack();
		
		public void errorCallBack(Exception ex, ErrorType errorType);
	}

	public static SslSocketKit getInstance() {
		return instance;
	}

	/**
	 * Socket.isConnected stays true after a socket closes, so disconnect clearing the static
	 * socket is what makes this return false.
	 */
	public static boolean isConnected() {
		if (instance == null || socket == null)
			return false;
		else
			return socket.isConnected();
	}
 

	private SslSocketKit(String ip, int port, SslSocketReadIf readif) {
		isBeginkeepAlive = false;
		readListener = readif;
		if (socket == null) {	
			try { 
				TrustManager[] trustAllCerts = new TrustManager[] { new RpcTrustManager() };
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, trustAllCerts, null);
				SSLSocketFactory ssf = sc.getSocketFactory();
				// The timeout timer starts before createSocket because that call blocks until the
				// connection is made or fails.
				if (timerCon == null) { //连接超时计时器开始 设置10秒超时
			    	timerCon = new Timer();
					connectTask = new ConnectTask();
					timerCon.schedule(connectTask, CONNECT_TIMEOUT * 1000);
				}
				socket = ssf.createSocket(ip, port);
				final Socket sock = socket;
				final SslSocketKit socketKit = this;
				new Thread() {
					public void run() {
						try {
							// Reads one byte at a time; a zero byte ends a message. For example,
							// the bytes 'a', 'b', 0 deliver "ab" and start a fresh buffer, and the
							// zero itself is never stored.
							int c = sock.getInputStream().read();
							ByteArrayOutputStream os = new ByteArrayOutputStream(byte1024);
							while (c != -1) {
								lastResponseDateTime = Calendar.getInstance(); //记录当前服务器回复的时间
								if (c == 0) {
									String msg = new String(os.toByteArray(), utf8); //在这里区分socket消息	
									RpcCommand.getInstance().readDataCallBack(msg);//Call Uplayer Block 
									os = new ByteArrayOutputStream(byte1024); 
								}
								if (c != 0)
									os.write(c);
								c = sock.getInputStream().read();
							}
							// Runs on end of stream or on a read error. Matching the socket stops
							// a reader left over from an older socket from closing a newer
							// connection.
							disconnectIfCurrent(socketKit, sock);
						} catch (Exception e) {
							if (showLog) {
								log.logExecption(e);
							}
							disconnectIfCurrent(socketKit, sock);
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				if (showLog) {
					log.logExecption(e);
				}
			}
		} 
		
	}

	/**
	 * Builds a new instance only when not already connected, reports the resulting state, then
	 * cancels the connect timeout whether or not the connection succeeded.
	 */
	public static synchronized void connect(String _ip, int _port, SslSocketReadIf readListener) {
		ip = _ip;
		port = _port;
		if (!isConnected()) {
			instance = new SslSocketKit(ip, port, readListener);
		}
		readListener.connectedCallBack(isConnected());
		if (connectTask != null) {
			connectTask.cancel();
			connectTask = null;
		}
		if (timerCon != null) {
			timerCon.cancel();
			timerCon = null;
		}
	}

	private static void disconnectIfCurrent(SslSocketKit kit, Socket s) {
		synchronized (SslSocketKit.class) {
			if (socket == s) {
				kit.disconnect();
			}
		}
	}

	/**
	 * Returns false if there is no socket or an unexpected exception occurs. The finally block
	 * still clears the statics and fires errorCallBack on every path.
	 */
	public synchronized boolean disconnect() {
		try { 
			isBeginkeepAlive = false;
			if (keepAliveTask != null) {
				keepAliveTask.cancel();
				keepAliveTask = null;
			} 
			if (timerCon != null) {
				timerCon.cancel();
				timerCon = null;
			} 
			if (timerKeepAlive != null) { 
				timerKeepAlive.cancel();
				timerKeepAlive = null;
			} 
			if (connectTask != null) {
				connectTask.cancel();
				connectTask = null;
			} 
			if (socket == null) return false;
			if (!socket.isClosed()) {
				try {
					InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();
					   
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
					if (socket != null) {
						socket.close();
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} 
		} catch (Exception e) {
			if (showLog) {
				log.logExecption(e);
			}
			e.printStackTrace();
			return false;
		}finally{
			instance = null;
			socket = null;
			readListener.errorCallBack(new Exception(ErrorType.DisConnected.toString()),ErrorType.DisConnected); 
		} 
		return true;
	}

	/**
	 * Each request gets its own thread so the caller never blocks. The synchronized write keeps
	 * one message's bytes together, but messages sent from separate threads may arrive in any
	 * order.
	 */
	public synchronized void sendSocketData(final String reqStr) {
		new Thread() { 
			public void run() {	
				writeSocketData(reqStr);
				if (showLog) {
					log.logOut("Request Json:" + reqStr);
				}
			}
		}.start(); 

	}
	private synchronized void writeSocketData(final String reqStr) { 		
		if (!isConnected()) {
			readListener.errorCallBack(new Exception(ErrorType.DisConnected.toString()), ErrorType.DisConnected); 
			return;
		}
		try {
			// The trailing zero byte matches the framing the reader thread expects.
			String temp = reqStr+'\0';
			byte[] bytes;
			bytes = temp.getBytes(utf8);
			socket.getOutputStream().write(bytes);
		 
		}  catch (Exception e) {
			e.printStackTrace();
			if (showLog) {
				log.logOut(">>>>>>因为断开连接会有处理，所以这边写不出去最终会timeout，这里不用处理exception");
				log.logExecption(e);
				log.logOut("<<<<<<<<<<<<<");
			}
		}
	}

	private static final class KeepAliveTask extends TimerTask {
	    public KeepAliveTask() {
	    }
		public void run() {
			if (SslSocketKit.getInstance() != null
					&& SslSocketKit.isConnected()) {
				long time1 = lastResponseDateTime.getTimeInMillis();
				long time2 = Calendar.getInstance().getTimeInMillis();
				long diff = time2 - time1;
				try {			 
					// The limit is three periods. With 15 seconds, a gap of 45000 ms or more
					// disconnects instead of sending.
					if (diff >= keepLiveSeconds * 3 * 1000){//超过三个心跳还没收到服务器的回复，就需要断开连接，然后程序由其他业务逻辑处理UI上的显示和修复
				    	SslSocketKit.getInstance().disconnect();
						return;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if (showLog) {
						log.logExecption(e);
					}
				}
				SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
				System.out.println(keepAliveStr + "  "
						+ formatter.format(new Date())
						+ "  " + "=================="
						+ "KeepAliveTask Running");
				SslSocketKit.getInstance().writeSocketData(SslSocketKit.keepAliveStr);
			}
		}
	} 
	/**
	 * Fires once after CONNECT_TIMEOUT seconds unless connect cancels it first. It reports a
	 * failed connection and clears the instance but leaves the socket as it is.
	 */
	private static final class ConnectTask extends TimerTask {
	    public ConnectTask() {
	    }
		public void run() {
			readListener.connectedCallBack(false);
			instance = null;
			cancel();
		}
	}
	  
}
