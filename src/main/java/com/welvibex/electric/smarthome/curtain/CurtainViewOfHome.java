/*
 * Curtain control panel for a home-screen device list: it inflates its layout, sends open, close
 * and pause RPC commands for the bound device's address and endpoint, and asks the device for its
 * current level. Replies come back through the overridden updateLevel and showError, which switch
 * between three panels: a waiting spinner (pgwatting), an error panel (llDeviceError) and a detail
 * panel (llDetail) that shows the level as a percentage. While the spinner is visible, the buttons
 * send nothing. Levels run 0 to 255 and are shown as a rounded percent of 255.
 */
package com.welvibex.electric.smarthome.curtain;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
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

public class CurtainViewOfHome extends DeviceLinearLayout {

    private static final Logger logger = LoggerFactory
            .getLogger(CurtainViewOfHome.class);
    private Button btnOpen;
    private Button btnClose;
    private Button btnPause;
    private View llSwitch;
    private View llLevel;
    private View llInfo;
    private TextView tvLevel;
    private TextView tvOnOff;
    private TextView crtName;
    private TextView crtLocation;

    private TextView tvProgress;
    private TextView tvErrMsg;
    private ProgressBar crtProgress;
    /**
     * Set to a placeholder view in the constructor so showError can tag it before setParentView
     * supplies the real parent; after that call, every clickFlag tag goes to the supplied view.
     */
    private View parentview;
    Context context;
    boolean isBinding;

    public TextView getCrtName() {
        return crtName;
    }

    public void setCrtName(String name) {
        this.crtName.setText(name);
    }

    public TextView getCrtLocation() {
        return crtLocation;
    }

    public void setCrtLocation(String location) {
        this.crtLocation.setText(location);
    }

    public CurtainViewOfHome(Context context) {
        this(context, null);
    }

    /**
     * Every lookup sits in one try block, so an inflate or cast failure is logged and the rest of
     * the fields stay null.
     */
    public CurtainViewOfHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
            // Attaching to this layout (third argument true) is what lets the findViewById calls
            // below search the inflated children.
            LayoutInflater.from(context).inflate(R.layout.curtain_control_layout_home_r, this,
                    true);
            btnOpen = (Button) findViewById(R.curtain.btnOpen);
            btnClose = (Button) findViewById(R.curtain.btnClose);
            btnPause = (Button) findViewById(R.curtain.btnPause);
            llDetail = findViewById(R.lamp.llDetail);

            pgwatting = (LinearLayout) findViewById(R.lamp.pgwatting);
            llDeviceError = (LinearLayout) findViewById(R.device.llDeviceError);
            tvProgress = (TextView) findViewById(R.curtain.tvProgress);
            crtProgress = (ProgressBar) findViewById(R.curtain.crtProgress);
            tvErrMsg = (TextView) findViewById(R.curtain.tvErrorMsg);

            AndroidUtil.setArialUniCode(context, tvProgress);
            // Replaced later by setParentView.
            parentview = new View(context);
            btnOpen.setOnClickListener(listener);
            btnClose.setOnClickListener(listener);
            btnPause.setOnClickListener(listener);
            // This id may be absent from the layout, hence the null check before it is hidden and
            // given its font.
            tvload = (TextView) findViewById(R.id.tvload);
            if (tvload!=null){
                tvload.setVisibility(GONE);
                AndroidUtil.setArialBold(context,tvload);
            }
            AndroidUtil.setArialUniCode(context, btnClose);
            AndroidUtil.setArialUniCode(context, btnOpen);
            AndroidUtil.setArialUniCode(context, btnPause);
            AndroidUtil.setArialUniCode(context, tvErrMsg);
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * One listener is shared by all three buttons and dispatches on the clicked view id. Open and
     * close send the same move call and differ only in the fourth argument (0 for open, 1 for
     * close). Pause sends stop. A visible spinner means a request is still pending, so the click
     * is ignored. The 2 passed to every RPC in this class is sent unchanged.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                case R.curtain.btnOpen:
                    if (pgwatting.getVisibility() != View.VISIBLE) {
                        RpcCommand.getInstance().move(
                                device.getIntAddr(),
                                device.getIntEp(),
                                2,
                                0,
                                SHConstants.CURTAIN_RATE,
                                false);
                    }
                    break;
                case R.curtain.btnClose:
                    if (pgwatting.getVisibility() != View.VISIBLE) {
                        RpcCommand.getInstance().move(
                                device.getIntAddr(),
                                device.getIntEp(),
                                2,
                                1,
                                SHConstants.CURTAIN_RATE,
                                false);
                    }

