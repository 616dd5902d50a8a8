/*
 * Keeps one lazily created waiting dialog built from the waiting_dialog layout. getInstance reuses
 * it until CloseWaitDialog dismisses it and clears the instance; the next getInstance call then
 * builds a new dialog with that caller's Context.
 */
package com.welvibex.electric.smarthome.base;

import android.content.Context;
import android.widget.TextView;

import com.welvibex.smarthome.R;

public class WaitingDialog {
	private CustomDialog waitdlg;
	private static WaitingDialog instance = null;

	/**
	 * The Context is used only when no instance exists; later callers get the dialog built with
	 * the earlier Context.
	 */
	public static WaitingDialog getInstance(Context ctx) {
		if (instance == null) {
			instance = new WaitingDialog(ctx);
		}
		return instance;
	}

	public WaitingDialog(Context ctx) {
		waitdlg = new CustomDialog(ctx, 280, 100, R.layout.waiting_dialog,
				R.style.Theme_dialog);
	}

	public void ChangeText(String text) {
		// Looks up wait_text inside the dialog's own layout on every call.
		TextView tx = (TextView) waitdlg.findViewById(R.id.wait_text);
		tx.setText(text);
	}

	public void ShowWaitDialog() {
		if (waitdlg != null) {
			waitdlg.show();
		}
	}

	public void CloseWaitDialog() {
		if (waitdlg != null) {
			waitdlg.dismiss();
			instance = null;
		}

	}
}
