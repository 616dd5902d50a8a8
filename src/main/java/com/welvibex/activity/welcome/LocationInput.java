/*
 * Fragment for the manual entry page. It inflates a login form with alias, gateway and password
 * fields, a remember-me toggle made of two images, and forgot-password, reset and login buttons.
 * On login the trimmed fields are checked in turn, and each failure shows an alert and stops. When
 * every check passes, the values are copied into the shared ChooseLocationActivity.dtoLoginHis,
 * RpcCommand is initialised with that activity, and the activity's connect() is called. The latest
 * fragment is kept in the static instance so ChooseLocationView can clear the device-id label on
 * page changes.
 */
package com.welvibex.activity.welcome;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.jalrator.common.util.AndroidUtil;
import com.jalrator.common.util.HttpsUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.ButtonWithCoverLable.OnMyClickListener;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;

public class LocationInput extends SherlockFragment {
	private final static Logger logger = LoggerFactory.getLogger(LocationInput.class);
	/**
	 * Hold the last submitted values and are overwritten at the start of each login click, before
	 * any check runs.
	 */
	private String etGatewayStr;
    private String etPswdStr;
    String etAliasStr;
    private ButtonWithCoverLable btnForgerPwd;
    /**
     * The remember-me state lives only in which image is visible: imgRemNo visible means off and
     * imgRem visible means on, and the login handler reads it that way.
     */
    private ImageButton imgRemNo;
    private ImageButton imgRem;
    public static LocationInput instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Set in onCreateView, so the getter returns null until the view has been created.
	 */
	private TextView tvDeviceId;
	public TextView getTvDeviceId() {
		return tvDeviceId;
	}
	public void setTvDeviceId(TextView tvDeviceId) {
		this.tvDeviceId = tvDeviceId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View v = inflater.inflate(R.layout.login, container, false);
		try {
			if(Utils.isPad(getActivity())){
				v.findViewById(R.login.imgRemNoLL).setVisibility(View.GONE);
			}
			com.actionbarsherlock.app.ActionBar.LayoutParams params = new com.actionbarsherlock.app.ActionBar.LayoutParams(com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT,com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
			v.setLayoutParams(params);
			final EditText etAlias = (EditText)v.findViewById(R.login.etAlias);
			final EditText etGateway = (EditText)v.findViewById(R.login.etGateway);
			final EditText etPswd = (EditText)v.findViewById(R.login.etPswd);
			tvDeviceId = (TextView)v.findViewById(R.login.tvDeviceId);
			
			TextView tvAlias = (TextView) v.findViewById(R.login.tvAlias);
			TextView tvGateway = (TextView) v.findViewById(R.login.tvGateway);
			final TextView tvPswd = (TextView) v.findViewById(R.login.tvPswd);
			TextView tvRem = (TextView) v.findViewById(R.login.tvRem);
			final LinearLayout llRem = (LinearLayout)v.findViewById(R.login.llRemb);
			
			// A long press writes the device-id prefix plus AndroidUtil.id into the label.
			// Returning false leaves the event unconsumed.
			tvDeviceId.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					tvDeviceId.setText(getActivity().getResources().getString(R.string.device_id) + AndroidUtil.id(getActivity()));
					return false;
				}
			});
			// Posted so it runs after layout, when tvPswd has a measured width. Indenting llRem by
			// that width starts the remember row where the password label ends.
			tvPswd.post(new Runnable() {
				
				@Override
				public void run() {
					llRem.setPadding(tvPswd.getMeasuredWidth(), 0, 0, 0);
				}
			});
			AndroidUtil.setWordBold(tvPswd);
			AndroidUtil.setWordBold(tvAlias);
			AndroidUtil.setWordBold(tvGateway);
			
			AndroidUtil.setArialBold(getActivity(), tvPswd);
			AndroidUtil.setArialBold(getActivity(), tvAlias);
			AndroidUtil.setArialBold(getActivity(), tvGateway);
			AndroidUtil.setArialUniCode(getActivity(), tvRem);
			
			imgRemNo = (ImageButton)v.findViewById(R.login.imgRemNo);
			imgRem = (ImageButton)v.findViewById(R.login.imgRem);
			btnForgerPwd = (ButtonWithCoverLable) v.findViewById(R.login.btnForgetPwd);
			
			btnForgerPwd.setBtnPadding(1);
			
			btnForgerPwd.setOnMyClickListener(new OnMyClickListener() {
				
				@Override
				public void onMyClick(View view) {
					Utils.showAlertDialog(R.string.forgotPwd,getActivity());
				}
			});
			
