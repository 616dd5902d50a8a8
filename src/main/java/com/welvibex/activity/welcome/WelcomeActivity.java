/*
 * Entry screen that either reconnects to the last remembered gateway or moves on to the location
 * chooser. onResume checks for a network: with none, it shows a dialog, and otherwise it calls
 * openLoginOrHome. A remembered login starts a chain of RPC replies in rpcCmdCallback. A connect
 * reply leads to authentication, authentication leads to fetching gateway info, and then the home
 * screen opens at once if the cached project file is current. If not, the project file is
 * downloaded chunk by chunk first. The fields dtoLoginHis, repG, fout and isFileProjectExist carry
 * state between these callbacks, so the replies must arrive in that order. Any timeout or error
 * code ends in openChooseLocation, which passes an error message id.
 */
package com.welvibex.activity.welcome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SeActivityUtil;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.base.BaseActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.LogRpc;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcJsonParm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    
    private static final Logger logger = LoggerFactory.getLogger(WelcomeActivity.class);
    
    /**
     * Target chosen by the timer callback in openLoginOrHome: the pad or phone location chooser.
     */
    private Intent intent = null;
    
    /**
     * Open only while a project file download is in progress. The first data chunk creates it and
     * the last chunk or any failure closes it and sets it to null.
     */
    FileOutputStream fout = null;
    
    /**
     * True when the local project file can be used as is, or once the last downloaded chunk has
     * been written.
     */
    boolean isFileProjectExist = false;

    /**
     * Set by the gateway info reply and read again by every data chunk to build the project file
     * path, so that reply must come before any chunk.
     */
    private RepGetIpGwInfo repG;

    /**
     * Last login record, loaded in openLoginOrHome. Later callbacks read its password and project
     * update tag, and set its extended address.
     */
    private LoginHistoryDto dtoLoginHis;
    AlertDialog dlgSetwifi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setProgressBarIndeterminate(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        
        logger.error(new Date().toString()+ "WelcomeActivity onResume");
        // Pads are locked to sensor landscape and other devices to portrait.
        if (Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When a connection is live and a home or location screen already exists, this screen
        // finishes at once. Otherwise onResume runs the normal flow.
        if (RpcCommand.getInstance()!=null && RpcCommand.getInstance().isConnected()) {
            if (SmartHomePadActivity.getInstance() != null) {
                this.finish();
            } else if (SmartHomePhoneActivity.instance != null) {
                this.finish();
            } else if(ChooseLocationActivity.instance!= null){
            	this.finish();
            }
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// The same dismissal runs in onDestroy. Neither clears the field, and setNetworkDilog
    	// builds a dialog only while the field is null.
    	if(dlgSetwifi!= null && dlgSetwifi.isShowing()){
    		dlgSetwifi.dismiss();
    	}
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(dlgSetwifi!= null && dlgSetwifi.isShowing()){
    		dlgSetwifi.dismiss();
    	}
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("===onRestart===", "onRestart");
	}



	@Override
    protected void onResume() {
        super.onResume();
        // Passes a new empty map to BaseApp.saveHashmapToFile on every resume.
        BaseApp.saveHashmapToFile(new HashMap<String, Object>());
        boolean netWork =AndroidUtil.isMobileOrWifiOpen(this);
        List<LoginHistoryDto> list = LoginHistoryDao.getLoginHistory();
        // Only an empty history list triggers this; a null list skips it. It deletes files under
        // the base path returned by getULTIPath("").
        if(list != null && list.size() == 0){
        	SwitchUtil.delelteAllPngXml(new File(SwitchUtil.getULTIPath("")));
        }
        Log.e("===onResume===", "onResume"+netWork);
            if(!netWork){
                setNetworkDilog();
            }else{
                openLoginOrHome();
            }
    }
    
    private void openLoginOrHome() {
        try {
            dtoLoginHis = LoginHistoryDao.getLastLogin();
            // if user select remember me before, then connect gateway
            // automatically.
            if (dtoLoginHis.isRemeberMe()) {
                String gateway = dtoLoginHis.getGateway();
                if (gateway.indexOf(":") < 0) {
                    gateway += ":55700";
                }

                String[] ipGate = gateway.split(":");
                // Any existing connection is dropped before RpcCommand is initialised again with
                // this activity, so the replies that follow arrive in this activity's
                // rpcCmdCallback.
                if (RpcCommand.getInstance() != null) {
                    RpcCommand.getInstance().disconnected();
                }
                RpcCommand.init(PlatForm.Android, WelcomeActivity.this, 15);
                // A failed connect goes straight to the chooser. On success the flow continues
                // when the IdConnected message arrives.
                if (false == SwitchUtil.connect(this, ipGate)) {
                    openChooseLocation(R.string.rpc_connectFail);
                } else {
                    RpcCommand.getInstance().setShowLog(true, new LogRpc());
                }
     } else {
            // Without remember-me, the chooser opens after the 2000 ms timer, and only if the
            // timer reports true. The welcome screen finishes before the chooser is started.
            AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
                @Override
                public void setOnTimerListener(boolean msg) {

                    if (msg) {
                        if (Utils.isPad(WelcomeActivity.this)) {
                            intent = new Intent(WelcomeActivity.this, ChooseLocationForPadActivity.class);
                        } else {
                            intent = new Intent(WelcomeActivity.this, ChooseLocationActivity.class);
                        }
                        finish();
                        startActivity(intent);

                    }
                }
            }, 2000);
        }
    } catch (Exception e) {
        logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
                + " " + Build.VERSION.SDK_INT, e);
        e.printStackTrace();
    }
      
}

    private void setNetworkDilog(){
    	try {
    		// Builds the dialog at most once per activity instance. Later calls do nothing while
    		// the field is non-null, even after the dialog has been dismissed.
    		if(dlgSetwifi == null){
    			Log.e(".....setNetworkDilog","setNetworkDilog");
    			AlertDialog.Builder dlgSetwifiBuilder = new AlertDialog.Builder(this);
    			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			final View view = inflater.inflate(R.layout.logout_layout, null);
    			// The dialog is shown only if the activity is not finishing.
    			if(!isFinishing()){
    				dlgSetwifi  = dlgSetwifiBuilder.show();
    			}
    			dlgSetwifi.setContentView(view);
    			// Neither the back key nor a touch outside closes the dialog, so the user must
    			// choose exit or settings.
    			dlgSetwifi.setCancelable(false);
    			dlgSetwifi.setCanceledOnTouchOutside(false);
    			ButtonWithCoverLable btnCancle =  (ButtonWithCoverLable)view.findViewById(R.lg.btnCancel);
    			ButtonWithCoverLable btnOk = (ButtonWithCoverLable)view.findViewById(R.lg.btnOk);
    			TextView tvMsg = (TextView)view.findViewById(R.log.tvMsg);
    			AndroidUtil.setArialBold(this, btnOk.getTxtBtn());
    			AndroidUtil.setArialBold(this, btnCancle.getTxtBtn());
    			AndroidUtil.setArialUniCode(this, tvMsg);
    			tvMsg.setText(R.string.noNetwork);
    			btnCancle.setBtnText(R.string.setNetwork);
    			btnOk.setBtnText(R.string.exit);
    			btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
    				@Override
    				public void onMyClick(View v) {
    					try {
    						dlgSetwifi.dismiss();
    						WelcomeActivity.this.finish();
    					} catch (Exception pce) {
    						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
    								+ " " + Build.VERSION.SDK_INT,pce);
    						pce.printStackTrace();
    					}

    				}
    			});
    			// Opens Wi-Fi settings and finishes without dismissing the dialog. The dismissal
    			// in onPause or onDestroy closes it.
    			btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
    				@Override
    				public void onMyClick(View v) {
    					try {
    						WelcomeActivity.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    						WelcomeActivity.this.finish();
    					} catch (Exception pce) {
    						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
    								+ " " + Build.VERSION.SDK_INT,pce);
    						pce.printStackTrace();
    					}

    				}
    			});
    		}
    		
    	} catch (Exception pce) {
    		logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
    				+ " " + Build.VERSION.SDK_INT,pce);
    		pce.printStackTrace();
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns false for every key without calling the superclass, so onKeyDown does no default
    	// key handling for this activity.
    	return false;
    }

    @Override
    public void eventCallback(Message msg) {
        super.eventCallback(msg);
    }

    @Override
    public void rpcCmdCallback(Message msg) {
        try {
        	logger.error(new Date().toString()+ "WelcomeActivity rpcCmdCallback==" + msg.what);
            // network became available again
            if (msg.what == 1) {
              // Acts only while the no-network dialog is showing: it closes the dialog and
              // restarts the login flow.
              if(this.dlgSetwifi != null && this.dlgSetwifi.isShowing()){
            	this.dlgSetwifi.dismiss();
              	openLoginOrHome();
              }
            } else if (msg.what == RpcJsonParm.IdConnected) {
                boolean iscon = (Boolean) msg.obj;
                if (iscon) {
                    RpcCommand.getInstance().authen(dtoLoginHis.getPassword(), AndroidUtil.id(this), false);
                } else {
                    openChooseLocation(R.string.rpc_connectFail);
                }
            } else if (msg.what == RpcJsonParm.IdAuthen) {
                // A timeout or a nonzero return code sends the user to the chooser. A return code
                // of 0 moves on to fetching gateway info.
                RepCommonResult rep = (RepCommonResult) msg.obj;
                if (rep.isTimeout()) {
                    openChooseLocation(R.string.request_timeout);
                } else if (rep.getResult().getRetCode() != 0) {
                    openChooseLocation(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                } else {
                    RpcCommand.getInstance().getIpGwInfo(false);
                }
            } else if (msg.what == RpcJsonParm.IdGetIpGwInfo) {
                repG = (RepGetIpGwInfo) msg.obj;
                // The schedule tag is stored whenever a result exists, before the timeout and
                // return-code checks.
                if(repG.getResult() != null ){
                    BaseApp.setTempSchedulerUpdateTag(repG.getResult().getScheduleUpdateTag());
                }
                
                if (getActivityKit() != null) {
                    this.getActivityKit().dismissLoadingDialog();
                }
                // The reply is cached even if it timed out or failed.
                BaseApp.setIpGwInfo(repG);//cache
                if (repG.isTimeout()) {
                    openChooseLocation(R.string.request_timeout);
                } else if (repG.getResult().getRetCode() != 0) {
                    openChooseLocation(BaseApp.getRetCodeString(repG.getResult().getRetCode()));
                } else {
                    BaseApp.instance.setExtAddr(repG.getResult().getExtAddrString());
                    // The cached file path is getULTIPath(extAddr) + "_project.xml". The file is
                    // reused only if it exists and the gateway's project update tag equals the tag
                    // in the login record. Otherwise the stored data for this address is deleted
                    // and the "project" file is downloaded again.
                    File fileProject = new File(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString()) + "_project.xml");
                    isFileProjectExist = (fileProject.exists() && repG.getResult().getProjectUpdateTag().equals(dtoLoginHis.getProjectUpdateTag()));
                    if(!isFileProjectExist){
                    	SwitchUtil.deleteAllInfo(this,BaseApp.instance.extAddr());
                        RpcCommand.getInstance().downLoadFile("project", repG.getResult().getProjectUpdateTag(), false);
                    }else{
                        dtoLoginHis.setExtAddr(repG.getResult().getExtAddrString());
                        SeActivityUtil.openMainHome(this, repG.getResult(), dtoLoginHis);
                    }
                }
            } else if (msg.what == RpcJsonParm.IdFileBegin) {
                // Only failures are handled here. On success the flow waits for the IdFileRecvData
                // messages. A return code of -103 also deletes the stored data for the current
                // address.
                RepFileBegin rep = (RepFileBegin) msg.obj;
                if (rep.isTimeout()) {
                    openChooseLocation(R.string.request_timeout);
                } else if (rep.getResult().getRetCode() != 0) {
                	if(rep.getResult().getRetCode()==-103){
                        SwitchUtil.deleteAllInfo(this,BaseApp.instance.extAddr());                    		
                	}
                    openChooseLocation(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                }
            } else if (msg.what == RpcJsonParm.IdFileRecvData) {
                // Example with three chunks: the first creates the file and opens fout, which
                // overwrites any old content. Each chunk appends its content string's bytes, and
                // the third chunk, which has isMoreData false, closes fout, sets
                // isFileProjectExist to true and opens the home screen.
                RepFile rep = (RepFile) msg.obj;
                try {
                    if (rep.isTimeout()) {
                        // A timeout or error closes a partly written stream so the next download
                        // opens a fresh one.
                        if (fout != null) {
                            fout.close();
                            fout = null;
                        }
                        openChooseLocation(R.string.request_timeout);
                    } else if (rep.getResult().getRetCode() != 0) { 
                        if (fout != null) {
                            fout.close();
                            fout = null;
                        }
                        openChooseLocation(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                    } else {
                        if (getActivityKit() != null) {
                            getActivityKit().dismissLoadingDialog();
                        }
                        BaseApp.instance.setExtAddr(repG.getResult().getExtAddrString());
                        
                        if (fout == null) {
                            File pf = new File(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString()) + "_project.xml");
                            if (!pf.exists()) {
                                pf.createNewFile();
                            }
                            fout = new FileOutputStream(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString()) + "_project.xml");
                        }
                        fout.write(rep.getResult().getContent().getBytes());
                        if (!rep.getResult().isMoreData()) {
                            fout.close();
                            fout = null;
                            isFileProjectExist = true;
                        }
                        if(isFileProjectExist){
                        	dtoLoginHis.setExtAddr(repG.getResult().getExtAddrString());
                            SeActivityUtil.openMainHome(WelcomeActivity.this, repG.getResult(), dtoLoginHis);
                        }
                        
                    }
                } catch (IOException e) {
                    logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
        					+ " " + Build.VERSION.SDK_INT,e);
                    e.printStackTrace();
                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException ignored) {
                        }
                        fout = null;
                    }
                    openChooseLocation(R.string.rpc_systemError);
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,e);
            e.printStackTrace();
        }

    }

    /**
     * Pass null to open the chooser without an error. Otherwise the id travels as the "errorId"
     * extra. The pad or phone chooser is picked as in openLoginOrHome, and this screen finishes
     * before the chooser starts.
     */
    private void openChooseLocation(Integer errorId) {
        Intent intent;
        if (Utils.isPad(this)) {
            intent = new Intent(this, ChooseLocationForPadActivity.class);
        } else {
            intent = new Intent(this, ChooseLocationActivity.class);
        }
        Bundle tb = new Bundle();
        if (errorId != null) {
            tb.putInt("errorId", errorId);
        }
        this.finish();
        intent.putExtras(tb);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Utils.isPad(this)) {
        } else {
        }
    }

}
