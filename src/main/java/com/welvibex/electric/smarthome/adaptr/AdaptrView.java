/*
 * Implements a device tile that shows an on/off state and a 0–100 percent level, sends toggle and
 * move-to-level commands through RpcCommand, and redraws itself from the replies. initView wires
 * the power button and the slider and can restore a cached item status. getAdaptrStatus and
 * showFlcenter send on/off and level queries. Replies come back through updateAdaptrView, which
 * dispatches by type to the level and on/off handlers, while showError reads the return code and
 * switches between the waiting spinner, the detail panel and the error panel. The fields img
 * (acting as the on/off flag) and level (the remembered percent) are shared by every handler and
 * listener.
 */
package com.welvibex.electric.smarthome.adaptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

public class AdaptrView extends DeviceLinearLayout {
	private ButtonWithCoverLable btnAdaptr;
	private SeekBar			seekBar;
	private FrameLayout		flcenter;
	private TextView		lightProgress;
	private TextView		tvErrMsg;
	/**
	 * Drawable id of the current power icon; handlers compare it with power_on and power_off as
	 * the on/off state, and its initial 0 matches neither.
	 */
	private int				img;
	private TextView		tvName;
	private TextView		tvLocation;
	private LinearLayout	llInfo;
	private TextView		tvLevel;
	private LinearLayout 	llLevel;
	private LinearLayout	llSwitch;
	private TextView		tvOnOff;
	private Context			context;
	/**
	 * Remembered level as a percent from 0 to 100, converted from the device's 0–255 scale; it is
	 * restored whenever the state turns on.
	 */
	private int				level;
	/**
	 * Placeholder until setParentView is called; showError clears its clickFlag tag on every
	 * handled reply.
	 */
	private View parentview;
	/**
	 * True selects the full layout with name, location and scene info views; false selects the
	 * reduced layout, where those fields stay null.
	 */
	private boolean			layoutFlag;
	private static final Logger logger = LoggerFactory.getLogger(AdaptrView.class);
	public AdaptrView(Context context) {
		this(context, null, true);
	}
	
	public AdaptrView(Context context, boolean layoutFlag) {
		this(context, null, layoutFlag);
	}
	
	/**
	 * Looks up only the layout-specific views inside the branch, then the views common to both
	 * layouts after it, so both layouts must contain those common ids.
	 */
	public AdaptrView(Context context, AttributeSet attrs, boolean layoutFlag) {
		super(context, attrs);
		try {
		this.context = context;
		this.layoutFlag = layoutFlag;
		parentview = new View(context);
		if (layoutFlag) {
			LayoutInflater.from(context).inflate(R.layout.adaptr_layout, this, true);
			deviceImg = (ButtonWithCoverLable) findViewById(R.adaptr.imgAdptr);
			tvName = (TextView) findViewById(R.adaptr.tvName);
			tvLocation = (TextView) findViewById(R.adaptr.tvLocation);
            llInfo = (LinearLayout) findViewById(R.id.llInfo);
            tvLevel = (TextView) findViewById(R.id.tvLevel);
            llLevel = (LinearLayout) findViewById(R.id.llLevel);
            llSwitch = (LinearLayout) findViewById(R.id.llSwitch);
            tvOnOff = (TextView) findViewById(R.id.tvOnOff);
            
            AndroidUtil.setArialBold(context, tvName);
            AndroidUtil.setArialUniCode(context, tvLocation);
            AndroidUtil.setArialUniCode(context, tvLevel);
            AndroidUtil.setArialUniCode(context, tvOnOff);
            AndroidUtil.setArialUniCode(context, (TextView) findViewById(R.id.tvLevelTitle));
            AndroidUtil.setArialUniCode(context, (TextView) findViewById(R.id.tvOnOffTitle));
            choosePic(deviceImg, context);
		} else {
			LayoutInflater.from(context).inflate(R.layout.adaptr_layout_r, this, true);
			// In the reduced layout showflg starts true, so showError handles replies even before
			// a status request.
			showflg = true;
		}
		llDetail = (LinearLayout) findViewById(R.adaptr.lldetail);
        pgwatting = (WattingView) findViewById(R.adaptr.pgwatting);
        seekBar = (SeekBar) findViewById(R.adaptr.adaptrSb);
        llDeviceError = (LinearLayout) findViewById(R.device.llDeviceError);
        lightProgress = (TextView) findViewById(R.adaptr.lightProgress);
        flcenter = (FrameLayout) findViewById(R.adaptr.flcenter);
        tvErrMsg = (TextView) findViewById(R.device.tvErrMsg);
        btnAdaptr = (ButtonWithCoverLable) findViewById(R.adaptr.btnAdaptr);
        btnAdaptr.setBtnPadding(0);
        AndroidUtil.setArialUniCode(context, lightProgress);
        AndroidUtil.setArialUniCode(context, tvErrMsg);
        tvload = (TextView) findViewById(R.id.tvload);
        if (tvload != null) {
        	tvload.setVisibility(View.GONE);
        	AndroidUtil.setArialBold(context, tvload);
        }
        } catch(Exception e) {
        	logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
        }
	}
	