			// The two images swap visibility to toggle remember-me on and off.
			imgRemNo.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					imgRemNo.setVisibility(View.GONE);
					imgRem.setVisibility(View.VISIBLE);
				}
			});
			imgRem.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					imgRemNo.setVisibility(View.VISIBLE);
					imgRem.setVisibility(View.GONE);
				}
			});
			final ButtonWithCoverLable btnLogin = (ButtonWithCoverLable) v.findViewById(R.login.btnLogin);
			final ButtonWithCoverLable btnCancel = (ButtonWithCoverLable) v.findViewById(R.login.btnCancel);
			AndroidUtil.setWordBold(btnCancel.getTxtBtn());
			AndroidUtil.setWordBold(btnLogin.getTxtBtn());
			AndroidUtil.setArialBold(getActivity(), btnCancel.getTxtBtn());
			AndroidUtil.setArialBold(getActivity(), btnLogin.getTxtBtn());
			btnCancel.setBtnText(R.string.reset);
			btnLogin.setBtnText(R.string.login);
			// Reset clears all three fields and turns remember-me off; the device-id label is left
			// as it is.
			btnCancel.setOnMyClickListener(new OnMyClickListener() {
				
				@Override
				public void onMyClick(View v) {
					etAlias.setText("");
					etGateway.setText("");
					etPswd.setText("");
					imgRemNo.setVisibility(View.VISIBLE);
					imgRem.setVisibility(View.GONE);
				}
			});
			btnLogin.setOnMyClickListener(new OnMyClickListener() {
				public void onMyClick(View view) {
					try{
						// Values are trimmed, so a password made only of spaces becomes empty.
						etAliasStr = etAlias.getText().toString().trim();
						etGatewayStr = etGateway.getText().toString().trim();
						etPswdStr = etPswd.getText().toString().trim();
						// The special-character check on the password runs before the empty
						// checks, so its alert wins even when the alias is also blank.
						if (!SwitchUtil.checkSpecialChar(etPswdStr)) {
							Utils.showAlertDialog(R.string.checkSpecialChar,getActivity());
							return;
						}
						String _gw = etGatewayStr;
						if(_gw.indexOf(":") < 0){
							_gw+=":55700";
						}
						if (etAliasStr == null
								|| "".equals(etAliasStr.trim())) {
							Utils.showAlertDialog(R.string.checkAliasEmpty,getActivity());
							return;
						}
						if (etGatewayStr == null||"".equals(etGatewayStr.trim())) {
							Utils.showAlertDialog(R.string.checkGatewayEmpty, getActivity());
							return;
						}
						if (etPswdStr == null||"".equals(etPswdStr)) {
							Utils.showAlertDialog(R.string.checkPwdEmpty,getActivity());
							return;
						}
						// The format check is applied to the gateway text exactly as typed.
						if (!HttpsUtil.checkDomainOrIp(etGatewayStr) ) {
							Utils.showAlertDialog(R.string.checkGatewayFormat,getActivity());
							return;
						}
						// A returned DTO whose alias name is non-null is taken to mean that the
						// alias is already stored, which blocks a duplicate.
						LoginHistoryDto dto = LoginHistoryDao.getLoginGatewayByAliasName(etAliasStr);
						if (dto.getAliasName()!=null) {
							Utils.showAlertDialog(R.string.checkAliasExist,getActivity());
							return;
						}
						// The values are stored in the static dtoLoginHis shared with
						// ChooseLocationActivity before the connection starts.
						ChooseLocationActivity.dtoLoginHis.setAliasName(etAliasStr);
						ChooseLocationActivity.dtoLoginHis.setGateway(etGatewayStr);
						ChooseLocationActivity.dtoLoginHis.setPassword(etPswdStr);
						// Remember-me is saved as true only when imgRemNo is hidden, meaning
						// imgRem is showing.
						if (imgRemNo.getVisibility() == View.VISIBLE) {
							ChooseLocationActivity.dtoLoginHis.setRemeberMe(false);
						} else {
							ChooseLocationActivity.dtoLoginHis.setRemeberMe(true);
						}
						// RpcCommand is initialised again on every login click that passes the
						// checks, just before connect() is called.
						RpcCommand.init(PlatForm.Android, ChooseLocationActivity.instance,15);
						ChooseLocationActivity.instance.connect();
					}catch(Exception pce){
						// Any exception in the handler is logged and the click ends with no alert
						// shown.
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
								+ " " + Build.VERSION.SDK_INT, pce);
						pce.printStackTrace();
					}

				}
			});
		}catch(Exception pce){
			// A setup failure is logged and the view is still returned, possibly with some buttons
			// unwired.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
		return v;
	}
	
}
