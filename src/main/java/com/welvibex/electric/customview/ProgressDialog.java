/*
 * Keeps one static progress dialog with a bar and a percentage label. showProgress creates the
 * dialog for a context along with a Handler, then posts message 0, which inflates the layout and
 * shows the dialog. setProgress stores the level and posts message 1, which updates the bar and
 * label. All view work runs in handleMessage on the handler's thread. showProgress must be called
 * before setProgress or dissmiss, since it creates the handler and the dialog. level is never
 * reset here, so a new dialog starts from the last value.
 */
package com.welvibex.electric.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.util.Utils;

import java.util.Date;

/** 
 * @ClassName: ProgressDialog 
 * @Description: 		读写 进度进度   Dialog
 */
public class ProgressDialog extends Dialog{

	private final static Logger logger = LoggerFactory.getLogger(ProgressDialog.class);
	// 进度条
	private static ProgressBar pgload;
	// 进度条上面的数字显示
	private static TextView tvPro;
	// 百分比
	private static int level = 0;
	// 加载视图
	private static View loadview;
	// Dialog实体
	private static ProgressDialog instance;
	// 消息机制
	private static Handler handler;
	// 当前Dialog和handler所属的context
	private static Context lastContext;



	protected ProgressDialog(Context context) {
		super(context);
	}



	@Override
	public boolean isShowing() {
		
		// Reports false while no dialog has been created.
		return instance==null?false:super.isShowing();
		
	}
	
	/**
	 * 释放实体
	 */
	public static void dissmiss(){
		
		// Needs a prior showProgress, which creates instance.
		instance.dismiss();
		
	}

	/**
	 * 初始化view
	 * @param context
	 */
	public static void showProgress(final Context context) {

		try {
			// A different context gets a new dialog, and the handler is cleared so the next one
			// captures the new context for inflating.
			if (instance == null || lastContext != context) {
				// 创建Dialog实体
				instance = new ProgressDialog(context);
				handler = null;
				lastContext = context;
			}
			// Handler() binds to the calling thread's Looper, so a call that creates it must come from a
			// thread that has one.
			if (handler == null) {
				// 实例化消息处理器  handler
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// 判断消息机制的标志位
						if (msg.what == 0) {
							// 初始化对话框内容
							loadview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.loading_dialog, null);
							instance.setContentView(loadview);
							pgload = (ProgressBar) loadview.findViewById(com.welvibex.smarthome.R.load.pgLoad);
							tvPro = (TextView) loadview.findViewById(com.welvibex.smarthome.R.load.tvProgress);
							instance.show();
						} else if (msg.what == 1) {
							// 修改进度值
							pgload.setProgress(level);
							// A level of 42 is shown as "42%".
							tvPro.setText(new StringBuilder(String.valueOf(level+"")).append("%").toString());
						}
					}

				};
			}
			// 发送消息
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		} catch (Exception e) {

			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}



	/**
	 * 设置level值
	 * @param _level
	 */
	public static void setProgress(int _level) {

		// Sets an absolute value, replacing any earlier level.
		level = _level;
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}



	/**
	 * 设置level值
	 * @param _level
	 */
	public static void setProgress(String _level) {
		// Adds to the current level: a level of 30 plus "15" gives 45.
		level += Utils.strToInt(_level);
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

}
