/*
 * Shows one television device as a list item, with an image button, name and room labels, and an
 * expression row. initView fills the item from a Device. showTvControllPanel opens a
 * TvControllPanelView inside a dialog and keeps it in the home activity's list for as long as the
 * dialog lives. showStatus reveals the expression row with either the trigger or the on-scene
 * expression. Setup errors are logged with the time and Android version, then swallowed.
 */
package com.welvibex.electric.smarthome.television;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.util.Date;

public class TelevisionItemClickView extends DeviceLinearLayout {
	private static final Logger logger = LoggerFactory
			.getLogger(TelevisionItemClickView.class);
	boolean Binding;
	private TextView itemName;
	private TextView tvLocation;

	private LinearLayout llExpr;
	private TextView tvExpr;
	private TextView tvExprTitle;

	public TelevisionItemClickView(Context context) {
		this(context, null);
	}

	Context context;

	public TelevisionItemClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this view, so the
		// findViewById lookups below search this item.
		LayoutInflater.from(context).inflate(R.layout.show_tv_item_layout,
				this, true);
		this.context = context;
		// If any lookup or font call throws, the rest of this block is skipped and the remaining
		// fields stay null.
		try {
			deviceImg = (ButtonWithCoverLable) this
					.findViewById(R.item.itemImage);
			itemName = (TextView) this.findViewById(R.item.itemName);
			tvLocation = (TextView) this.findViewById(R.item.itemLocation);

			llExpr = (LinearLayout) this.findViewById(R.id.llExpr);
			tvExpr = (TextView) this.findViewById(R.id.tvExpr);
			tvExprTitle = (TextView) this.findViewById(R.id.tvExprTitle);

			AndroidUtil.setArial(context, tvExpr);
			AndroidUtil.setArial(context, tvExprTitle);

			choosePic(deviceImg, context);

			AndroidUtil.setArialBold(context, itemName);
			AndroidUtil.setArialUniCode(context, tvLocation);
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(String name) {
		itemName.setText(name);
	}

	public void initView(Device device) {
		try {
			this.itemName.setText(device.getName());
			this.tvLocation.setText(device.getRoomName());
			// Uses the context saved in the constructor, so the constructor must have run first.
			this.setDeviceImg(context, device);
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public void showTvControllPanel() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The cast needs the item to have been built with an Activity context; otherwise it
			// throws, the catch logs it and no dialog appears.
			final TvControllPanelView telView = new TvControllPanelView(
					(Activity) context, null, device, this);
			// The panel stays in the activity's list until the dialog is dismissed, which removes
			// it.
			SmartHomePadActivity.getInstance().getListview().add(telView);
			telView.setTag(device.getAddrEp());
			// The dialog is shown first, and only then is its content swapped for the panel.
			final AlertDialog jumpChoice = builder.show();
			jumpChoice.setContentView(telView);
			jumpChoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					SmartHomePadActivity.getInstance().getListview().remove(telView);
				}
			});

			// Every non-LinearLayout child of the panel's root closes the dialog
			LinearLayout layout = (LinearLayout) telView.getChildAt(0);
			// Only the direct children of the panel's root get this listener, so buttons nested
			// inside inner LinearLayouts keep the panel's own handling.
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (!(layout.getChildAt(i) instanceof LinearLayout)) {
					layout.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									telView.resetPannel();
									jumpChoice.dismiss();
									SmartHomePadActivity.getInstance().getListview().remove(telView);
								}
							});
				}
			}
			
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	
	/**
	 * Does nothing when showStatus is false. With isTrigger true, a null trigger expression
	 * becomes "", so the row is shown empty. With isTrigger false, a null on-scene expression
	 * leaves the row unchanged. Nothing here hides the row again.
	 */
	public void showStatus(boolean showStatus, boolean isTrigger) {
		if(showStatus) {
			String expr = device.getTrigScnExpr();
			if(!isTrigger) {
				expr = device.getOnScnExp();
			} else {
				if(expr == null) {
					expr = "";
				}
			}
			
			if(expr != null) {
				llExpr.setVisibility(View.VISIBLE);
				tvExpr.setText(expr);
			}
		}
	}
}
