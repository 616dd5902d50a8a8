package com.jalrator.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class AndroidUtil {

	/**
	 * Font files under assets. Each is loaded once and shared.
	 */
	private static final String FONT_ARIAL = "fonts/arial.ttf";
	private static final String FONT_ARIAL_BOLD = "fonts/arial_bold.ttf";
	private static final String FONT_ARIAL_UNICODE = "fonts/arial_unicode.ttf";
	private static final String FONT_ARIAL_ROUNDED_MT_BOLD = "fonts/arial_rounded_mt_bold.ttf";

	/**
	 * File in the app's files directory that keeps this installation's device id.
	 */
	private static final String INSTALLATION = "INSTALLATION";

	/**
	 * Side, in dip, of an image view showing a bitmap (see setSizeOfView).
	 */
	private static final int BITMAP_SIZE_DIP = 48;

	private static Typeface arial;
	private static Typeface arialBold;
	private static Typeface arialUniCode;
	private static Typeface arialRoundedMtBold;
	private static String sID = null;

	private AndroidUtil() {
	}

	/**
	 * dip to pixels on this device's screen, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The row of a list at an adapter position: the one on screen, counted from the first visible
	 * row, or else a detached row built by the adapter, so its tag holder can still be read and
	 * written.
	 */
	public static View getRowView(ListView listView, int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (row == null) {
			row = listView.getAdapter().getView(position, null, null);
		}
		return row;
	}

	/**
	 * The id of this installation: made once as a random UUID, kept in the file INSTALLATION and
	 * read back from it afterwards, so it stays the same until the app's data is cleared.
	 */
	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				FileInputStream in = new FileInputStream(installation);
				byte[] bytes = new byte[(int) installation.length()];
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				in.close();
				sID = new String(bytes, 0, read, "UTF-8");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	/**
	 * True when the active network is a connected mobile or Wi-Fi network.
	 */
	public static boolean isMobileOrWifiOpen(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * This app's package info (versionName, packageName, ...), or null if the package manager
	 * does not know it.
	 */
	public static PackageInfo getAppInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setArial(Context context, View view) {
		if (arial == null) {
			arial = Typeface.createFromAsset(context.getAssets(), FONT_ARIAL);
		}
		setTypeface(view, arial);
	}

	public static void setArialBold(Context context, View view) {
		if (arialBold == null) {
			arialBold = Typeface.createFromAsset(context.getAssets(), FONT_ARIAL_BOLD);
		}
		setTypeface(view, arialBold);
	}

	public static void setArialUniCode(Context context, View view) {
		if (arialUniCode == null) {
			arialUniCode = Typeface.createFromAsset(context.getAssets(), FONT_ARIAL_UNICODE);
		}
		setTypeface(view, arialUniCode);
	}

	public static void setArialRoundedMtBold(Context context, View view) {
		if (arialRoundedMtBold == null) {
			arialRoundedMtBold = Typeface.createFromAsset(context.getAssets(),
					FONT_ARIAL_ROUNDED_MT_BOLD);
		}
		setTypeface(view, arialRoundedMtBold);
	}

	/**
	 * A TextView (or Button) gets the typeface; a layout passes it on to every text view inside
	 * it, so a compound button such as ButtonWithCoverLable gets it on its label. Null is
	 * ignored.
	 */
	private static void setTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTypeface(group.getChildAt(i), typeface);
			}
		}
	}

	/**
	 * Draws the text of a TextView in bold by thickening its strokes, whatever its typeface.
	 */
	public static void setWordBold(View view) {
		if (view instanceof TextView) {
			((TextView) view).getPaint().setFakeBoldText(true);
			view.invalidate();
		}
	}

	/**
	 * Text that reaches the right end of the view fades out there: the last fadeLength dip of the
	 * text area go from startColor to endColor, and text left of that is drawn in startColor.
	 * The fade follows the view's width whenever it is laid out again.
	 */
	public static void setFadeoutTextView(final TextView tv, final int fadeLength,
			final int startColor, final int endColor) {
		tv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				applyFadeout(tv, fadeLength, startColor, endColor);
			}
		});
		applyFadeout(tv, fadeLength, startColor, endColor);
	}

	private static void applyFadeout(TextView tv, int fadeLength, int startColor, int endColor) {
		// The text is drawn from the left compound padding, so the shader works in that space.
		int textWidth = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
		if (textWidth <= 0) {
			return;
		}
		int fadeStart = Math.max(0, textWidth - dip2px(tv.getContext(), fadeLength));
		tv.getPaint().setShader(new LinearGradient(fadeStart, 0, textWidth, 0,
				startColor, endColor, Shader.TileMode.CLAMP));
		tv.invalidate();
	}

	/**
	 * Sizes an image view for what it is about to show: a bitmap (a user's picture, of any size)
	 * is fitted into a square of BITMAP_SIZE_DIP; a drawable resource keeps its own size.
	 */
	public static void setSizeOfView(Context context, ImageView view, boolean isBitmap) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int size = isBitmap ? dip2px(context, BITMAP_SIZE_DIP) : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(size, size);
		} else {
			lp.width = size;
			lp.height = size;
		}
		view.setLayoutParams(lp);
		if (isBitmap) {
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}
}
