/*
 * Gives an activity shared helpers: a single loading dialog and a cancelable one, Enter-key
 * handling for edit texts, removal of scheduled socket runnables, and a network check.
 * callbackListener passes each network result to the owning activity and then hides the loading
 * dialog. socketHandlerList and socketRunnableList are public parallel lists that callers fill and
 * closeSocketService empties.
 */
package com.jalrator.nw.async.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrator.common.view.LoadingCancelbleDialog;
import com.jalrator.common.view.LoadingDialog;
import com.jalrator.nw.async.bean.NetBaseBean;
import com.jalrator.nw.async.bean.NetErrorBean;
import com.jalrator.nw.async.service.NwCallbackListener;

import java.util.ArrayList;

public class ActivityKit {

	ActivityIF baseActivity;
	String hostName;

	/**
	 * The target is cast to Activity when dialogs are built, so it must be an Activity;
	 * BaseActivity passes itself.
	 */
	public ActivityKit(ActivityIF targetActivity) {
		this.baseActivity = targetActivity;
	}

	public final void showProgress(DialogInterface.OnKeyListener lis) {
		showProgress(null, null, 0, 0, lis);
	}

	public final void showProgress(Integer titleResID, Integer messageResID) {
		showProgress(titleResID, messageResID, 0, 0);
	}

	public final void showProgress(Integer titleResID, Integer messageResID,
			int width, int heigth) {
		showProgress(titleResID, messageResID, width, heigth, null);
	}

