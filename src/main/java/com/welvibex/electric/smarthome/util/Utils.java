package com.welvibex.electric.smarthome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.jalrator.common.dialog.DialogClickIf;
import com.jalrator.common.util.AndroidUtil;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.cache.DeviceInfoCache;
import com.welvibex.electric.smarthome.scene.LibraryIconView;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.electric.smarthome.zones.NotificationRecevier;
import com.welvibex.smarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen kind, message dialogs, notices, the picture chooser and small conversions.
 */
public class Utils {
	private static final Logger logger = LoggerFactory.getLogger(Utils.class);

	/** Channel of the notices (Android 8 and later). */
	private static final String NOTICE_CHANNEL = "notice";

	/** Picture chooser open on a phone (library icons, gallery, camera). */
	public static AlertDialog imgLibdDialog;
	/** Picture chooser open on a pad. */
	public static AlertDialog jumpChoiceLibrary;
	/** Ids of the notices shown, so the home screen can cancel them. */
	public static List<Integer> noticeIdArray = new ArrayList<Integer>();

	private static String errMsg() {
		return new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
	}

	/**
	 * True on a tablet: a screen whose smallest width is at least 600 dp.
	 */
	public static boolean isPad(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** Shows the message msgId with one OK button. */
	public static void showAlertDialog(int msgId, Context context) {
		showAlertDialog(msgId, context, null);
	}

	/**
	 * Shows the message msgId with one OK button; OK closes it and then runs clickIf when given.
	 * Nothing is shown over an activity that is finishing.
	 */
	public static void showAlertDialog(int msgId, Context context, final DialogClickIf clickIf) {
		try {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			final AlertDialog dialog = new AlertDialog.Builder(context).show();
			View view = LayoutInflater.from(context).inflate(R.layout.logout_layout, null);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			if (isPad(context)) {
				View llLog = view.findViewById(R.log.llLog);
				if (llLog != null) {
					llLog.setLayoutParams(new LinearLayout.LayoutParams(
							AndroidUtil.dip2px(context, 350), LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			TextView tvMsg = (TextView) view.findViewById(R.log.tvMsg);
			ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view.findViewById(R.lg.btnOk);
			ButtonWithCoverLable btnCancel = (ButtonWithCoverLable) view.findViewById(R.lg.btnCancel);
			AndroidUtil.setArialUniCode(context, tvMsg);
			AndroidUtil.setArialBold(context, btnOk.getTxtBtn());
			tvMsg.setText(msgId);
			btnOk.setBtnText(R.string.ok);
			if (btnCancel != null) {
				btnCancel.setVisibility(View.GONE);
			}
			btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					try {
						dialog.dismiss();
						if (clickIf != null) {
							clickIf.onClick();
						}
					} catch (Exception e) {
						logger.error(errMsg(), e);
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/** Tells the user msgId in a message dialog (see showAlertDialog). */
	public static void getAlertMessage(Context context, int msgId) {
		showAlertDialog(msgId, context);
	}

	/** The number in str, or -1 when str is empty or not a whole number. */
	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** The text of column field in the cursor's current row. */
	public static String getCurField(Cursor cur, String field) {
		return cur.getString(cur.getColumnIndex(field));
	}

	/**
	 * Posts notice noticeId (icon, text) and remembers its id in noticeIdArray. Tapping it
	 * goes through NotificationRecevier, with the extra "activity" naming the home screen of this
	 * device kind ("SmartHomePadActivity" or "SmartHomePhoneActivity"). The notice and its channel
	 * are titled with the app's name: the title SeActivityUtil passes is the end of the text's
	 * sentence (R.string.lowBattery), no title on its own.
	 */
	public static void showNotice(Context ctx, int noticeId, int iconId, String title, String text) {
		try {
			String appName = ctx.getString(R.string.app_name);
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(ctx, NotificationRecevier.class);
			intent.putExtra("activity", isPad(ctx) ? "SmartHomePadActivity" : "SmartHomePhoneActivity");
			PendingIntent pi = PendingIntent.getBroadcast(ctx, noticeId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL, appName,
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(ctx, NOTICE_CHANNEL);
			} else {
				builder = new Notification.Builder(ctx);
			}
			builder.setSmallIcon(iconId).setContentTitle(appName).setContentText(text).setTicker(text)
					.setAutoCancel(true).setContentIntent(pi);
			nm.notify(noticeId, builder.build());
			if (!noticeIdArray.contains(noticeId)) {
				noticeIdArray.add(noticeId);
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/**
	 * Picture chooser on a pad, for a Room, AppScene or Device (obj) shown by parentView: the
	 * library icons (LibraryIconView), a gallery and a camera button. A picture from the gallery
	 * or camera comes back to the activity as request SHConstants.PICK_ALBUM or PICK_CAMERA.
	 */
	public static void choosePicForPad(Context context, Object obj, View parentView) {
		jumpChoiceLibrary = showPicChooser(context, obj, parentView, null);
	}

	/**
	 * Picture chooser on a phone, for a Room, AppScene or Device (obj) whose picture is view; as
	 * choosePicForPad.
	 */
	public static void choosePicForPhone(Context context, Object obj, View view) {
		imgLibdDialog = showPicChooser(context, obj, null, view);
	}

	private static AlertDialog showPicChooser(final Context context, Object obj, View parentView,
			View tView) {
		try {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			ImageButton btnAlbum = new ImageButton(context);
			btnAlbum.setImageResource(android.R.drawable.ic_menu_gallery);
			ImageButton btnCamera = new ImageButton(context);
			btnCamera.setImageResource(android.R.drawable.ic_menu_camera);
			buttons.addView(btnAlbum);
			buttons.addView(btnCamera);
			content.addView(buttons);
			content.addView(new LibraryIconView(context, null, obj, parentView, tView));

			final AlertDialog dialog = new AlertDialog.Builder(context).show();
			dialog.setContentView(content);
			dialog.setCanceledOnTouchOutside(true);
			btnAlbum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						((Activity) context).startActivityForResult(intent, SHConstants.PICK_ALBUM);
					} catch (Exception e) {
						logger.error(errMsg(), e);
						e.printStackTrace();
					}
				}
			});
			btnCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						// the home activity reads the shot from ULTI/temp.png on external storage
						File dir = new File(Environment.getExternalStorageDirectory(), "ULTI");
						dir.mkdirs();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.png")));
						((Activity) context).startActivityForResult(intent, SHConstants.PICK_CAMERA);
					} catch (Exception e) {
						logger.error(errMsg(), e);
						e.printStackTrace();
					}
				}
			});
			return dialog;
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Ends the expanded state of a device row that its list has just collapsed: once the
	 * collapse animation (duration ms) is over, the row's detail and error areas are hidden.
	 */
	public static void allCollapse(DeviceInfoCache holder, View itemView, int duration,
			final Context context) {
		final DeviceLinearLayout dlayout = holder.getBlayout();
		if (dlayout == null) {
			return;
		}
		AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
			@Override
			public void setOnTimerListener(boolean msg) {
				if (dlayout.llDetail != null && dlayout.llDetail.getVisibility() == View.VISIBLE) {
					dlayout.llDetail.setVisibility(View.GONE);
					AnimUtil.hiddenView(context, dlayout.llDetail);
				}
				if (dlayout.llDeviceError != null && dlayout.llDeviceError.getVisibility() == View.VISIBLE) {
					dlayout.llDeviceError.setVisibility(View.GONE);
					AnimUtil.hiddenView(context, dlayout.llDeviceError);
				}
			}
		}, duration);
	}
}
