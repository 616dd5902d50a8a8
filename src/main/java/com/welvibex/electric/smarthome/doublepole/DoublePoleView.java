/*
 * Shows one double-pole switch device as a row with a power button, a waiting indicator, a detail
 * panel and an error panel, and sends on/off requests through RpcCommand. The constructor inflates
 * either a full layout or a compact one, and initView fills the labels, wires the button and
 * applies any cached status. getDPStatus and showFlcenter ask the device for its state, and each
 * reply goes through showError for the panels and updateDP for the icon. The img field holds the
 * icon currently shown and decides which state a tap requests. The device must be set on the
 * superclass before any request or reply method is called.
 */
package com.welvibex.electric.smarthome.doublepole;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.customview.WattingView;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

public class DoublePoleView extends DeviceLinearLayout{

	private static final Logger logger = LoggerFactory.getLogger(DoublePoleView.class);

	private ButtonWithCoverLable btnDp;
	private TextView tvErrMsg;

	/**
	 * Drawable id of the icon now shown; it stays 0 until a status arrives, so a tap before then
	 * requests state 1.
	 */
	private int img;
	/** 上下文 */
	private Context context;
	/** 布局view标志 */
	private boolean layoutflag;

	private TextView tvName;
	private TextView tvLocation;

	/**
	 * A detached placeholder until setParentView replaces it, so the setTag calls in showError
	 * always have a target.
	 */
	private View parentview;

	private TextView tvOnOff;
	private LinearLayout llinfo;

	public DoublePoleView(Context context, boolean layoutflag) {
		this(context, null, layoutflag);
		this.layoutflag = layoutflag;
	}

	public DoublePoleView(Context context) {
		// With no flag given, the full layout with name, location and on/off info is used.
		this(context, null, true);
	}

	public DoublePoleView(Context context, AttributeSet attrs, boolean layoutflag) {
		super(context, attrs);

		// If any step fails, the exception is logged with the date and the OS release and SDK
		// level, and every field after the failing step stays unassigned.
		try {

			this.context = context;
			this.layoutflag = layoutflag;

			//判断布局view
			if (layoutflag) {
				LayoutInflater.from(context).inflate(R.layout.double_pole_view, this, true);

				deviceImg = (ButtonWithCoverLable) findViewById(R.dp.imgDp);
				llinfo = (LinearLayout) findViewById(R.id.llInfo);
				tvName = (TextView) findViewById(R.dp.tvName);
				tvLocation = (TextView) findViewById(R.dp.tvLocation);
				tvOnOff = (TextView) findViewById(R.id.tvOnOff);
				TextView tvOnOffTitle = (TextView) findViewById(R.id.tvOnOffTitle);
				AndroidUtil.setArialUniCode(context, tvOnOff);
				AndroidUtil.setArialUniCode(context, tvOnOffTitle);
				choosePic(deviceImg, context);
			} else {
				LayoutInflater.from(context).inflate(R.layout.double_pole_view_r, this, true);
				// The compact layout sets showflg at once, so showError reacts to replies before
				// any status request is made.
				showflg = true;
			}
			// These views exist in both layouts, so they are looked up after whichever layout was
			// inflated.
			btnDp = (ButtonWithCoverLable) findViewById(R.dp.btnDP);
			btnDp.setBtnPadding(0);
			llDetail = (LinearLayout) findViewById(R.dp.lldetail);
			pgwatting = (WattingView) findViewById(R.dp.pgwatting);

			tvErrMsg = (TextView) findViewById(R.device.tvErrMsg);
			llDeviceError = (LinearLayout) findViewById(R.device.llDeviceError);

			tvload = (TextView) findViewById(R.id.tvload);
			AndroidUtil.setArialUniCode(context, tvload);
			tvload.setVisibility(View.GONE);

			// The click flag is later set on this placeholder until a real parent view is
			// supplied.
			parentview = new View(context);

		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	/**
	 * 加载View
	 * @param device 设备
	 */
	public void initView(Device device, DeviceListView.DeviceItemStatusDto status){

		try {
			// The labels are set only for the full layout, because in the compact one those
			// TextViews were never assigned.
			if (layoutflag) {
				setDeviceImg(context, device);
				tvName.setText(device.getName());
				tvLocation.setText(device.getRoomName());
			}

			btnDp.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					// Taps are ignored while the waiting view is visible, so only one toggle is in
					// flight. The target is 0 when the icon shows power_on and 1 otherwise.
					if (pgwatting.getVisibility() != View.VISIBLE) {
						pgwatting.setVisibility(View.VISIBLE);
						RpcCommand.getInstance().setOnOffTog(getDevice().getIntAddr(),
								getDevice().getIntEp(), 2, img == R.drawable.power_on ? 0 : 1, false);
					}
				}
			});

			// A null status leaves only the labels and the click listener set.
			if (status != null) {
				// A "result" status shows the details and then falls through to set the icon. Any
				// other unknown status also reaches the icon step, with panel visibility left
				// unchanged.
				if ("result".equals(status.getStatus())) {
					pgwatting.setVisibility(View.GONE);
					llDetail.setVisibility(View.VISIBLE);
				} else if ("error".equals(status.getStatus())) {
					pgwatting.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.VISIBLE);
					tvErrMsg.setText(BaseApp.getRetCodeString(status.getRetcode()));
					llDetail.setVisibility(View.GONE);
					// An error or loading status returns before the icon step, so img keeps its
					// previous value.
					return;
				} else if ("loading".equals(status.getStatus())) {
					pgwatting.setVisibility(View.VISIBLE);
					llDetail.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.GONE);
					return;
				}