	/**
	 * A dialog is created only when none exists or the current one is hidden, and setup runs only
	 * when it is not visible, so a call while one is showing changes neither title nor message.
	 * Any exception, including a null instance after create, is caught and printed, so failures
	 * are silent.
	 */
	public final void showProgress(Integer titleResID, Integer messageResID,
			int width, int heigth, DialogInterface.OnKeyListener lis) {
		try {
			if (LoadingDialog.getInstance() == null
					|| !LoadingDialog.getInstance().isShowing()) {
				LoadingDialog.create((Activity) baseActivity, messageResID, width,
						heigth, lis);
			}
			if (!LoadingDialog.getInstance().isShowing()) {
				// Back does not close it; it closes through dismissLoadingDialog, for example when
				// callbackListener gets a result.
				LoadingDialog.getInstance().setCancelable(false);
				if (titleResID!=null) {
					LoadingDialog.getInstance().setTitle(titleResID);
				}
				LoadingDialog.getInstance().setMessage(messageResID);
				LoadingDialog.getInstance().setOnCancelListener(
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
							}
						});
				LoadingDialog.getInstance().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 标准loading
	 * 只显示几个秒后自动消失
	 */
	public final void showProgress(Integer titleResID, Integer messageResID,
			int width, int heigth, DialogInterface.OnKeyListener lis,
			int autoCloseTime) {
		// Same flow as the five-argument version, except that autoCloseTime goes to create, which
		// runs only when no dialog is showing, so a visible dialog keeps its earlier timing.
		try {
			if (LoadingDialog.getInstance() == null
					|| !LoadingDialog.getInstance().isShowing()) {
				LoadingDialog.create((Activity) baseActivity, messageResID, width,
						heigth, lis, autoCloseTime);
			}
			if (!LoadingDialog.getInstance().isShowing()) {
				LoadingDialog.getInstance().setCancelable(false);
				if (titleResID!=null) {
					LoadingDialog.getInstance().setTitle(titleResID);
				}
				LoadingDialog.getInstance().setMessage(messageResID);
				LoadingDialog.getInstance().setOnCancelListener(
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
							}
						});
				LoadingDialog.getInstance().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showProgress, create runs on every call, even while the dialog is visible; setup
	 * still runs only when it is hidden. Width and height are always 0.
	 */
	public final void showCancelbleProgress(Integer messageResID,
			Integer cancelResID, View.OnClickListener lis) {
		try {
			LoadingCancelbleDialog.create((Activity) baseActivity,
					messageResID, cancelResID, 0, 0, lis);
			if (!LoadingCancelbleDialog.getInstance().isShowing()) {
				LoadingCancelbleDialog.getInstance().setCancelable(false);
				LoadingCancelbleDialog.getInstance().setMessage(messageResID);
				LoadingCancelbleDialog.getInstance().setOnCancelListener(
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
							}
						});
				LoadingCancelbleDialog.getInstance().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both dismiss methods do nothing when no dialog exists or it is already hidden.
	 */
	public final void dismissCancelbleProgress() {
		if (LoadingCancelbleDialog.getInstance() != null
				&& LoadingCancelbleDialog.getInstance().isShowing()) {
			LoadingCancelbleDialog.getInstance().dismiss();
		}
	}

	public final void dismissLoadingDialog() {
		if (LoadingDialog.getInstance() != null
				&& LoadingDialog.getInstance().isShowing()) {
			LoadingDialog.getInstance().dismiss();
		}
	}

	private boolean canBackgroundRequest = false;
	private boolean hasRequest = false;

	public boolean isCanBackgroundRequest() {
		return canBackgroundRequest;
	}

	public void setCanBackgroundRequest(boolean canBackgroundRequest) {
		this.canBackgroundRequest = canBackgroundRequest;
	}

	public boolean isHasRequest() {
		return hasRequest;
	}

	public void setHasRequest(boolean hasRequest) {
		this.hasRequest = hasRequest;
	}

	/**
	 * Entry i of each list belongs together; callers must add to both at once, since
	 * closeSocketService reads them by the same index.
	 */
	public ArrayList<Handler> socketHandlerList = new ArrayList<Handler>();
	public ArrayList<Runnable> socketRunnableList = new ArrayList<Runnable>();

	/**
	 * Each callback reaches the activity before the loading dialog is hidden, so the activity's
	 * handler runs while it is still visible. The cancelable dialog is not dismissed here.
	 */
	public final NwCallbackListener callbackListener = new NwCallbackListener() {

		@Override
		public final void callBackError(NetErrorBean netErrorBean) {
			baseActivity.requestCallBackError(netErrorBean);
			dismissLoadingDialog();
		}

		@Override
		public final void callBack(NetBaseBean netBaseBean) {
			baseActivity.requestCallBack(netBaseBean);
			dismissLoadingDialog();
		}

		@Override
		public final void callBackCancel(NetBaseBean netBaseBean) {
			baseActivity.requestCallBackCancel(netBaseBean);
			dismissLoadingDialog();
		}
	};

	public static void onKeyEnterAction(View v) {
	}

	/**
	 * 给edittext添加enter的监听事件
	 */
	public static void setEnterActionListener(final BaseActivity context,
			int... etIds) {
		// An id with no view gives a null entry, which the other overload skips; a view of another
		// type throws ClassCastException.
		EditText[] editTexts = new EditText[etIds.length];
		int index = 0;
		for (int id : etIds) {
			EditText editText = (EditText) context.findViewById(id);
			editTexts[index++] = editText;
		}
		setEnterActionListener(context, editTexts);
	}

	/**
	 * 给edittext添加enter的监听事件
	 */
	public static void setEnterActionListener(final BaseActivity context,
			EditText... editTexts) {
		TextView.OnEditorActionListener enterLis = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only Done is handled; returning false leaves the event to the default editor
				// handling as well.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.toggleSoftInput(
								InputMethodManager.SHOW_IMPLICIT,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					onKeyEnterAction(v);
				}
				return false;
			}
		};
		for (EditText et : editTexts) {
			if (et != null) {
				// Forcing IME_ACTION_DONE makes the action key send Done, which the shared
				// listener checks for.
				et.setImeOptions(EditorInfo.IME_ACTION_DONE);
				et.setOnEditorActionListener(enterLis);
			}

		}
	}

	public void closeSocketClient(String action) {
	}

	/**
	 * Removes every pending socket runnable from its handler.
	 */
	public final void closeSocketService() {
		// Walking from the end lets remove(i) drop entries without shifting unvisited ones. A
		// runnable list shorter than the handler list throws IndexOutOfBoundsException.
		for (int i = socketHandlerList.size() - 1; i >= 0; i--) {
			Handler handler = socketHandlerList.get(i);
			Runnable run = socketRunnableList.get(i);
			handler.removeCallbacks(run);
			socketHandlerList.remove(i);
			socketRunnableList.remove(i);
		}
	}

	/**
	 * remove所有
	 */
	public final void clearAllRequest(){
		closeSocketService();
	}

	/**
	 * 检查手机网络是否可用
	 */
	public final boolean isNetworkAvailable() {
		// True as soon as any network reports CONNECTED; a missing manager, null array or no
		// connected entry gives false.
		ConnectivityManager connectivity = (ConnectivityManager) baseActivity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
