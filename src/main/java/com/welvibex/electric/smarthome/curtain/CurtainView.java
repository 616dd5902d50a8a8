/*
 * Shows one curtain device as a card that reports its current level and sends open, close and
 * pause commands over RpcCommand. The constructor inflates either a full layout with name,
 * location, image and info rows or a compact layout with only the controls, and it records the
 * choice in layoutFlag. Level requests raise the showflg flag and show the pgwatting spinner. The
 * reply then reaches showError, which picks the detail or error panel, and updateLevel, which
 * fills the progress bar and percentage. initView can also restore a cached summary state without
 * sending any request.
 */
package com.welvibex.electric.smarthome.curtain;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

public class CurtainView extends DeviceLinearLayout{
	
	private static final Logger logger = LoggerFactory.getLogger(CurtainView.class);
	
	Context context;
	boolean isBinding;
	/**
	 * Set when the full layout was inflated; initView fills the header views only when this is
	 * true.
	 */
	private boolean layoutFlag;
	
	/**
	 * The header and info views below are found only in the full layout, so they stay null in the
	 * compact one.
	 */
	private TextView crtName;
	private TextView crtLocation;
	
	private View llLevel,llSwitch;
	private TextView  tvOnOff,tvLevel;
	private View llInfo;
	
	private TextView tvProgress;
	private ProgressBar crtProgress;
	
	private ButtonWithCoverLable	btnOpen;
	private ButtonWithCoverLable	btnClose;
	private ButtonWithCoverLable	btnPause;
	
	private TextView tvErrMsg;
	/**
	 * Receives a clickFlag tag of 0 whenever showError handles a reply; it starts as a detached
	 * View so the tag can be set before setParentView is called.
	 */
	private View parentview;
	
	public CurtainView(final Context context) {
		this(context,null,true);
	}
	
	public CurtainView(final Context context,boolean layoutfalg) {
		this(context,null,layoutfalg);
	}
    
	/**
	 * Everything runs inside one try block, so a failed lookup or an OutOfMemoryError leaves the
	 * remaining fields null and the error is only logged.
	 */
	public CurtainView(Context context, AttributeSet attrs, boolean layoutFlag) {
        super(context,attrs);
        try {
        	this.layoutFlag = layoutFlag;
        	this.context = context;
        	if (layoutFlag) {
				LayoutInflater inflater = LayoutInflater.from(context);
				inflater.inflate(R.layout.curtain_control_layout, this,true);
				
				deviceImg = (ButtonWithCoverLable) findViewById(R.curtain.crtImage);
				crtName = (TextView) findViewById(R.curtain.crtName);
				crtLocation = (TextView) findViewById(R.curtain.crtLocation);
				
				llLevel = (LinearLayout) findViewById(R.id.llLevel);
				llSwitch = (LinearLayout) findViewById(R.id.llSwitch);
				tvOnOff = (TextView) findViewById(R.id.tvOnOff);
				tvLevel = (TextView) findViewById(R.id.tvLevel);
				llInfo = (LinearLayout) findViewById(R.id.llInfo);
	        		
				AndroidUtil.setArialBold(context, crtName);
				AndroidUtil.setArialUniCode(context, crtLocation);
				AndroidUtil.setArialUniCode(context, tvOnOff);
				AndroidUtil.setArialUniCode(context, ((TextView) findViewById(R.id.tvOnOffTitle)));
				AndroidUtil.setArialUniCode(context, tvLevel);
				AndroidUtil.setArialUniCode(context, ((TextView) findViewById(R.id.tvLevelTitle)));
				
				choosePic(deviceImg, context);
			}else{
				// The compact layout sets showflg straight away, so showError reacts to replies
				// even if no status request went through this view.
				LayoutInflater inflater = LayoutInflater.from(context);
	        	inflater.inflate(R.layout.curtain_control_layout_r, this,true);
	        	showflg = true;
	        }
			btnOpen = (ButtonWithCoverLable) findViewById(R.curtain.btnOpen);
			btnClose = (ButtonWithCoverLable) findViewById(R.curtain.btnClose);
			btnPause = (ButtonWithCoverLable) findViewById(R.curtain.btnPause);
			// Tablets get narrower horizontal button padding, 6 instead of 18.
			if(Utils.isPad(context)){
				btnOpen.setTxtbtnPaddingRL(6, 6);
				btnPause.setTxtbtnPaddingRL(6, 6);
				btnClose.setTxtbtnPaddingRL(6,6);
			}else{
				btnOpen.setTxtbtnPaddingRL(18, 18);
				btnPause.setTxtbtnPaddingRL(18, 18);
				btnClose.setTxtbtnPaddingRL(18,18);
			}
		
			llDetail = (LinearLayout) findViewById(R.lamp.llDetail);
			pgwatting= (LinearLayout) findViewById(R.lamp.pgwatting);
			llDeviceError = (LinearLayout) findViewById(R.device.llDeviceError);
			
			tvProgress = (TextView) findViewById(R.curtain.tvProgress);
			crtProgress = (ProgressBar) findViewById(R.curtain.crtProgress);
			tvErrMsg = (TextView) findViewById(R.curtain.tvErrorMsg);
			
			AndroidUtil.setArialUniCode(context, tvProgress);
			
			// This default stays in place until setParentView replaces it.
			parentview = new View(context);
			
			btnOpen.setOnMyClickListener(listener);
			btnClose.setOnMyClickListener(listener);
			btnPause.setOnMyClickListener(listener);
			
			// tvload may be missing from the inflated layout, hence the null check before it is
			// hidden.
			tvload = (TextView) findViewById(R.id.tvload);
			if(tvload!=null){
				tvload.setVisibility(View.GONE);
				AndroidUtil.setArialBold(context, tvload);
			}
			AndroidUtil.setArialUniCode(context, btnClose.getTxtBtn());
			AndroidUtil.setArialUniCode(context, btnOpen.getTxtBtn());
			AndroidUtil.setArialUniCode(context, btnPause.getTxtBtn());
			AndroidUtil.setArialUniCode(context, tvErrMsg);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
		}
    }
	