				if (status.isOnOff()) {
					img = R.drawable.power_on;
				} else {
					img = R.drawable.power_off;
				}
				btnDp.setImage(img);
			}

		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	public void initView(Device device) {
		initView(device, null);
	}

	public void showStatus(boolean flg) {
		// Nothing happens when flg is false.
		if (!flg) {
			return;
		}
		try {
			// The scene on-state takes precedence over the trigger on-state. Each is compared with
			// the string "true", so any other non-null value shows off, and when both are null
			// llinfo is left as it was.
			if (this.device.getOnScnIsOn() != null) {
				llinfo.setVisibility(View.VISIBLE);
				if ("true".equals(this.device.getOnScnIsOn())) {
					tvOnOff.setText(R.string.on);
				} else {
					tvOnOff.setText(R.string.off);
				}
			} else if (this.device.getTrigScnIsOn() != null) {
				llinfo.setVisibility(View.VISIBLE);
				if ("true".equals(this.device.getTrigScnIsOn())) {
					tvOnOff.setText(R.string.on);
				} else {
					tvOnOff.setText(R.string.off);
				}
			}
		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	/**
	 * 设置父视图
	 * @param parentview 父视图
	 */
	public void setParentView(View parentview) {
		this.parentview = parentview;
	}

	/**
	 * 显示错误信息
	 * @param value 返回结果
	 * @return 是否成功的情况下true
	 */
	public boolean showError(Object value) {

		// The result is true only when showflg is set, the reply has not timed out and its code is
		// 0.
		boolean flg = false;

		try {

			// While showflg is false, replies are ignored and false is returned.
			if (showflg) {

				// The code is stored in the superclass field before the branches below read it.
				retCode = SwitchUtil.getRectCode(value);

				//隐藏等待的view
				pgwatting.setVisibility(View.GONE);

				//命令超时
				if (SwitchUtil.getTimeOut(value)) {

					//修改点击标志
					parentview.setTag(R.id.clickFlag, 0);

					// An error panel that is already visible keeps its current text and is not
					// animated again.
					if (llDeviceError.getVisibility() != View.VISIBLE) {

						//显示返回失败的信息
						tvErrMsg.setText(R.string.request_timeout);

						// With the detail panel hidden, the error panel is animated in. With it
						// visible, animHidden swaps the error panel in for the details.
						if (llDetail.getVisibility() != View.VISIBLE) {
							AnimUtil.animOut(context, llDeviceError);
						} else {
							//显示错误信息
							llDeviceError.setVisibility(View.VISIBLE);
							//隐藏详细信息
							AnimUtil.animHidden(context, llDeviceError, this.llDetail);
						}
					}
				//返回码为-4
				} else if (retCode == -4) {

					//修改点击标志
					parentview.setTag(R.id.clickFlag, 0);

					// Code -4 animates the error panel in without touching the detail panel.
					if (llDeviceError.getVisibility() != View.VISIBLE) {

						//显示返回失败的信息
						tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
						AnimUtil.animOut(context, llDeviceError);
					}
				//命令执行成功
				} else if (retCode == 0) {

					//修改点击标志
					parentview.setTag(R.id.clickFlag, 0);

					// On success the error panel is hidden first, then the detail panel animates
					// in, but only if it was not already showing.
					if (llDetail.getVisibility() != View.VISIBLE) {
						if (llDeviceError.getVisibility() == View.VISIBLE) {
							llDeviceError.setVisibility(View.GONE);
							AnimUtil.hiddenView(context, llDeviceError);
						}
						AnimUtil.animOut(context, llDetail);
					}

					flg = true;

				//命令执行失败
				} else {

					//修改点击标志
					parentview.setTag(R.id.clickFlag, 0);

					if (llDeviceError.getVisibility() != View.VISIBLE) {

						//显示返回失败的信息
						tvErrMsg.setText(BaseApp.getRetCodeString(retCode));

						if (llDetail.getVisibility() != View.VISIBLE) {
							AnimUtil.animOut(context, llDeviceError);
						} else {
							//显示错误信息并隐藏详细信息
							AnimUtil.animHidden(context, llDeviceError, this.llDetail);
						}
					}
				}
			}
		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}

		return flg;
	}

	/**
	 * 获取设备的当前状态
	 */
	public void getDPStatus() {

		try {

			// Setting showflg makes showError process the reply to the request sent below.
			showflg = true;

			// An error on screen is cleared and the state requested again, and a hidden detail
			// panel also triggers a request. When the details are already showing, nothing is
			// sent.
			if (llDeviceError.getVisibility() == View.VISIBLE) {
				pgwatting.setVisibility(View.VISIBLE);

				llDeviceError.setVisibility(View.GONE);
				AnimUtil.hiddenView(context, llDeviceError);

				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);

			} else if (llDetail.getVisibility() != View.VISIBLE) {

				pgwatting.setVisibility(View.VISIBLE);

				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			}

		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏flcenter
	 */
	public void hiddenFlcenter() {

		try {

			// Each panel is set to GONE and also passed to AnimUtil.hiddenView.
			llDetail.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDetail);

			llDeviceError.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDeviceError);
		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	/**
	 * 显示flcenter并获取开关状态
	 */
	public void showFlcenter() {

		try {
			showflg = true;

			// Unlike getDPStatus, the request is sent whatever the panels show, and the waiting
			// view is not turned on.
			RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
		} catch (Exception e) {
			String errMsg = new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT;
			logger.error(errMsg, e);
			e.printStackTrace();
		}
	}

	/**
	 * 设置双极开关的开关状态
	 * @param value 双极开关的状态
	 */
	public void updateDP(Object value) {

		// Only ParamOnLevel and RepGetOnOff are handled, and any other value leaves the view
		// unchanged. Both branches update img, so the next tap requests the opposite state.
		if (value instanceof ParamOnLevel) {

			ParamOnLevel ret = (ParamOnLevel)value;

			if (ret.isOn()) {
				img = R.drawable.power_on;
			} else {
				img = R.drawable.power_off;
			}

			this.device.setOnOff(ret.isOn());
			//显示图片
			btnDp.setImage(img);

		} else if (value instanceof RepGetOnOff) {

			RepGetOnOff ret = (RepGetOnOff)value;

			// In this reply type the on-state is nested inside getResult.
			if (ret.getResult().isOn()) {
				img = R.drawable.power_on;
			} else {
				img = R.drawable.power_off;
			}

			this.device.setOnOff(ret.getResult().isOn());
			btnDp.setImage(img);
		}
	}
}
