/*
 * Handles a notification broadcast. It picks the activity to open from the "activity" extra, using
 * the welcome activity for unknown names, and replaces the extras with notification=true. Before
 * starting that activity in a new task, it tells an already-running phone or pad home screen about
 * the broadcast.
 */
package com.welvibex.electric.smarthome.zones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.activity.welcome.ChooseLocationForPadActivity;
import com.welvibex.activity.welcome.WelcomeActivity;

import java.util.Date;

public class NotificationRecevier extends BroadcastReceiver {
	private static final Logger logger = LoggerFactory.getLogger(NotificationRecevier.class);
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			Bundle b;
			 b = intent.getExtras();
			String act = null;
			if(b!=null)
			act = b.getString("activity");	
			// Without an "activity" extra, the received intent itself is started again.
			if(act != null){
				if(act.equals("SmartHomePadActivity"))
					intent = new Intent(context, SmartHomePadActivity.class);
				else if(act.equals("ChooseLocationForPadActivity"))
					intent = new Intent(context, ChooseLocationForPadActivity.class);
				else if(act.equals("SmartHomePhoneActivity"))
					intent = new Intent(context, SmartHomePhoneActivity.class);
				else if(act.equals("ChooseLocationActivity"))
					intent = new Intent(context, ChooseLocationActivity.class);
				else
					intent = new Intent(context, WelcomeActivity.class);
			}
			if(intent != null){
			// The broadcast's extras, including "activity", are cleared, so the started activity
			// receives only the notification flag.
			b.clear();
			b.putBoolean("notification", true);
			intent.putExtras(b);
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's non-activity
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);   
			// A running phone activity takes precedence, and the pad one is checked only when
			// there is none. With getFBflag 0 the screen is updated at once, with 1 fromBordCast
			// is set, and other values change nothing.
			if(SmartHomePhoneActivity.instance!=null)
			{
				if(SmartHomePhoneActivity.instance.getFBflag()==0)
				{
					MenuFragment.instance.showSelectedMenuInfo(4);
				}else if(SmartHomePhoneActivity.instance.getFBflag()==1)
				{
					SmartHomePhoneActivity.instance.fromBordCast=true;
				}
			}else
			{
				if(SmartHomePadActivity.getInstance()!=null)
				{
					if(SmartHomePadActivity.getInstance().getFBflag()==0)
					{ 
						SmartHomePadActivity.getInstance().showNetworkStatusFromBoardCast();
					}else if(SmartHomePadActivity.getInstance().getFBflag()==1)
					{
						SmartHomePadActivity.getInstance().fromBordCast=true;
					}
				}		
			}
			context.startActivity(intent);
			}
		}catch(Exception e){
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	
}
