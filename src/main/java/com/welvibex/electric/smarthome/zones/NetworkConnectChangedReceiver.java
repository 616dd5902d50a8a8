/*
 * Listens for connectivity broadcasts and reports network status to RpcCommand. A connected state
 * is reported at once. A Wi-Fi disconnecting or disconnected state is reported only after a
 * 2-second timer, and only if no connection arrived in between. The timer, task and flag are
 * static, so a later broadcast received by another receiver instance can cancel a pending report.
 */
package com.welvibex.electric.smarthome.zones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	private static final Logger logger = LoggerFactory.getLogger(NetworkConnectChangedReceiver.class);
	private static DisConnectTask taskDisconnect;
	private static Timer timerDisconnect;
	
	/**
	 * Set when a delayed report is scheduled and cleared on connect. DisConnectTask checks it, so
	 * a timer that has already started running reports nothing once a connection has come back.
	 */
	private static boolean isDisconnect = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				
				NetworkInfo info = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);// 获取网络信息
				if (info != null) {
					// A connection of any network type counts, but only a Wi-Fi loss schedules a
					// report; losses of other types are ignored.
					if ( NetworkInfo.State.CONNECTED ==  info.getState()) {
						logger.error(new Date().toString()+"NetworkInfo.State.CONNECTED") ;
						 isDisconnect = false;
						cancelDisconnectTask();
						if(RpcCommand.getInstance()!=null){
							RpcCommand.getInstance().networkStatusChange(true);
						}
						
					}else  if ( info.getType() == ConnectivityManager.TYPE_WIFI && 
							 (NetworkInfo.State.DISCONNECTING == info.getState() || NetworkInfo.State.DISCONNECTED == info.getState())) {
						logger.error(new Date().toString()+" "+"NetworkInfo.State.DISCONNECT") ;
						// Any earlier pending report is cancelled first, so repeated disconnect
						// broadcasts restart the 2-second wait instead of stacking timers.
						cancelDisconnectTask();
						taskDisconnect = new DisConnectTask();
						timerDisconnect = new Timer();
						 isDisconnect = true;
						// report the disconnect only if it still holds after the delay
						timerDisconnect.schedule(taskDisconnect, 2000);
					}
				}
			}
		}catch(Exception e){
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	
/**
 * Cancels the task and its Timer, which also ends the timer's thread, then clears both references
 * so the next disconnect creates new ones. Exceptions here are swallowed.
 */
private void cancelDisconnectTask(){
	   try{
		if(taskDisconnect!=null){
	     taskDisconnect.cancel();
	     taskDisconnect = null;
	     
		}
		if(timerDisconnect!=null){
		 timerDisconnect.cancel();
		 timerDisconnect = null;
		}
	   } catch (Exception e) {
		}
}
	private static final class DisConnectTask extends TimerTask{
		
		@Override
		public void run() {
			logger.error(new Date().toString()+" "+"DisConnectTask") ;
			if(isDisconnect 
					&& RpcCommand.getInstance()!=null){
			  RpcCommand.getInstance().networkStatusChange(false);
			}
		
		}
		
	}


}
