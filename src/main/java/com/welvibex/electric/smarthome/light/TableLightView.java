/*
 * Renders one lamp device as a control card with a power button, a 0–100 brightness bar with a
 * percent label, and name and location text. Touches on the button and bar send on/off and level
 * RPC commands, then show the waiting indicator and disable the bar until a reply arrives. Replies
 * come back through updateLightView, which sets the icon and progress, and through showError,
 * which re-enables the bar and shows either the detail panel or an error or timeout panel. The
 * field img records whether the lamp is shown on or off, and level keeps the last brightness as a
 * percent so it can be restored when the lamp turns back on. Callers construct the view, call
 * initLightView to bind a device and its listeners, and then feed it replies.
 */
package com.welvibex.electric.smarthome.light;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

public class TableLightView extends DeviceLinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(TableLightView.class);
	
	private ButtonWithCoverLable btnLamp; // devicePic
	private SeekBar seekBar;
	/**
	 * Value sent by the lamp button: 0 to switch off, 1 to switch on. It is a field because the
	 * anonymous click listener assigns it.
	 */
	private int onoff;
	/**
	 * Last known brightness as a percent, converted from the device's 0–255 scale. For example,
	 * 128 becomes round(12800/255) = 50.
	 */
	int level;
	private TextView tvLevel, tvOnOff;
	/**
	 * Holds either power_on or power_off. Besides choosing the icon, it is the on/off state that
	 * setLightProgress and both listeners test. The constructor starts it at power_off.
	 */
	private int img;
	private LinearLayout llInfo, llLevel, llSwitch;
	private TextView tvLevelTitle, tvSwitchTitle;
	private TextView tvLocation; // tvzonename
	private TextView tvName; // tvdevicename
	private TextView tvErrMsg;
	private TextView lightProgress;
	/**
	 * Receives the clickFlag tag in showError. The constructor assigns a fresh View so those tag
	 * writes have a target before setParentView is called.
	 */
	private View parentview;
	boolean Binding;
	/**
	 * When false, initLightView leaves the location, name and device image untouched.
	 */
	private boolean layoutflag = true;
	Context context;

	public SeekBar getSeekBar() {
		return seekBar;
	}
	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}
	
	public TextView getTvName() {
		return tvName;
	}
	public void setTvName(String name) {
		this.tvName.setText(name);
	}
	
	public TextView getTvLocation() {
		return tvLocation;
	}
	public void setTvLocation(String location) {
		this.tvLocation.setText(location);
	}
	
	public TextView getLightProgress() {
		return lightProgress;
	}
	/**
	 * Shows a percent only when img is power_on, and always shows "0%" when off, whatever the
	 * progress. An on lamp never shows 0%: progress 0 is shown as "1%" and the bar is pushed to 1.
	 * That nested setProgress may re-enter through onProgressChanged, which then takes the
	 * progress > 0 branch.
	 */
	public void setLightProgress(int progress) {
		if (img == R.drawable.power_on){
			if (progress > 0){
				this.lightProgress.setText(progress + "%");
			}else{
				this.lightProgress.setText("1%");
				seekBar.setProgress(1);
			}
		}
		else{
			this.lightProgress.setText("0%");
		}
	}

	/**
	 * Fills the info strip from the device's scene settings, but only when showStatus is true.
	 * Only types ending in GDIMMER get the level row. Levels convert from 0–255 to a percent, so
	 * "64" gives round(25.098) = 25%. Nothing is hidden here, so rows shown earlier stay visible.
	 */
	public void showStatus(boolean showStatus, boolean sceneStatus) {
		try {
			if (showStatus) {// 状态图标显示
				if (device.getType().endsWith("GDIMMER")) {// 如果设备类型为灯（简单型）
					int curlevel = Utils.strToInt(device.getOnScnSetLevel());
					if (curlevel >= 0) {
						llLevel.setVisibility(View.VISIBLE);
						tvLevel.setText(String.valueOf((int) Math.round(curlevel * 1.0 * 100 / 255)) + "%");
					} else {
						// The trigger-scene level is consulted only when the on-scene level parses
						// to a negative number.
						curlevel = Utils.strToInt(device.getTrigScnSetLevel());
						if (curlevel >= 0) {
							llLevel.setVisibility(View.VISIBLE);
							tvLevel.setText(String.valueOf((int) Math.round(curlevel * 1.0 * 100 / 255)) + "%");
						}
					}
				}
				// The on-scene flag wins over the trigger-scene flag. Any value other than "true"
				// shows off.
				if (device.getOnScnIsOn() != null) {// 设备正在应用开启场景对应的命令
					llSwitch.setVisibility(View.VISIBLE);
					if (("true").equals(device.getOnScnIsOn())) {
						tvOnOff.setText(R.string.on);
					} else {
						tvOnOff.setText(R.string.off);
					}
				} else if (device.getTrigScnIsOn() != null) {// 设备正在应用关闭场景对应的命令
					llSwitch.setVisibility(View.VISIBLE);
					if (("true").equals(device.getTrigScnIsOn())) {
						tvOnOff.setText(R.string.on);
					} else {
						tvOnOff.setText(R.string.off);
					}
				}
				// The whole strip appears as soon as either row is visible.
				if (llLevel.getVisibility() == View.VISIBLE || llSwitch.getVisibility() == View.VISIBLE) {
					llInfo.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks replies as expected (showflg) and re-queries the device. If the error panel is up, it
	 * is swapped for the waiting indicator. If the detail panel is hidden, a plain query runs. If
	 * the detail panel is already visible, nothing is sent.
	 */
	public void getLightViewStatus() {
		try {
			showflg = true;
			if (llDeviceError.getVisibility() == View.VISIBLE) {
				pgwatting.setVisibility(View.VISIBLE);
				llDeviceError.setVisibility(View.GONE);
				AnimUtil.hiddenView(context, llDeviceError);
				// The bar stays disabled until showError re-enables it when the reply arrives.
				seekBar.setEnabled(false);
				// GSWITCH types are asked for on/off only; every other type is also asked for its
				// level.
				if (device.getType().endsWith("GSWITCH")) {
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				} else {
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
					RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
				}
			} else if (llDetail.getVisibility() != View.VISIBLE) {
				seekBar.setEnabled(false);
				if (device.getType().endsWith("GSWITCH")) {
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				} else {
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
					RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
				}
				pgwatting.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same queries as getLightViewStatus, but leaves the panels and the waiting
	 * indicator as they are.
	 */
	public void showFlcenter() {
		try {
			showflg = true;
			seekBar.setEnabled(false);
			if (device.getType().endsWith("GSWITCH")) {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
			} else {
				RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Routes a reply by its class. A ParamOnLevel carrying a level is treated as a move-to;
	 * without a level it is an on/off change. Objects of any other type are ignored.
	 */
	public void updateLightView(Object obj) {
		try {
			if (obj instanceof RepOnLevel) {
				RepOnLevel rep = (RepOnLevel) obj;
				getLevelCallBack(rep);
			} else if (obj instanceof ParamOnLevel) {
				ParamOnLevel result = (ParamOnLevel) obj;
				if (result.getLevel() != null) {
					setMoveTo(result);
				} else {
					setOnOff(result);
				}
			}else if(obj instanceof RepGetOnOff){
				RepGetOnOff rep = (RepGetOnOff)obj;
				getOnOffCallBack(rep);
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * level is stored from the raw reading even when the lamp is shown off, so a later switch-on
	 * restores it, while the bar is forced to 0. For example, a raw 200 while off gives level 78
	 * (from 78.43) and a bar at 0.
	 */
	public void getLevelCallBack(RepOnLevel rep) {
		try {
			int curlevel = Integer.valueOf(rep.getResult().getLevel().intValue());
			level = Math.round(curlevel * 100.0f / 255.0f);
			if (img == R.drawable.power_off) {
				curlevel = 0;
			}
			curlevel = Math.round(curlevel * 100.0f / 255.0f);
			seekBar.setProgress(curlevel);
			setLightProgress(curlevel);
			btnLamp.setImage(img);

		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Applies a pushed on/off change. img is set before setLightProgress because that method reads
	 * it. Switching off zeroes the bar but keeps level, so switching on restores the previous
	 * brightness.
	 */
	public void setOnOff(ParamOnLevel result) {
		try {
			boolean onoff = result.isOn();
			if (onoff) {
				img = R.drawable.power_on;
				seekBar.setProgress(level);
				setLightProgress(level);
			} else {
				img = R.drawable.power_off;
				seekBar.setProgress(0);
				setLightProgress(0);
			}
			device.setOnOff(onoff);
			btnLamp.setImage(img);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * When the lamp is shown off, the reported level is replaced by 0 before it is stored in
	 * level. When on, a raw 255 gives 100.
	 */
	public void setMoveTo(ParamOnLevel result) {
		try {
			if (result.getLevel() != null) {
				int curlevel = Integer.valueOf(result.getLevel().intValue());
				if (img == R.drawable.power_off) {
					curlevel = 0;
				}
				level = Math.round(curlevel * 100.0f / 255.0f);
				seekBar.setProgress(level);
				setLightProgress(level);
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public void setParentView(View view) {
		parentview = view;
	}

	/**
	 * Handles a reply's status only while showflg is set. Every handled branch re-enables the bar,
	 * hides the waiting indicator and resets the parent's clickFlag tag to 0. Returns true only
	 * for return code 0.
	 */
	public boolean showError(Object obj) {
		boolean bcheck = false;
		try {
			if (showflg) {
				retCode = SwitchUtil.getRectCode(obj);
				seekBar.setEnabled(true);
				pgwatting.setVisibility(View.GONE);
				Log.e(device.getName(), "" + retCode);	
				// A timeout is checked before any return code.
				if (SwitchUtil.getTimeOut(obj)) {
					parentview.setTag(R.id.clickFlag, 0);
					// The message and panel are set only if the error panel is not already
					// showing, so repeated failures do not restart it.
					if (llDeviceError.getVisibility() != View.VISIBLE) {
						tvErrMsg.setText(R.string.request_timeout);
						if (llDetail.getVisibility() != View.VISIBLE) {
							AnimUtil.animOut(context, llDeviceError);
						} else {
							llDeviceError.setVisibility(View.VISIBLE);
							AnimUtil.animHidden(context, llDeviceError, llDetail);
						}
					}
				} else if (retCode == -4) {
					parentview.setTag(R.id.clickFlag, 0);
					if (llDeviceError.getVisibility() != View.VISIBLE) {
						tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
						AnimUtil.animOut(context, llDeviceError);
					}
				} else if (retCode == 0) {
					parentview.setTag(R.id.clickFlag, 0);
					if (llDetail.getVisibility() != View.VISIBLE) {
						if (llDeviceError.getVisibility() == View.VISIBLE) {
							llDeviceError.setVisibility(View.GONE);
							AnimUtil.hiddenView(context, llDeviceError);
						}
						AnimUtil.animOut(context, llDetail);
					}
					bcheck = true;
				} else {
					parentview.setTag(R.id.clickFlag, 0);
					if (llDeviceError.getVisibility() != View.VISIBLE) {
						tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
						if (llDetail.getVisibility() != View.VISIBLE) {
							AnimUtil.animOut(context, llDeviceError);
						} else {
							AnimUtil.animHidden(context, llDeviceError, llDetail);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return bcheck;
	}

	/**
	 * Hides the waiting indicator and both panels. It does not clear showflg or re-enable the bar.
	 */
	public void hiddenFlcenter() {
		try {
			pgwatting.setVisibility(View.GONE);
			llDetail.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDetail);
			llDeviceError.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDeviceError);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reply without a result is treated as off, both on screen and in the Device record.
	 */
	public void getOnOffCallBack(RepGetOnOff rep) {
		try {
			if (rep.getResult() != null) {
				boolean onoff = rep.getResult().isOn();
				if (onoff) {
					img = R.drawable.power_on;
					seekBar.setProgress(level);
					setLightProgress(level);
				} else {
					img = R.drawable.power_off;
					seekBar.setProgress(0);
					setLightProgress(0);
				}
			} else {
				img = R.drawable.power_off;
				seekBar.setProgress(0);
				setLightProgress(0);
			}
			device.setOnOff(rep.getResult() != null && rep.getResult().isOn());
			btnLamp.setImage(img);
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * The location, name and type checks read the passed device, while the listeners read
	 * getDevice() at the moment of the touch. Each call installs new listeners in place of the old
	 * ones.
	 */
	public void initLightView(Device device, DeviceListView.DeviceItemStatusDto dto) {

		try {
			if (layoutflag) {				
				
				setTvLocation(device.getRoomName());
				setTvName(device.getName());
				setDeviceImg(context, device);
			}
			// INVISIBLE rather than GONE keeps the bar's space in the layout for non-dimmer types.
			if (!device.getType().endsWith("GDIMMER")) {
				seekBar.setVisibility(View.INVISIBLE);
				lightProgress.setVisibility(View.INVISIBLE);
			}
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {

					// Sends nothing while a request is pending, or when the release leaves the
					// state unchanged (off at 0, or on at level). For example, on at 50 and
					// released at 50 sends nothing; released at 0 while on sets level to 1 and
					// sends round(2.55) = 3.
					if (!(img == R.drawable.power_off && seekBar.getProgress() == 0) && !(img == R.drawable.power_on && seekBar.getProgress() == level)
							&& pgwatting.getVisibility() != View.VISIBLE) {
						pgwatting.setVisibility(View.VISIBLE);
						seekBar.setEnabled(false);
						if (img == R.drawable.power_on) {
							// Dragging an on lamp to 0 is kept at 1%, so the bar can never switch
							// the lamp off.
							level = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
						} else {
							level = seekBar.getProgress();
						}
						// level is a percentage; the device expects 0-255
						RpcCommand.getInstance().moveTo(getDevice().getIntAddr(), getDevice().getIntEp(), 2, Math.round(level * 2.55f), 1,false);
					}

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// The label follows the finger only while no request is pending. Programmatic
				// setProgress calls also arrive here.
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (pgwatting.getVisibility() != View.VISIBLE)
						setLightProgress(progress);

				}
			});
			// Toggles against the shown state and is ignored while a request is pending. Switching
			// a dimmer on also queries its level, so the level reply can restore the bar.
			btnLamp.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View view) {

					if (pgwatting.getVisibility() != View.VISIBLE) {
						if (img == R.drawable.power_on) {
							onoff = 0;
						} else {
							onoff = 1;
							if (getDevice().getType().endsWith("GDIMMER")) {
								RpcCommand.getInstance().getLevel(getDevice().getIntAddr(), getDevice().getIntEp(),2, false);
							}
						}
						pgwatting.setVisibility(View.VISIBLE);
						seekBar.setEnabled(false);
						RpcCommand.getInstance().setOnOffTog(getDevice().getIntAddr(), getDevice().getIntEp(), 2,onoff, false);
					}
				}
			});

			// "result" shows the detail panel and then applies the stored state. "error" and
			// "loading" set their panels and return early. Any other status changes no panels but
			// still applies the state.
			if (dto != null) {
				if ("result".equals(dto.getStatus())) {
					pgwatting.setVisibility(View.GONE);
					llDetail.setVisibility(View.VISIBLE);
				} else if ("error".equals(dto.getStatus())) {
					pgwatting.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.VISIBLE);
					tvErrMsg.setText(BaseApp.getRetCodeString(dto.getRetcode()));
					llDetail.setVisibility(View.GONE);
					return;
				} else if ("loading".equals(dto.getStatus())) {
					pgwatting.setVisibility(View.VISIBLE);
					llDetail.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.GONE);
					return;
				}
				if (dto.isOnOff()) {
					img = R.drawable.power_on;
					// Percent from 0–255, so 255 gives 100. An off state sets level to 0, which
					// discards the remembered brightness.
					level = Math.round(dto.getLevel() * 100 * 1.0f / 255.0f);
				} else {
					img = R.drawable.power_off;
					level = 0;
				}

				btnLamp.setImage(img);
				seekBar.setProgress(level);
				setLightProgress(level);
			}
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public void initLightView(Device device) {
		try {
			initLightView(device, null);
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * layout true inflates the full layout with the info strip and device image. false inflates
	 * table_lamp_layout_r and sets showflg at once, so showError handles replies without a prior
	 * query. The views after the branch are looked up by ids shared by both layouts.
	 */
	public TableLightView(Context context, AttributeSet attrs,boolean layout) {
		super(context, attrs);
		this.context = context;
		try {

            if(layout){
                LayoutInflater.from(context).inflate(R.layout.table_lamp_layout, this, true);
                tvLevel = (TextView) findViewById(R.id.tvLevel);
                tvOnOff = (TextView) findViewById(R.id.tvOnOff);
                tvSwitchTitle = (TextView) findViewById(R.id.tvOnOffTitle);
                tvLevelTitle = (TextView) findViewById(R.id.tvLevelTitle);
                llInfo = (LinearLayout) findViewById(R.id.llInfo);
                llLevel = (LinearLayout) findViewById(R.id.llLevel);
                llSwitch = (LinearLayout) findViewById(R.id.llSwitch);
                deviceImg = (ButtonWithCoverLable) findViewById(R.lamp.dimmerOn);
                choosePic(deviceImg, context);
                AndroidUtil.setArialUniCode(context, tvSwitchTitle);
                AndroidUtil.setArialUniCode(context, tvLevelTitle);
                AndroidUtil.setArialUniCode(context, tvLevel);
                AndroidUtil.setArialUniCode(context, tvOnOff);
            }else{
                LayoutInflater.from(context).inflate(R.layout.table_lamp_layout_r, this, true);
                showflg=true;
            }
			seekBar = (SeekBar) findViewById(R.lamp.lampSb);
			tvLocation = (TextView) findViewById(R.lamp.tvLocation);
			tvName = (TextView) findViewById(R.lamp.tvName);
			lightProgress = (TextView) findViewById(R.lamp.lightProgress);
			btnLamp = (ButtonWithCoverLable) findViewById(R.lamp.btnLamp);
			btnLamp.setBtnPadding(0);
			llDetail = (LinearLayout) findViewById(R.lamp.lldetail);
			pgwatting = (WattingView) findViewById(R.lamp.pgwatting);
			llDeviceError = (LinearLayout) findViewById(R.device.llDeviceError);
			tvErrMsg = (TextView) findViewById(R.device.tvErrMsg);
			AndroidUtil.setArialBold(context, tvName);
			AndroidUtil.setArialUniCode(context, tvLocation);
			AndroidUtil.setArialUniCode(context, lightProgress);
			AndroidUtil.setArialUniCode(context, tvErrMsg);
			// tvload may be absent, so it is configured only if it is found.
			tvload = (TextView) findViewById(R.id.tvload);
			if (tvload != null) {
				tvload.setVisibility(View.GONE);
				AndroidUtil.setArialBold(context, tvload);
			}
			img = R.drawable.power_off;
			parentview = new View(context);
		} catch (Exception e) {
			logger.error("" + new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}
	
	/**
	 * layoutflag is stored after the delegated constructor. Only initLightView reads it, so the
	 * order has no effect.
	 */
	public TableLightView(Context context,boolean layoutflag) {
		this(context, null,layoutflag);
		this.layoutflag = layoutflag;
	}
	
	/**
	 * Uses the full layout and shows the name and location.
	 */
	public TableLightView(Context context) {
		this(context, null,true);
	}
}