	public TextView getCrtName() {
		return crtName;
	}

	/**
	 * Works only with the full layout, because crtName is null in the compact one.
	 */
	public void setCrtName(final String name) {
		crtName.setText(name);
	}

	public TextView getCrtLocation() {
		return crtLocation;
	}

	public void setCrtLocation(final String location) {
		crtLocation.setText(location);
	}
	
	/**
	 * 加载设备
	 * @param device
	 */
	public void initView(final Device device) {
		try {
            // Passing a null summary only refreshes the header; it leaves every panel as it is.
            initView(device, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Requests a level only when no result is on screen. An error panel is swapped for the
	 * spinner, an empty state gets "0%" and the spinner, and a visible detail panel sends nothing.
	 */
	public void getCurtainStatus() {
		try {
			showflg = true;
			// Hiding the error panel before the request keeps the spinner as the only visible
			// state while waiting.
			if(llDeviceError.getVisibility() == View.VISIBLE){
				pgwatting.setVisibility(View.VISIBLE);
				llDeviceError.setVisibility(View.GONE);
				AnimUtil.hiddenView(context, llDeviceError);
				RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 0x02,false);
			}else{
				if(llDetail.getVisibility() != View.VISIBLE){
					tvProgress.setText("0%");
					RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 0x02,false);
					pgwatting.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Unlike getCurtainStatus, this always sends a level request and leaves the spinner and panels
	 * untouched.
	 */
	@Override
	public void showFlcenter() {
		try {
			showflg = true;
			RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(),0x02,false);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Hides both result panels; the spinner and showflg are left unchanged.
	 */
	@Override
	public void hiddenFlcenter() {
		try {
			llDetail.setVisibility(View.GONE);//隐藏其他的view
			AnimUtil.hiddenView(context, llDetail);
			llDeviceError.setVisibility(View.GONE);//隐藏error机区域
			AnimUtil.hiddenView(context, llDeviceError);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Only the first flag is read. Nothing happens when it is false.
	 */
	public void showStatus(boolean showStatus ,boolean status) {
		try {
			if(showStatus){
				// The scene "on" level takes priority. A negative result falls back to the
				// trigger-scene level, and if both are negative the level row keeps its
				// visibility.
				int curlevel = Utils.strToInt(device.getOnScnSetLevel());
				if(curlevel>=0){
					llLevel.setVisibility(View.VISIBLE);
					// Converts the 0–255 level to a rounded percent, for example 128 gives 50.196
					// and is shown as "50%".
					tvLevel.setText(Math.round(curlevel*1.0f/255*100)+"%");
				}else{
					curlevel = Utils.strToInt(device.getTrigScnSetLevel());
					if(curlevel>=0){
						llLevel.setVisibility(View.VISIBLE);
						tvLevel.setText(Math.round(curlevel*1.0f/255*100)+"%");
					}
				}
				// The info block appears only if at least one of its rows is visible; this method
				// never hides it.
				if(llLevel.getVisibility() == View.VISIBLE||llSwitch.getVisibility() == View.VISIBLE){
					llInfo.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Accepts either a reply object or a pushed level object; a missing level in either becomes 0.
	 */
	public void updateLevel(final Object obj) {
		try {
			int crtLevel;
			if(obj instanceof RepOnLevel){
				RepOnLevel param = (RepOnLevel)obj;
				if(param.getResult()!=null && param.getResult().getLevel()!=null){
					crtLevel = param.getResult().getLevel();
				}else{
					crtLevel =0;
				}
			}else if(obj instanceof ParamOnLevel){
				ParamOnLevel param = (ParamOnLevel)obj;
				if(param.getLevel()==null) {
					crtLevel =0;
				}else{
					crtLevel = param.getLevel();
				}
			}else{
				// Any other type is ignored, so the bar and text keep their old values.
				return;
			}
			// The bar receives the raw level, not the percent.
			crtProgress.setProgress(crtLevel);
			// For example, 64 gives 64*100/255 = 25.098, which is shown as "25%", and 255 gives
			// "100%".
			String levelRate = String.valueOf(Math.round(crtLevel* 100. / 255.))+ "%";
			tvProgress.setText(levelRate);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	//显示请求结果或错误信息，RPC错误码为0时返回true
	public boolean showError(Object obj) {
		// Replies that arrive while showflg is false are dropped and report false without touching
		// the panels.
		boolean status = false;
		try {
			if (!showflg) {
				return status;
			}
			// retCode is stored before the spinner is hidden, and the timeout check below runs
			// first, so a timeout wins over any code.
			retCode = SwitchUtil.getRectCode(obj);
			pgwatting.setVisibility(View.GONE);
			/*
			 * 请求等待，动画结束，返回结果：1、超时且无返回结果；（显示超时） 2、返回结果、RPC错误码为0；（停止转动 显示设备相应的值） 3、返回结果、RPC错误码不为0；（显示RPC错误码提示）
			 */
			if (SwitchUtil.getTimeOut(obj)) {
				parentview.setTag(R.id.clickFlag, 0);
				if (llDeviceError.getVisibility() != View.VISIBLE) {
					tvErrMsg.setText(R.string.request_timeout);
					// If detail is showing it is swapped out for the error panel; otherwise the
					// error panel is animated in on its own.
					if (llDetail.getVisibility() != View.VISIBLE) {
						AnimUtil.animOut(context, llDeviceError);
					} else {
						llDeviceError.setVisibility(View.VISIBLE);
						AnimUtil.animHidden(context, llDeviceError, llDetail);
					}
				}
			} else if (retCode == -4) {
				// Code -4 animates the error panel in without the detail swap used for other
				// failures.
				parentview.setTag(R.id.clickFlag, 0);
				if (llDeviceError.getVisibility() != View.VISIBLE) {
					tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
					AnimUtil.animOut(context, llDeviceError);
				}
			} else if (retCode == 0) {
				parentview.setTag(R.id.clickFlag, 0);
				// On success, a stale error panel is cleared before detail is animated in; if
				// detail is already visible, nothing moves.
				if (llDetail.getVisibility() != View.VISIBLE) {
					if (llDeviceError.getVisibility() == View.VISIBLE) {
						llDeviceError.setVisibility(View.GONE);
						AnimUtil.hiddenView(context, llDeviceError);
					}
					AnimUtil.animOut(context, llDetail);
				}
				// Only this branch returns true, so callers can apply a level only after a
				// successful reply.
				status = true;
			}else{
				// Any other non-zero code follows the same panel handling as a timeout, but the
				// text comes from BaseApp.getRetCodeString.
				parentview.setTag(R.id.clickFlag, 0);
				if (llDeviceError.getVisibility() != View.VISIBLE) {
					tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
					if (llDetail.getVisibility() != View.VISIBLE) {
						AnimUtil.animOut(context, llDeviceError);
					} else {
						llDeviceError.setVisibility(View.VISIBLE);
						AnimUtil.animHidden(context, llDeviceError, llDetail);
					}
				}
			}
		}catch (Exception e) {
			logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * Lets the owner receive the clickFlag reset done in showError.
	 */
	public void setParentView(final View view) {
		this.parentview = view;
	}
	
	/**
	 * Shared by all three buttons and dispatched by view id; unknown ids fall through to default.
	 */
	ButtonWithCoverLable.OnMyClickListener listener = new ButtonWithCoverLable.OnMyClickListener() {
		
		@Override
		public void onMyClick(View v) {
			try {
				switch (v.getId()) {
				case R.curtain.btnOpen:
					// Commands are ignored while the spinner shows, so no move is sent during a
					// pending status request.
					if(pgwatting.getVisibility() != View.VISIBLE){
						// Open sends move with direction argument 0 at SHConstants.CURTAIN_RATE;
						// close below differs only by sending 1.
						RpcCommand.getInstance().move(device.getIntAddr(), device.getIntEp(),0x02, 0, SHConstants.CURTAIN_RATE,false);
					}
					break;
				case R.curtain.btnClose:
					if(pgwatting.getVisibility() != View.VISIBLE){
						RpcCommand.getInstance()
								.move(device.getIntAddr(), device.getIntEp(),
										0x02, 1, SHConstants.CURTAIN_RATE, false);
					}
					break;
				case R.curtain.btnPause:
					if(pgwatting.getVisibility() != View.VISIBLE){
						// Pause sends stop with the same address, endpoint and 0x02 argument as
						// the move and level calls.
						RpcCommand.getInstance().stop(device.getIntAddr(), device.getIntEp(),0x02,false);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	}
		;

		
		/**
		 * 加载设备， 设备汇总 
		 *@param device 设备model
		 *@param itemStatusDto 设备汇总
		 */

		public void initView(final Device device, final DeviceListView.DeviceItemStatusDto itemStatusDto) {
			try {
				// The header is filled only in the full layout, because its views are null in the
				// compact one.
				if (layoutFlag) {
					setCrtName(device.getName());
					setCrtLocation(device.getRoomName());
					setDeviceImg(context, device);
				}
				// The summary status string picks the state to restore. An unknown status or a
				// null summary leaves the panels as they are.
				if (itemStatusDto != null) {
					// An error summary shows the error panel with the cached code text and hides
					// both the spinner and detail.
					if ("error".equals(itemStatusDto.getStatus())) {
						pgwatting.setVisibility(View.GONE);
						llDeviceError.setVisibility(View.VISIBLE);
						tvErrMsg.setText(BaseApp.getRetCodeString(itemStatusDto.getRetcode()));
						llDetail.setVisibility(View.GONE);
						
					} else if ("loading".equals(itemStatusDto.getStatus())) {
						pgwatting.setVisibility(View.VISIBLE);
						llDetail.setVisibility(View.GONE);
						llDeviceError.setVisibility(View.GONE);
					} else if ("result".equals(itemStatusDto.getStatus())) {
						// A result summary updates only the bar and percent text, using the same
						// 0–255 to percent rounding as updateLevel; panel visibility is unchanged.
						crtProgress.setProgress(itemStatusDto.getLevel());
						String levelRate = String.valueOf((int)Math.round(itemStatusDto.getLevel() * 100. / 255.)) + "%";
						tvProgress.setText(levelRate);
					}
				}
			}catch (Exception e) {
				logger.error(new Date().toString() + " "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}

}
