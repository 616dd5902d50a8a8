/*
 * Builds a centered loading dialog with an optional message that can dismiss itself after a delay.
 * Each create call builds a new dialog and stores it in a static field, which getInstance,
 * isShowing and setMessage read. onStart schedules the dismiss runnable when autoClose is
 * positive, and onStop removes it, so a dialog that closes earlier gets no stale callback.
 */
package com.jalrator.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.fw.R;

public class LoadingDialog extends Dialog {
	private Context context;
	private static LoadingDialog instance = null;
	private int autoClose;
	/**
	 * Handler() binds to the constructing thread's Looper, so that thread must have one, and the
	 * runnable runs there.
	 */
	Handler  handler = new Handler();

	/**
	 * Dismisses the dialog that posted this runnable.
	 */
	Runnable runnable = new Runnable(){
		public void run() {
			try {
				LoadingDialog.this.dismiss();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};


	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog getInstance()
	{
		return instance;
	}

	@Override
	public boolean isShowing()
	{
		if (instance == null)
		{
			return false;
		}
		return super.isShowing();
	}

	/**
	 * Passes autoClose 0, which schedules no automatic dismissal.
	 */
	public static LoadingDialog create(Context ctx,Integer strMsg, int top, int left, DialogInterface.OnKeyListener lis) {
		return create(ctx, strMsg, top, left, lis,0);
	}

	/**
	 * autoClose is a delay in milliseconds for postDelayed; for example, 3000 dismisses the dialog
	 * three seconds after it starts.
	 */
	public static LoadingDialog create(Context ctx,Integer strMsg, int top, int left, DialogInterface.OnKeyListener lis,int autoClose)
	{
		instance = new LoadingDialog(ctx, R.style.SimpleProgressDialog );
		instance.context = ctx;
		instance.autoClose = autoClose;
		instance.setContentView(R.layout.loading_dialog);
		WindowManager.LayoutParams wlp = instance.getWindow().getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.x = left;
		wlp.y = top;
		TextView tvMsg = (TextView)instance.findViewById(R.nwasync.tvloading);
		if (strMsg != null)
		{
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(strMsg);
		}
		else
		{
			tvMsg.setVisibility(View.GONE);
		}
		AndroidUtil.setArialBold(instance.context,tvMsg);
		// Without a caller listener, every key event is consumed, so the back key cannot close the
		// dialog.
		if (lis != null)
		{
			instance.setOnKeyListener(lis);
		}
		else
		{
			instance.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface
											 dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
		}
		return instance;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (instance.autoClose > 0)
		{
			handler.postDelayed(runnable, autoClose);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Removing the runnable here keeps a dialog that was dismissed early from being dismissed
		// again later.
		handler.removeCallbacks(runnable);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
	}

	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView)instance.findViewById(R.nwasync.tvloading);
		if (tvMsg != null) {
			if (strMessage == null) {
				tvMsg.setVisibility(View.GONE);
			} else {
				tvMsg.setText(strMessage);
			}
		}
	}

	/**
	 * The Integer unboxes to setText(int), so it is read as a string resource id. A null hides the
	 * label.
	 */
	public void setMessage(Integer strMessage) {
		TextView tvMsg = (TextView)instance.findViewById(R.nwasync.tvloading);
		if (tvMsg != null) {
			if (strMessage == null) {
				tvMsg.setVisibility(View.GONE);
			} else {
				tvMsg.setText(strMessage);
			}
		}
	}

}