	 public void initView(Device device) {
		initView(device, null);
	}

	/**
	 * While on, a 0 is shown as 1% and the slider is pushed to 1, so an on state never reads 0%;
	 * while off, or with img still unset, the label is always 0%.
	 */
	protected void setLightProgress(int nowProgress) {
		if (img == R.drawable.power_on) {
			if (nowProgress > 0) {
				lightProgress.setText(nowProgress + "%");
			} else {
				lightProgress.setText("1%");
				seekBar.setProgress(1);
			}
		} else {
			lightProgress.setText("0%");
		}
	}
	
	/**
	 * Only scene mode changes anything. Each value comes from the on-scene setting first and falls
	 * back to the trigger-scene setting.
	 */
	public void showStatus(boolean isScene, boolean isBack) {
		try {
			if(isScene) {
				int curlevel = Utils.strToInt(device.getOnScnSetLevel());
				if(curlevel >= 0) {
					llLevel.setVisibility(View.VISIBLE);
					// Converts a 0–255 value to a percent, e.g. 128 → 128/255*100 = 50.2 → 50%.
					tvLevel.setText(Math.round(curlevel*1.0f/255.0f*100.0f) + "%");
				} else {
					curlevel = Utils.strToInt(device.getTrigScnSetLevel());
					if(curlevel >= 0) {
						llLevel.setVisibility(View.VISIBLE);
						tvLevel.setText(Math.round(curlevel*1.0f/255.0f*100.0f) + "%");
					}
				}
				if(device.getOnScnIsOn() != null) {
					llSwitch.setVisibility(View.VISIBLE);
					// The stored flag is a string, so only the exact text "true" counts as on.
					if("true".equals(device.getOnScnIsOn())) {
						tvOnOff.setText(context.getResources().getString(R.string.on));
					} else {
						tvOnOff.setText(context.getResources().getString(R.string.off));
					}
				} else if(device.getTrigScnIsOn() != null) {
					llSwitch.setVisibility(View.VISIBLE);
					if("true".equals(device.getTrigScnIsOn())) {
						tvOnOff.setText(R.string.on);
					} else {
						tvOnOff.setText(R.string.off);
					}
				}
				// The info row appears only when at least one of its two rows was made visible
				// above.
				if(llLevel.getVisibility() == View.VISIBLE
						|| llSwitch.getVisibility() == View.VISIBLE) {
					llInfo.setVisibility(View.VISIBLE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets showflg so the replies are processed by showError, which re-enables the slider and
	 * hides the spinner.
	 */
	public void getAdaptrStatus() {
		try {
			showflg = true;
				// Visible error panel: hide it and query again. Detail panel not yet shown: query.
				// Detail panel already visible: nothing is sent.
				if (llDeviceError.getVisibility() == View.VISIBLE) {
					pgwatting.setVisibility(View.VISIBLE);
					llDeviceError.setVisibility(View.GONE);
					AnimUtil.hiddenView(context, llDeviceError);
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
					seekBar.setEnabled(false);
					RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
				} else if (llDetail.getVisibility() != View.VISIBLE) {
					seekBar.setEnabled(false);
					pgwatting.setVisibility(View.VISIBLE);
					RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
					RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
				}
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Queries level and on/off without touching the panels; the slider stays disabled until
	 * showError runs.
	 */
	public void showFlcenter() {
		try {
			showflg = true;
			seekBar.setEnabled(false);
			RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Collapses every state panel, including the spinner, so the tile shows only its header.
	 */
	public void hiddenFlcenter() {
		try {
			pgwatting.setVisibility(View.GONE);
			llDetail.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDetail);
			llDeviceError.setVisibility(View.GONE);
			AnimUtil.hiddenView(context, llDeviceError);
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * A ParamOnLevel carrying a level is handled as a move-to echo, and one without a level as an
	 * on/off echo.
	 */
	public void updateAdaptrView(Object result) {
		try {
			if(result instanceof RepOnLevel) {
				RepOnLevel result1 = (RepOnLevel) result;
				getLevelCallBack(result1);
			} else if(result instanceof ParamOnLevel) {
				ParamOnLevel result1 = (ParamOnLevel) result;
				if (result1.getLevel() != null) {
					setMoveTo(result1);
				} else {
					setOnOff(result1);
				}
			} else if(result instanceof RepGetOnOff) {
				RepGetOnOff result1 = (RepGetOnOff) result;
				getOnOffCallBack(result1);
			}
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	public void getLevelCallBack(RepOnLevel result) {
		try {
			// Keeps the device's level in level even when off, so a later switch-on restores it;
			// only the displayed value is zeroed. Example: 200 → round(78.43) = 78%.
			int nowProgress = Integer.valueOf(result.getResult().getLevel().intValue());
			level = Math.round(nowProgress*100.0f/255.0f);
			if (img == R.drawable.power_off) {
				nowProgress = 0;
			}
			nowProgress = Math.round(nowProgress*100.0f/255.0f);
			seekBar.setProgress(nowProgress);
			setLightProgress(nowProgress);
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Switching on restores the remembered level rather than reading a new one, and the device
	 * model is updated to match.
	 */
	public void setOnOff(ParamOnLevel result) {
		try {
			if (result.isOn()) {
				img = R.drawable.power_on;
				seekBar.setProgress(level);
				setLightProgress(level);
			} else {
				img = R.drawable.power_off;
				seekBar.setProgress(0);
				setLightProgress(0);
			}
			device.setOnOff(result.isOn());
			btnAdaptr.setImage(img);
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	public void setMoveTo(ParamOnLevel result) {
		try {
			if (result.getLevel() != null) {
				int nowProgress = Integer.valueOf(result.getLevel().intValue());
				// Unlike getLevelCallBack, an off state here also resets the remembered level to
				// 0.
				if (img == R.drawable.power_off) {
					nowProgress = 0;
				}
				level = Math.round(nowProgress*100.0f/255.0f);
				seekBar.setProgress(level);
				setLightProgress(level);
			}
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	
	public void setParentView(View view) {
		parentview = view;
	}
	/**
	 * Does nothing unless showflg is set. It returns true only for return code 0, and each handled
	 * branch re-enables the slider, hides the spinner and clears the parent's clickFlag tag.
	 */
	public boolean showError(Object result) {
		boolean isSuccess = false;
		try {
			if (showflg) {
				retCode = SwitchUtil.getRectCode(result);
				seekBar.setEnabled(true);
				pgwatting.setVisibility(View.GONE);
				// A timeout is checked before the return code. If the detail panel is open, it is
				// swapped out for the error panel; otherwise the error panel slides in.
				if (SwitchUtil.getTimeOut(result)) {
					parentview.setTag(R.id.clickFlag, 0);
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
					isSuccess = true;
				} else {
					parentview.setTag(R.id.clickFlag, 0);
					// Any other code displays its message only when no error is already visible,
					// so an earlier message is kept.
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
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		return isSuccess;
	}

	public void getOnOffCallBack(RepGetOnOff result) {
		try {
			// When on, the remembered level is shown at once and a fresh level query follows. When
			// off, the display is zeroed and no level query is sent.
			if (result.getResult().isOn()) {
				seekBar.setProgress(level);
				setLightProgress(level);
				img = R.drawable.power_on;
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
			} else {
				seekBar.setProgress(0);
				setLightProgress(0);
				img = R.drawable.power_off;
			}
			device.setOnOff(result.getResult().isOn());
			btnAdaptr.setImage(img);
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * Adds the button and slider listeners each time it is called. A non-null status object
	 * restores the panels and state without sending any query.
	 */
	public void initView(Device device, DeviceListView.DeviceItemStatusDto deviceItemStatusDto) {
		try {
			if(layoutFlag) {
				super.setDeviceImg(context, device);
				tvName.setText(device.getName());
				tvLocation.setText(device.getRoomName());
			}
			btnAdaptr.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
			    try {
				    // Clicks are ignored while a request is pending. Any state other than
				    // power_on, including an unset img, sends 1; power_on sends 0.
				    if (pgwatting.getVisibility() != View.VISIBLE) {
					    pgwatting.setVisibility(View.VISIBLE);
					    seekBar.setEnabled(false);
					    RpcCommand.getInstance().setOnOffTog(getDevice().getIntAddr(), getDevice().getIntEp(), 2, (img != R.drawable
							    .power_on) ? 1 : 0, false);
					    // When switching on from off, the level is requested as well, so the
					    // slider shows the device's real level.
					    if (img == R.drawable.power_off) {
						    RpcCommand.getInstance().getLevel(getDevice().getIntAddr(), getDevice().getIntEp(), 2, false);
					    }
				    }
			    } catch (Exception e) {
				    logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
				    e.printStackTrace();
			    }
                }
			});
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int nowProgress, boolean arg2) {
					// Labels follow the slider only while no request is pending, so updates from
					// replies during the spinner do not relabel it.
					if (pgwatting.getVisibility() != View.VISIBLE) {
						setLightProgress(nowProgress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// nothing to send when the slider ends where the current state already is
					if ((img == R.drawable.power_off && seekBar.getProgress() == 0)
							|| (img == R.drawable.power_on && seekBar.getProgress() == level)) {
						return;
					} else if (pgwatting.getVisibility() != View.VISIBLE) {
						pgwatting.setVisibility(View.VISIBLE);
						seekBar.setEnabled(false);
						if (img == R.drawable.power_on) {
							// While on, dragging to 0 is stored as 1, so a move-to never turns the
							// device off.
							level = (seekBar.getProgress() == 0) ? 1 : seekBar.getProgress();
						} else {
							level = seekBar.getProgress();
						}
						// Converts the percent back to 0–255, e.g. 50 → 127.5 → 128.
						RpcCommand.getInstance().moveTo(getDevice().getIntAddr(), getDevice().getIntEp(), 2, Math.round(level * 2.55f), 1, false);
					}
				}
			});
			if(deviceItemStatusDto != null) {
				// "result" shows the detail panel and goes on to apply the cached state. "error"
				// and "loading" return before it. Any other status leaves the panels as they are
				// but still applies the state.
				if("result".equals(deviceItemStatusDto.getStatus())) {
					pgwatting.setVisibility(View.GONE);
					llDetail.setVisibility(View.VISIBLE);
				} else if("error".equals(deviceItemStatusDto.getStatus())){
					pgwatting.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.VISIBLE);
					tvErrMsg.setText(BaseApp.getRetCodeString(deviceItemStatusDto.getRetcode()));
					llDetail.setVisibility(View.GONE);
					return;
				} else if("loading".equals(deviceItemStatusDto.getStatus())) {
					pgwatting.setVisibility(View.VISIBLE);
					llDetail.setVisibility(View.GONE);
					llDeviceError.setVisibility(View.GONE);
					return;
				}
				if(deviceItemStatusDto.isOnOff()) {
					img = R.drawable.power_on;
					// The cached level is on the 0–255 scale, e.g. 255 → 100%. An off state keeps
					// level at 0 instead of remembering it.
					level = Math.round(deviceItemStatusDto.getLevel()*100*1.0f/255.0f);
				} else {
					img = R.drawable.power_off;
					level = 0;
				}
				btnAdaptr.setImage(img);
				seekBar.setProgress(level);
				setLightProgress(level);
			}
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE +" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
}