                    break;
                case R.curtain.btnPause:
                    if (pgwatting.getVisibility() != View.VISIBLE) {
                        RpcCommand.getInstance().stop(device.getIntAddr(),
                                device.getIntEp(),2,false);
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Delegates with a null status object; the two-argument overload leaves the view unchanged
     * when dto is null.
     */
    public void initView(Device device) {
        try {
            initView(device, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the level and picks a panel from the current state. If the error panel is showing,
     * it is swapped for the spinner and the level is requested again. If the detail panel is
     * hidden, the percent text is reset to "0%" before the request and the spinner is shown. If
     * the detail panel is already visible, only showflg is set and no request is sent.
     */
    public void getCurtainStatus() {
        try {
            showflg = true;
            if (llDeviceError.getVisibility() == View.VISIBLE) {
                pgwatting.setVisibility(View.VISIBLE);
                llDeviceError.setVisibility(View.GONE);
                AnimUtil.hiddenView(context, llDeviceError);
                RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2,false);
            } else if (llDetail.getVisibility() != View.VISIBLE) {
                tvProgress.setText("0%");
                RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2,false);
                pgwatting.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike getCurtainStatus, this always requests the level and touches no panel visibility.
     */
    public void showFlcenter() {
        try {
            showflg = true;
            RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2,false);
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    public void hiddenFlcenter() {
        try {
            // The view is set to GONE first, then AnimUtil runs its hide animation on it.
            llDetail.setVisibility(View.GONE);
            AnimUtil.hiddenView(context, llDetail);
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the info row from scene settings, and only when reload is true; currentFlag is not
     * read. For each value, the on-scene value is tried first and the trigger-scene value only
     * when the first is missing.
     */
    @Override
    public void showStatus(boolean reload, boolean currentFlag) {
        try {
            if (reload) {
                int curlevel = Utils.strToInt(device.getOnScnSetLevel());
                // A negative parse result counts as "no level", so the trigger-scene level is
                // tried next. Example: a level string of "64" gives 64/255*100 = 25.1, which
                // rounds to "25%".
                if (curlevel >= 0) {
                    llLevel.setVisibility(View.VISIBLE);
                    int rate = (int) Math.round((curlevel * 1.0f) / 255f * 100f);
                    tvLevel.setText(rate + "%");
                } else {
                    curlevel = Utils.strToInt(device.getTrigScnSetLevel());
                    if (curlevel >= 0) {
                        llLevel.setVisibility(View.VISIBLE);
                        int rate = (int) Math.round((curlevel * 1.0f) / 255f * 100f);
                        tvLevel.setText(rate + "%");
                    }
                }
                // Only the exact string "true" shows "on"; any other non-null value shows "off".
                if (device.getOnScnIsOn()!=null){
                    llSwitch.setVisibility(View.VISIBLE);
                    if("true".equals(device.getOnScnIsOn())){
                        tvOnOff.setText(R.string.on);
                    }else{
                        tvOnOff.setText(R.string.off);
                    }
                }else {
                    if (device.getTrigScnIsOn()!=null){
                        llSwitch.setVisibility(View.VISIBLE);
                        if("true".equals(device.getTrigScnIsOn())){
                            tvOnOff.setText(R.string.on);
                        }else{
                            tvOnOff.setText(R.string.off);
                        }
                    }
                }
                // The info container is shown when either row became visible; if neither did, its
                // visibility is left as it was.
                if (llLevel.getVisibility()==View.VISIBLE||llSwitch.getVisibility()==View.VISIBLE){
                    llInfo.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either reply bean. A RepOnLevel with a null result or null level, or a ParamOnLevel
     * with a null level, is shown as 0. Any other object type returns without touching the view.
     */
    @Override
    public void updateLevel(Object obj) {
        try {
            int level = 0;
            RepOnLevel bean = null;
            if (obj instanceof RepOnLevel) {
                bean = (RepOnLevel) obj;
                if (bean.getResult() != null && bean.getResult().getLevel() != null) {
                    level = bean.getResult().getLevel();
                }
            } else if (obj instanceof ParamOnLevel) {
                ParamOnLevel paramOnLevel = (ParamOnLevel) obj;
                if (paramOnLevel.getLevel() == null)
                    level = 0;
                else
                    level = paramOnLevel.getLevel();
            } else {
                return;
            }

            // The progress bar takes the raw 0 to 255 level, while the text shows it as a rounded
            // percent. Example: 128 * 100 / 255 = 50.2, shown as "50%"; 255 gives "100%".
            crtProgress.setProgress(level);
            double temp = Math.round(level * 100.0 / 255.0);
            String levelRate = String.valueOf((int) temp) + "%";
            tvProgress.setText(levelRate);

        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the outcome of a request and returns true only for a non-timeout reply with code 0.
     * The spinner is hidden whatever the outcome, and every branch resets the clickFlag tag on the
     * parent view to 0.
     */
    @Override
    public boolean showError(Object obj) {
        boolean isSuccess = false;
        try {
            pgwatting.setVisibility(View.GONE);

            retCode = SwitchUtil.getRectCode(obj);
            // Timeout is checked before the return code, so a timed-out reply takes this branch
            // whatever its code is.
            if (SwitchUtil.getTimeOut(obj)) {
                parentview.setTag(R.id.clickFlag, 0);
                // The error text and animation run only when the error panel is not already
                // showing, so repeated failures don't re-animate it. If the detail panel is open,
                // the error panel is made visible and animHidden is given both panels; otherwise
                // the error panel is animated in.
                if (llDeviceError.getVisibility() != View.VISIBLE) {
                    tvErrMsg.setText(R.string.request_timeout);
                    if (llDetail.getVisibility() != View.VISIBLE) {
                        AnimUtil.animOut(context, llDeviceError);
                    } else {
                        llDeviceError.setVisibility(VISIBLE);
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
                if (llDeviceError.getVisibility() != View.VISIBLE) {
                    tvErrMsg.setText(BaseApp.getRetCodeString(retCode));
                    if (llDetail.getVisibility() != View.VISIBLE) {
                        AnimUtil.animOut(context, llDeviceError);
                    } else {
                        llDeviceError.setVisibility(VISIBLE);
                        AnimUtil.animHidden(context, llDeviceError, llDetail);
                    }
                }
            }

        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

        return isSuccess;
    }

    public void setParentView(View parentView) {
        this.parentview = parentView;

    }

    /**
     * Restores the panel state from a cached list-item status. "error" shows the error panel with
     * the text for the stored code. "loading" shows only the spinner. "result" updates the level
     * display but leaves panel visibility alone. Any other status, or a null dto, changes nothing.
     * The device argument is not read here.
     */
    public void initView(Device device, DeviceListView.DeviceItemStatusDto dto) {
        if (dto != null) {
            try {
                if ("error".equals(dto.getStatus())) {
                    pgwatting.setVisibility(View.GONE);
                    llDeviceError.setVisibility(View.VISIBLE);
                    tvErrMsg.setText(BaseApp.getRetCodeString(dto
                            .getRetcode()));
                    llDetail.setVisibility(View.GONE);
                } else if ("loading".equals(dto.getStatus())) {
                    pgwatting.setVisibility(View.VISIBLE);
                    llDetail.setVisibility(View.GONE);
                    llDeviceError.setVisibility(View.GONE);
                } else if ("result".equals(dto.getStatus())) {
                    crtProgress.setProgress(dto.getLevel());
                    // Same percent conversion as updateLevel, e.g. a level of 255 gives "100%".
                    double temp = Math.round(dto.getLevel() * 100.0 / 255.0);
                    String levelRate = String.valueOf((int) temp) + "%";
                    tvProgress.setText(levelRate);
                }
            } catch (Exception e) {
                logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+ " " + Build.VERSION.SDK_INT, e);
                e.printStackTrace();
            }

        }
    }

}
