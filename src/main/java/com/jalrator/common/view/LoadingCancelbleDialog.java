/*
 * Shows a centered loading dialog with a message and a cancel button whose click handler the
 * caller supplies. On reuse, create updates the cached dialog's text and listener. When the
 * Context changes, an open cached dialog is dismissed first. The isShowing field, set in show and
 * cleared by a dismiss listener, stops repeated show calls from showing it again. Every key event
 * is consumed, so the back key cannot close the dialog.
 */
package com.jalrator.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.fw.R;

/**
 * Shared instance kept in static fields. create() reuses it and builds a new one whenever the
 * Context differs from the last one seen.
 */
public class LoadingCancelbleDialog extends Dialog {
	private static Context context;
	private static LoadingCancelbleDialog instance = null;
	/**
	 * Tracks visibility separately from the base Dialog. isShowing() reports it only while a
	 * static instance exists.
	 */
	boolean isShowing = false;

	public LoadingCancelbleDialog(Context context) {
		super(context);
	}

	public LoadingCancelbleDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingCancelbleDialog getInstance()
	{
		return instance;
	}

	@Override
	public void show ()
	{
		if (! this.isShowing)
		{
			// The listener is registered whenever show proceeds. Dismissal by any path then resets
			// the flag, so the next show runs.
			this.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// Dialog非表示時に呼ばれる。
					isShowing = false;
				}
			});
			isShowing = true;
			super.show();
		}
	}

	@Override
	public boolean isShowing()
	{
		if (instance == null)
		{
			// Reports false once create has dropped the cached instance, even if this dialog
			// object is still open.
			return false;
		}
		return isShowing ;
	}

	/**
	 * Synchronizing on the class guards the static context and instance pair against concurrent
	 * create calls.
	 */
	public synchronized static LoadingCancelbleDialog create(Context ctx, int message, int cancel, int top, int left, View.OnClickListener lis) {
		// The latest Context is kept, so a call with a different Context dismisses and discards
		// the cached dialog.
		if (context == null)
		{
			context = ctx;
		}
		else
		{
			if (context != ctx)
			{
				if (instance != null && instance.isShowing())
				{
					try
					{
						instance.dismiss();
					}
					catch (IllegalArgumentException e)
					{
						// The old window is already gone.
					}
				}
				instance = null;
				context = ctx;
			}
		}
		// On reuse, top and left are ignored, and the window keeps the position set when the
		// dialog was first built.
		if (instance != null)
		{
			TextView tvMsg = (TextView)instance.findViewById(R.loadCancel.tvloading);
			final Button btnCancel = (Button)instance.findViewById(R.loadCancel.btnCancel);
			btnCancel.setText(cancel);
			btnCancel.setOnClickListener(lis);
			tvMsg.setText(message);
			AndroidUtil.setArialBold(ctx,btnCancel);
			AndroidUtil.setArialBold(ctx,tvMsg);
			return instance;		}
		else
		{
			instance = new LoadingCancelbleDialog(ctx, R.style.BackgroundProgressDialog);
			instance.setContentView(R.layout.loading_cancelble_dialog);
			WindowManager.LayoutParams wlp = instance.getWindow().getAttributes();
			wlp.gravity = Gravity.CENTER;
			// With CENTER gravity, x and y shift the window away from the center.
			wlp.x = left;
			wlp.y = top;
			TextView tvMsg = (TextView)instance.findViewById(R.loadCancel.tvloading);
			final Button   btnCancel = (Button)instance.findViewById(R.loadCancel.btnCancel);
			btnCancel.setText(cancel);
			btnCancel.setOnClickListener(lis);
			tvMsg.setText(message);
			AndroidUtil.setArial(context,tvMsg);
			AndroidUtil.setArial(ctx,btnCancel);

			instance.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface
											 dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			return instance;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
	}

	/**
	 * Acts on the static instance rather than on this. A null message hides the label, and a later
	 * non-null message sets the text without changing its visibility.
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView)instance.findViewById(R.loadCancel.tvloading);
		if (tvMsg != null) {
			if (strMessage == null) {
				tvMsg.setVisibility(View.GONE);
			} else {
				tvMsg.setText(strMessage);
			}
		}
	}

	/**
	 * The Integer unboxes to TextView.setText(int), so it is read as a string resource id.
	 */
	public void setMessage(Integer strMessage) {
		TextView tvMsg = (TextView)instance.findViewById(R.loadCancel.tvloading);
		if (tvMsg != null) {
			if (strMessage == null) {
				tvMsg.setVisibility(View.GONE);
			} else {
				tvMsg.setText(strMessage);
			}
		}
	}

}
