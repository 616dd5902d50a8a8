/*
 * Inflates the about layout into this LinearLayout, then fills it in. The version label is the
 * app's version string resource plus the installed versionName, and the gateway label is the host
 * name from BaseApp's gateway info. The licenses label is hidden, and AndroidUtil font helpers are
 * applied to the labels. Every step runs inside one try, so a failure, such as missing gateway
 * info, skips all later steps and only logs the error.
 */
package com.welvibex.electric.customview;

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
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.smarthome.R;

import java.util.Date;

/**
 * Compound "about" view that is built entirely in its constructor and has no methods to update it
 * later.
 */
public class AboutUsView extends LinearLayout {
    private static final Logger logger = LoggerFactory.getLogger(AboutUsView.class);
    TextView tvIpAddress;
    TextView tvGatewayName;
    TextView tvAboutWiserMobile;
    TextView tvLicenses;
    TextView tvCopyrightText;
    Context context;

    public AboutUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.about_us_layout, this,true);
        try{
            tvIpAddress = (TextView)findViewById(R.aboutUs.tvIpAddress);
            tvGatewayName = (TextView)findViewById(R.aboutUs.tvGatewayName);
            tvAboutWiserMobile = (TextView)findViewById(R.aboutUs.tvAboutWiserMobile);
            tvLicenses = (TextView)findViewById(R.aboutUs.tvLicenses);
            tvCopyrightText = (TextView)findViewById(R.aboutUs.tvCopyrightText);
            // The view named tvIpAddress gets the version text, for example "Version " plus
            // "2.1.0", not an IP address.
            tvIpAddress.setText(new StringBuilder(String.valueOf(context.getString(R.string.version))).append(AndroidUtil.getAppInfo(context).versionName).toString());
            tvLicenses.setVisibility(View.GONE);
            // Throws into the catch below if the gateway info or its result is absent, and then
            // the font setup below is never reached.
            tvGatewayName.setText(BaseApp.getIpgwInfo().getResult().getHostName());
            AndroidUtil.setArialBold(context, tvAboutWiserMobile);
            AndroidUtil.setArialBold(context, tvGatewayName);
            AndroidUtil.setArialBold(context, tvIpAddress);
            AndroidUtil.setArialUniCode(context, tvLicenses);
            AndroidUtil.setArialUniCode(context, tvCopyrightText);
        }catch (Exception e){
            // The log message is the current date, the OS release and the SDK level, separated by
            // spaces, with the exception attached.
            logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
            e.printStackTrace();
        }
    }
}
