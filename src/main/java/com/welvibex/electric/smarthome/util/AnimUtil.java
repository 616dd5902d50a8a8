/*
 * Helpers for view animations and for a one-shot delayed callback. animHidden chains four
 * animation resources across two views through listeners: the end of the first view's exit starts
 * both entry animations after a delay, and the end of its entry hides it. setOnTimerListener runs
 * a Timer on its own thread and passes the expiry back through a Handler, so the listener runs on
 * the thread that made the call. Animation failures are caught and logged with the time and the
 * Android release and SDK level instead of being thrown.
 */
package com.welvibex.electric.smarthome.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AnimUtil {
	private static final Logger logger = LoggerFactory.getLogger(AnimUtil.class);
	/**
	 * Makes the layout visible before starting the exit animation, so the animation is drawn even
	 * if the layout was hidden.
	 */
	public static void animOut(Context context,View layout){  
		try {
			//out
			Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.remove_translate_out);
			layout.setVisibility(View.VISIBLE);  
			layout.startAnimation(anim_out);  
		} catch (Exception e) {
			logger.error(new Date().toString()+" "
					+android.os.Build.VERSION.RELEASE +" "
					+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * Makes the view transparent at once by running an alpha animation from 0 to 0 with zero
	 * duration; the view's visibility flag is left as it was.
	 */
	public  static void hiddenView(Context context,View view) {
		try {
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnim = new AlphaAnimation(0, 0);   
			animationSet.addAnimation(alphaAnim);
			alphaAnim.setDuration(0); 
			view.startAnimation(alphaAnim);
		} catch (Exception e) {
			logger.error(new Date().toString()+" "
					+android.os.Build.VERSION.RELEASE +" "
					+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * Both views are made visible first so their exit animations draw. Only layout's exit
	 * animation has a listener, so the entry animations of both views are timed from layout's
	 * exit, not from layout2's.
	 */
	public static  void animHidden(final Context context,final View layout,final View layout2){  
		try {
			layout2.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			Animation anim_up_out = AnimationUtils.loadAnimation(context, R.anim.translate_up_out);
			layout2.startAnimation(anim_up_out);
			//out
			Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.remove_translate_out);
			layout.startAnimation(anim_out); 
			//down into
			final Animation anim_down_into = AnimationUtils.loadAnimation(context, R.anim.translate_down_into);  
			//into
			final Animation anim_into = AnimationUtils.loadAnimation(context, R.anim.remove_translate_into);  
			anim_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// The entry animations start 500 ms later, posted so the UI thread is not
					// blocked meanwhile.
					layout.postDelayed(new Runnable() {
						public void run() {
							layout.startAnimation(anim_into);  
							layout2.startAnimation(anim_down_into); 
						}
					}, 500);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			anim_into.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// layout ends GONE after its entry animation, while layout2 keeps the
					// visibility set at the start.
					layout.setVisibility(View.GONE);  

				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}

			});
		} catch (Exception e) {
			logger.error(new Date().toString()+" "
					+android.os.Build.VERSION.RELEASE +" "
					+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * time is the delay in milliseconds passed to Timer.schedule. The Handler is created on the
	 * calling thread, which therefore needs a Looper, as the UI thread has. The TimerTask runs on
	 * the Timer's own thread and only sends message 1, so the listener is called with true on the
	 * calling thread. Each call makes a new Timer, which is cancelled once it fires.
	 */
	public static  void setOnTimerListener( final OnTimerListener onTimerListener,int time ){
		
		final Timer timer=new Timer();

		final Handler handler1 = new Handler() {
			public void handleMessage(Message msg) { 
				if(msg.what == 1){
					timer.cancel();
					onTimerListener.setOnTimerListener(true);
				}
			}
		};

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler1.sendMessage(msg);
			}
		}, time);
	}
	
	public interface OnTimerListener{
		 void setOnTimerListener(boolean check);
	}
	/**
	 * Shows the drag-to-home text as a long toast.
	 */
	public static void toastShow(final Context context, int time) {
		Toast.makeText(context, R.string.drag_to_home, Toast.LENGTH_LONG).show();
	}
}
