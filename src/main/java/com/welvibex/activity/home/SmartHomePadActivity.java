/*
 * Runs the tablet home screen: a seven-row menu list on the left swaps what llMain shows, and a
 * sliding panel (llRoom) shows either rooms or device status, opened and closed by two buttons and
 * two animations. Gateway traffic comes in through rpcCmdCallback (replies) and eventCallback
 * (board events), and each update is routed to the device view whose tag matches the message's
 * address-endpoint. When the connection is gone, onResume sets FBflag to 2 and connects, and
 * reLoad then drives connect, authenticate, gateway info and an optional project download until it
 * reports the project ready. Shared fields hold the highlighted menu row (pcolor, coverview),
 * whether the panel is open (srFlag), and the stream (fout) that file chunks are appended to.
 */
package com.welvibex.activity.home;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.dialog.DialogClickIf;
import com.jalrator.common.util.AndroidUtil;
import com.jalrator.common.util.ImageUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.welcome.ChooseLocationForPadActivity;
import com.welvibex.electric.customview.AboutUsView;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.smarthome.adapter.ShowItemAdapter;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.allcontrol.AllControlMainLayout;
import com.welvibex.electric.smarthome.base.BaseActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CustomDialog;
import com.welvibex.electric.smarthome.base.LogRpc;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.room.RoomsItemPadClickView;
import com.welvibex.electric.smarthome.room.RoomsItemPadMainLayout;
import com.welvibex.electric.smarthome.scene.SceneItemClickPadView;
import com.welvibex.electric.smarthome.scene.SceneMainLayout;
import com.welvibex.electric.smarthome.schedule.SchedulePadMainView;
import com.welvibex.electric.smarthome.status.MenuStatusView;
import com.welvibex.electric.smarthome.status.NetworkStatusView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleView;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Project;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamFileUpdate;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFile;
import com.galbeno.socket.bean.RepFileBegin;
import com.galbeno.socket.bean.RepGetBatteryStatus;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepPingNode;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcJsonParm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmartHomePadActivity extends BaseActivity {
    /**
     * Message code handled by animHandler, which replays the slide-out animation of the room
     * panel.
     */
    private static final int ANIM_RESTART=1;
    /**
     * Static reference to the application, filled in initCreate; reLoad reads the freshly
     * downloaded project through it.
     */
    public static BaseApp app;
    /**
     * Set near the end of initCreate, after RpcCommand is initialised, so getInstance returns null
     * until the first initCreate gets that far.
     */
    private static SmartHomePadActivity instance;
    private static final Logger logger = LoggerFactory.getLogger(SmartHomePadActivity.class);
    /**
     * Connection state: onResume sets 2 and connects when the link is down, onPause sets 1 while
     * still connected unless a reconnect (2) is pending, and rpcCmdCallback resets it to 0 once
     * reLoad succeeds. While it is 2, every reply goes to reLoad instead of the normal dispatch.
     */
    private int FBflag;
    AboutUsView aboutUsView;
    private BaseAdapter adapter;
    private ButtonWithCoverLable btnRoom;
    private ButtonWithCoverLable btnStatus;
    private View coverview;
    private List<Device> deviceList;
    /**
     * Stream held open across the chunks of one download, used for both the project file (reLoad)
     * and the scheduler file (rpcCmdCallback); it is null between downloads, and a null value
     * marks the next chunk as the first.
     */
    FileOutputStream fout;
    /**
     * Read only in onResume, and only when FBflag was 1; it is then cleared and the network status
     * page is shown.
     */
    public boolean fromBordCast;
    /**
     * Becomes true when the local project file exists with the server's tag, or when the last
     * project chunk has been written.
     */
    private boolean isFileProjectExist;
    /**
     * Checked by rpcCmdCallback after reLoad succeeds, so that initCreate rebuilds the screen from
     * the new project.
     */
    private boolean isProjectUpdate;// true when the project file has to be
                                    // downloaded again.
    public GestureFrameLayout llMain;
    private LinearLayout llRemove;
    private LinearLayout llRoom;
    private LinearLayoutForSizeChangeAbleView lparent;
    public ListView lvShowList;
    private NetworkStatusView netStatusView;
    NetworkStatusView networkStatusView;
    /**
     * Not assigned by this class; onActivityResult and updateDefferentView decide what to do from
     * its runtime type.
     */
    public Object obj;
    /**
     * Index of the highlighted menu row, matching the row order of getItemNameList; 2 is the
     * schedule page, 4 the network page, and -1 means no row is highlighted.
     */
    public int pcolor;
    /**
     * Gateway info kept from the IdGetIpGwInfo reply; project chunks read the extended address and
     * project tag from it, so chunks must arrive after that reply.
     */
    private RepGetIpGwInfo repG;
    
    /**
     * True while a close animation started from a menu click is running; it stops a second click
     * from restarting the close, and animinto resets it.
     */
    private boolean roomInto;
    private List<Room> roomlist;
    /**
     * Drops the RPC connection; onPause schedules it and onResume cancels it.
     */
    private Runnable runbleTenM;
    protected List<AppScene> sceneList;
    SchedulePadMainView scheduleView;
    private Animation translateinto;
    private Animation translateout;
    private TextView tvChose;
    private TextView tvTitle;
    /**
     * Device views searched by getControlView, where each view's tag is its address-endpoint
     * string.
     */
    private List<View> listview=new ArrayList<View>();
    private List<View> roomviewlist=new ArrayList<View>();
    /**
     * This flag is private. After one failure, every later IdDownloadFile chunk only closes fout
     * until the next download begins.
     */
    private boolean hasErrorOnDownloadScheduler = false;// this avoid the repeat
                                                        // error pop dialog
    private final Handler handlerTenM = new Handler();
    
    /**
     * While true, device replies update the status panel list and only the detail panes that are
     * visible.
     */
    private boolean srFlag=false;// True while the room/status panel is open
    
    /**
     * Returns the home container made by the latest showHomeLocation, or null before the first
     * one.
     */
    public LinearLayoutForSizeChangeAbleView getLparent()
    {
        return lparent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any layout is inflated.
        setTheme(R.style.YourTheme);
        super.onCreate(savedInstanceState);
        initCreate();
        
    }
    
    /**
     * Builds the whole screen and runs again after a project re-download, so each run replaces
     * views, adapters and listeners. The GestureFrameLayout statics are set before the panel
     * listeners, RpcCommand is initialised before the activity kit and before instance is
     * published, and any exception stops the build and is only logged.
     */
    private void initCreate()
    {
        try {
            SeActivityUtil.initMCache(this);
            setContentView(R.layout.tab_navigation);
            this.getActionBar().hide();
            // Posted from onPause with a ten-minute delay and cancelled in onResume, so the link
            // is dropped only after the activity stays in the background that long.
            runbleTenM = new Runnable() {
                public void run() {
                    try {
                        RpcCommand.getInstance().disconnected();
                    }catch(Exception pce){
                        logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                        pce.printStackTrace();
                    }
                }
            };
            btnStatus = (ButtonWithCoverLable) findViewById(R.id.btnStatus);
            btnStatus.setImage(R.drawable.navigation_bar_status);
            btnStatus.setBtnPaddingByAverager(40);
            
            // The project is read once here; reLoad replaces roomlist, sceneList and deviceList
            // after a download, and a later initCreate reads them again.
            app =  BaseApp.instance;
            Project project = app.getProject();
            tvChose = (TextView) findViewById(R.home.tvChose);
            tvTitle = (TextView) findViewById(R.home.tvTitle);
            AndroidUtil.setWordBold(tvTitle);
            AndroidUtil.setWordBold(tvChose);
            AndroidUtil.setArialBold(this, tvTitle);
            AndroidUtil.setArialBold(this, tvChose);
            LoginHistoryDto dto = LoginHistoryDao.getLastLogin();
            String aliasName = dto.getAliasName();
            // A null or empty alias falls back to the gateway string of the last login; an alias
            // such as "Home" is shown as is.
            if (aliasName == null || "".equals(aliasName)) {
                tvChose.setText(dto.getGateway());
            }
            else {
                tvChose.setText(aliasName);
            }
            AndroidUtil.setFadeoutTextView(tvChose, 80, -1, 0x0098cb4f);
            llMain = (GestureFrameLayout) findViewById(R.llay.llMain);
            lvShowList = (ListView) findViewById(R.lv.lvShowList);
            roomlist = project.getListRoom();
            sceneList = project.getListAppScene();
            deviceList = project.getListDevice();

            //room and status button
            btnRoom = (ButtonWithCoverLable) findViewById(R.id.btnRoom);
            btnRoom.setImage(R.drawable.navigation_bar_room);
            btnRoom.setBtnPaddingByAverager(40);
            llRoom = (LinearLayout) findViewById(R.id.llRoom);
            translateout= AnimationUtils.loadAnimation(this, R.anim.room_translate_out);
            translateinto= AnimationUtils.loadAnimation(this, R.anim.room_translate_into);
            translateinto.setAnimationListener(animinto);
            translateout.setAnimationListener(animout);
            // ListView
            adapter= new ShowItemAdapter(this, new int[] {
                            R.item.titleImage, R.item.tvTitle }, getItemNameList(),
                            R.layout.show_item_list);
            
            lvShowList.setAdapter(adapter);
    
            llRemove = (LinearLayout) findViewById(R.id.llRemove);
            // These are static fields on GestureFrameLayout, so each initCreate points them at
            // this activity's newest views.
            GestureFrameLayout.llRemove = llRemove;
            GestureFrameLayout.llRoom = llRoom;
            GestureFrameLayout.lMain = llMain;
            roomControl();
            initStateView();
            
            // A menu click first closes an open panel, then moves the highlight and switches the
            // page, unless the same row is clicked again.
            lvShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View ctview, int position,
                                        long arg3) {
                    try {
                        BaseApp.instance.setMenuNum(position);
                        // The roomInto guard keeps a second click from restarting the close
                        // animation while it is still playing.
                        if(llRoom.getVisibility() == View.VISIBLE && !roomInto){
                            llRoom.startAnimation(translateinto);
                            llRoom.setClickable(false);
                            roomInto=true;
                            srFlag=false;
                        }
                        // Example: with pcolor 2, clicking row 2 again does nothing, while
                        // clicking row 6 always passes, clears row 2's highlight, puts it back,
                        // and opens the logout dialog with pcolor still 2.
                        if (pcolor != position || position == 6) {
                            // Clearing the old highlight goes through coverview, the cover of the
                            // row highlighted last.
                            if (pcolor != -1) {
                                coverview.setBackgroundResource(R.drawable.selected_status_view);
                            }
                            
                            // Logout never becomes the current row, so pcolor keeps the page that
                            // is still shown.
                            if(position!=6){
                                pcolor = position;
                                coverview = ctview.findViewById(R.item.coverview);
                                coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
                            }else{
                                if(pcolor!=-1){
                                    // getChildAt counts visible child rows, so this index matches
                                    // pcolor only while all rows are on screen.
                                    coverview = lvShowList.getChildAt(pcolor).findViewById(R.item.coverview);
                                    coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
                                }
                            }
                            
                            showSelectedMenuInfo(position);
                            
                        }
                    }catch(Exception pce){
                        logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                        pce.printStackTrace();
                    }
                }
            });
            
            // RpcCommand has to be initialised with this activity before setShowLog and before any
            // connect.
            RpcCommand.init(PlatForm.Android, this,600);
            initActivityKit();
            getActivityKit().dismissLoadingDialog();
            instance = this;
            RpcCommand.getInstance().setShowLog(true, new LogRpc());
            showHomeLocation();
            // Posted so it runs after the list has laid out its rows; before that, getChildAt(0)
            // has no view to return.
            lvShowList.post(new Runnable() {
                public void run(){
                    coverview = lvShowList.getChildAt(0).findViewById(R.item.coverview);
                    coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
                }
            });
            // Keeps the app's remembered menu in step with the row highlighted above.
            BaseApp.instance.setMenuNum(0);
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * FBflag values are described at the field.
     */
    public int getFBflag() {
        return FBflag;
    }
    
    public void setFBflag(int fBflag) {
        FBflag = fBflag;
    }
    
    @Override
    protected void onResume() {
        // Cancelling the pending disconnect comes first, so a return within ten minutes keeps the
        // link.
        super.onResume();
        try{
        handlerTenM.removeCallbacks(runbleTenM);
        // With no mobile or Wi-Fi network, only the disconnected dialog is shown, and its button
        // goes back to the location chooser.
        if (!AndroidUtil.isMobileOrWifiOpen(this)) {
            Utils.showAlertDialog(R.string.rpc_disconnected, this,dialogClickIf);
        }
        else {
            // A dropped link switches to reconnect mode: FBflag 2 sends all replies to reLoad
            // until it succeeds.
            if (!RpcCommand.getInstance().isConnected()) {
                FBflag = 2;
                connect();
            }
            // Only a resume after a pause with the link still up (FBflag 1) reaches here; a
            // reconnect started just above has left FBflag at 2.
            if (FBflag == 1) {
                FBflag = 0;
                // 板端推送进来
                if (fromBordCast) {
                    fromBordCast = false;
                    showNetworkStatusFromBoardCast();
                }
            }
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        try{
        // Only a connected session schedules the disconnect and marks a pause.
        if (RpcCommand.getInstance() != null && RpcCommand.getInstance().isConnected()) {
            // postDelayed takes milliseconds, so 600000 is ten minutes.
            handlerTenM.postDelayed(runbleTenM, 600000);
            // A pending reconnect (2) is kept, so replies that are still arriving keep going to
            // reLoad.
            if (FBflag != 2)
                FBflag = 1;
            BaseApp.topActivity = this;
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    // Activity的生命周期函数
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    // Activity的生命周期函数
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every notification whose id is listed in Utils.noticeIdArray.
        for (Integer deviceid : Utils.noticeIdArray) {
            NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nMgr.cancel(deviceid.intValue());
        }
    }
    /**
     * Confirmation dialog for logging out; it cannot be cancelled by touch or back. Cancel only
     * dismisses it, while OK finishes this activity, drops the RPC link and opens
     * ChooseLocationForPadActivity.
     */
    private void getLoginOutDialog() {
        try{
        AlertDialog.Builder waiteBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = mInflater.inflate(R.layout.logout_layout, null);
        // The dialog is shown first and then given the inflated layout as its content, so its
        // window exists when the view is set.
        final AlertDialog jumpChoice = waiteBuilder.show();
        jumpChoice.setContentView(view);
        jumpChoice.setCanceledOnTouchOutside(false);
        jumpChoice.setCancelable(false);
        ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view
                        .findViewById(R.lg.btnCancel);
        ButtonWithCoverLable btnOk = (ButtonWithCoverLable) view.findViewById(R.lg.btnOk);
        TextView tvMsg = (TextView) view.findViewById(R.log.tvMsg);
        AndroidUtil.setArialBold(this,btnOk.getTxtBtn());
        AndroidUtil.setArialBold(this,btnCancle.getTxtBtn());
        AndroidUtil.setArialUniCode(this,tvMsg);
        btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
            
            @Override
            public void onMyClick(View v) {
                try{
                jumpChoice.dismiss();
                }catch(Exception pce){
                    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                    pce.printStackTrace();
                }
            }
        });
        
            
        btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
            
            @Override
            public void onMyClick(View v) {
                try {
                    jumpChoice.dismiss();
                    // finish() only marks the activity to close, so the disconnect and the start
                    // of the next activity below still run.
                    finish();
                    if (RpcCommand.getInstance() != null)
                        RpcCommand.getInstance().disconnected();
                    Intent intent = new Intent(SmartHomePadActivity.this,ChooseLocationForPadActivity.class);
                    SmartHomePadActivity.this.startActivity(intent);
                }
                catch (Exception pce) {
                    logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
                                    + Build.VERSION.SDK_INT, pce);
                    pce.printStackTrace();
                }
            }
        });
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }

    
    /**
     * Status button: if the panel is hidden it is shown and slides out, and animout fills it with
     * status content. If it is open with status content it closes (srFlag false). If it is open
     * with room content it closes with srFlag true, and animinto's end then reopens it with status
     * content.
     */
    private void initStateView(){
        try{
            btnStatus.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
                @Override
                public void onMyClick(View arg0) {
                    // Read by animout to choose the content and by animinto to decide whether to
                    // reopen.
                    click_btn_flag = "status_btn";
                    isClickbtn = true;
                    if(llRoom.getVisibility() == View.GONE){
                        srFlag=true;
                        llRoom.setVisibility(View.VISIBLE);
                        llRoom.startAnimation(translateout);
                    }else{
                        // The tag records which button filled the panel; animout sets it.
                        String str = (String) llRoom.getTag();
                        if(str.equals("status_btn")){
                            srFlag=false;
                            llRoom.startAnimation(translateinto);
                        }else if(str.equals("room_btn")){
                            srFlag=true;
                            llRoom.startAnimation(translateinto);
                        }
                        // The status device list is cleared only when the panel was open, unlike
                        // the room button, which clears it on every click.
                        if (MenuStatusView.getInstance() != null) {
                            MenuStatusView.getInstance().getDeviceList().clear();
                            MenuStatusView.getInstance().getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * Set by both panel buttons; animinto reopens the panel only when it is true.
     */
    private boolean isClickbtn;
    
    /**
     * Same toggle logic as initStateView but for room content, plus a click on the panel's own
     * area, which closes it.
     */
    private void roomControl() {
        try{
        btnRoom.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
            @Override
            public void onMyClick(View arg0) {
                try{
                click_btn_flag = "room_btn";
                isClickbtn = true;
                if(llRoom.getVisibility() == View.GONE){
                    srFlag=true;
                    llRoom.setVisibility(View.VISIBLE);
                    llRoom.startAnimation(translateout);
                }else{
                    String str = (String) llRoom.getTag();
                    if(str.equals("room_btn")){
                        srFlag=false;
                        llRoom.startAnimation(translateinto);
                    }else if(str.equals("status_btn")){
                        srFlag=true;
                        llRoom.startAnimation(translateinto);
                    }
                }
                // Runs whether the panel was opening or closing.
                if (MenuStatusView.getInstance() != null) {
                    MenuStatusView.getInstance().getDeviceList().clear();
                    MenuStatusView.getInstance().getAdapter().notifyDataSetChanged();
                }
                }catch(Exception pce){
                    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                    pce.printStackTrace();
                }
            }
        });
        
        llRoom.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                try{
                // Only an open panel is closed; it is made unclickable so further taps during the
                // close do nothing.
                if(llRoom.getVisibility() == View.VISIBLE){
                    llRoom.startAnimation(translateinto);
                    srFlag = false;
                    llRoom.setClickable(false);
                    if (MenuStatusView.getInstance() != null) {
                        MenuStatusView.getInstance().getDeviceList().clear();
                        MenuStatusView.getInstance().getAdapter().notifyDataSetChanged();
                    }
                }
                }catch(Exception pce){
                    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                    pce.printStackTrace();
                }
            }
        });
        
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * 获取菜单列表
     * 
     * @return 菜单列表
     */
    private List<String> getItemNameList() {
        List<String> itemList = new ArrayList<String>();
        try{
        itemList.add(getResources().getString(R.string.menu_home));
        itemList.add(getResources().getString(R.string.menu_scenes));
        itemList.add(getResources().getString(R.string.menu_schedule));
        itemList.add(getResources().getString(R.string.menu_devices));
        itemList.add(getResources().getString(R.string.menu_networkstatus));
        itemList.add(getResources().getString(R.string.menu_aboutus));
        itemList.add(getResources().getString(R.string.menu_logout));
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
        return itemList;
    }
    
    /**
     * Returns the decoding sample size from the bounds in options: the larger of the two rounded
     * ratios once either side is over the request, else 1. Example: a 4000x3000 image with a
     * 1000x1000 request gives round(4.0)=4 and round(3.0)=3, so 4; an 800x600 image gives 1. A
     * zero request side makes the float ratio infinite, and Math.round then yields
     * Integer.MAX_VALUE.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
        // Picture handling gets half of llMain's width; a 1280-pixel-wide llMain gives 640.
        int width = llMain.getWidth()>>1;
        int height = llMain.getHeight();
        
        // The type code passed to picHandler follows obj: 0 for a room view (last argument false),
        // 1 for a scene view, 2 for a device layout (both true); any other obj means nothing is
        // done.
        if (requestCode == 2) {// picture album.
            String path = SwitchUtil.getPath(this, data.getData());
            Bitmap bmp = ImageUtil.getCameraImage(path);
            if (obj instanceof RoomsItemPadClickView) {
                SwitchUtil.picHandler(bmp, 0, SmartHomePadActivity.this, obj,width,height,false);
            }
            else if (obj instanceof SceneItemClickPadView) {
                SwitchUtil.picHandler(bmp, 1, SmartHomePadActivity.this, obj,width,height,true);
            }
            else if (obj instanceof DeviceLinearLayout) {
                SwitchUtil.picHandler(bmp, 2, SmartHomePadActivity.this, obj,width,height,true);
            }
            
        }
        else if (requestCode == 1) {// photo
            // The camera result is read from a fixed temp file on external storage, which is
            // deleted once handled so the next capture starts clean.
            String filename = Environment.getExternalStorageDirectory()+"/ULTI/temp.png";
            Bitmap bmp = ImageUtil.getCameraImage(filename);
            if (obj instanceof RoomsItemPadClickView) {
                SwitchUtil.picHandler(bmp, 0, SmartHomePadActivity.this, obj,width,height,false);
            }
            else if (obj instanceof SceneItemClickPadView) {
                SwitchUtil.picHandler(bmp, 1, SmartHomePadActivity.this, obj,width,height,true);
            }
            else if (obj instanceof DeviceLinearLayout) {
                SwitchUtil.picHandler(bmp, 2, SmartHomePadActivity.this, obj,width,height,true);
            }
           
            File file = new File(filename);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back does not leave the screen; it opens the logout dialog and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getLoginOutDialog();
            return true;
        }
        return false;
    }
    
    @Override
    public void rpcCmdCallback(Message msg) {
        super.rpcCmdCallback(msg);
        try{
        // reconnecting after the connection was lost
        if (FBflag == 2) {
            // reLoad is true only once the project is ready; replies from the steps before that
            // change nothing here.
            if(reLoad(msg)){
                FBflag = 0;
                if (getActivityKit() != null) {
                    getActivityKit().dismissLoadingDialog();
                }
                // A re-downloaded project means the old views point at the old model, so the
                // screen is rebuilt and the home page shown; menuNum was reset to 0 in reLoad.
                if (isProjectUpdate) {
                    initCreate();
                    showSelectedMenuInfo(0);
                    isProjectUpdate = false;
                }
                else {
                    Intent intent = getIntent();
                    // With no extras the previously remembered menu page is restored; with the
                    // extras and the notification flag the network status page is shown.
                    Bundle bundle = intent.getExtras();// extras of the launching intent, set when opened from a notification
                    if (bundle !=null) {
                        boolean ptreturn = (Boolean) intent.getExtras().getBoolean("notification",false);
                        if(ptreturn) {
                            showNetworkStatusFromBoardCast();
                        } else {
                            showSelectedMenuInfo(BaseApp.instance.getMenuNum());
                        }
                    } else {
                            showSelectedMenuInfo(BaseApp.instance.getMenuNum());
                   }
                }
            }
        }
        else {
            // On/off reply: the list inside obj is updated first, then either the status panel
            // (srFlag) or the home tiles and controls.
            if (msg.what == RpcJsonParm.IdGetOnOff) {
                RepGetOnOff rep = (RepGetOnOff) msg.obj;
                // When no registered view matches, getControlView returns a new empty View, so
                // every instanceof test below fails and only updateDefferentView has any effect.
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
                
                updateDefferentView(msg.obj);
                // With the panel open, only a detail pane that is visible is refreshed, and only
                // when showError returns true.
                if(srFlag){
                    if (MenuStatusView.getInstance() != null) {
                        MenuStatusView.getInstance().changeListView(rep);
                    }
                    
                    if(deviceView instanceof TableLightView){
                        TableLightView lightview=(TableLightView)deviceView;
                        if(lightview.llDetail.getVisibility()==View.VISIBLE){
                            if(lightview.showError(rep)){
                                lightview.getOnOffCallBack(rep);
                            }
                        }
                    }else if(deviceView instanceof AdaptrView){
                        AdaptrView adaptrview=(AdaptrView)deviceView;
                        if(adaptrview.llDetail.getVisibility()==View.VISIBLE){
                            if(adaptrview.showError(rep)){
                                adaptrview.getOnOffCallBack(rep);
                            }
                        }
                        
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview=(DoublePoleView)deviceView;
                        if(dpview.llDetail.getVisibility()==View.VISIBLE){
                            if(dpview.showError(rep)){
                                dpview.updateDP(rep);
                            }
                        }
                    }
                }else{
                    // Outside the panel, a home tile hides its progress bar before showing the new
                    // state.
                    if(deviceView instanceof SizeChangeAbleView){
                        SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                        Log.e("ADDR", homeView.getTag().toString());
                        homeView.getPgbOnOff().setVisibility(View.GONE);
                        homeView.showDeviceOnOff(rep);
                    }else if(deviceView instanceof TableLightView){
                        if(((TableLightView)deviceView).showError(rep)){
                            ((TableLightView)deviceView).getOnOffCallBack(rep);
                        }
                    }else if(deviceView instanceof AdaptrView){
                        if(((AdaptrView)deviceView).showError(rep)){
                            ((AdaptrView)deviceView).getOnOffCallBack(rep);
                        }
                        
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview = (DoublePoleView) deviceView;
                        if (dpview.showError(rep)) {
                            dpview.updateDP(rep);
                        }
                    }
                }
            }
            else if (msg.what == RpcJsonParm.IdScanBatteryStatus) {
                RepGetBatteryStatus rep = (RepGetBatteryStatus) msg.obj;
                NetworkStatusView.updateLowBattery(rep);
            }
            else if (msg.what == RpcJsonParm.IdPingNode) {
                RepPingNode rep = (RepPingNode) msg.obj;
                NetworkStatusView.setFindEndpointList(rep);
            }
            else if (msg.what == RpcJsonParm.IdSchStatus) {
                RepGetStatusInfo rep = (RepGetStatusInfo) msg.obj;
                SchedulePadMainView.getSchedulerStatus(rep);
            }
            else if (msg.what == RpcJsonParm.IdGetLevel) {
                RepOnLevel rep = (RepOnLevel) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
                updateDefferentView(msg.obj);

                if(srFlag){
                    if(deviceView instanceof TableLightView){
                        if(((TableLightView)deviceView).llDetail.getVisibility()==View.VISIBLE){
                            if(((TableLightView)deviceView).showError(rep)){
                                ((TableLightView)deviceView).getLevelCallBack(rep);
                            }
                        }
                    }else if(deviceView instanceof CurtainView){
                        if(((CurtainView)deviceView).llDetail.getVisibility()==View.VISIBLE){
                            if(((CurtainView)deviceView).showError(rep)){
                                ((CurtainView)deviceView).updateLevel(rep);
                            }
                        }
                    }else if(deviceView instanceof AdaptrView){
                        if(((AdaptrView)deviceView).llDetail.getVisibility()==View.VISIBLE){
                            if(((AdaptrView)deviceView).showError(rep)){
                                ((AdaptrView)deviceView).getLevelCallBack(rep);
                            }
                        }
                    }
                }else{
                    if(deviceView instanceof TableLightView){
                        if(((TableLightView)deviceView).showError(rep)){
                            ((TableLightView)deviceView).getLevelCallBack(rep);
                        }
                    }else if(deviceView instanceof CurtainView){
                        if(((CurtainView)deviceView).showError(rep)){
                            ((CurtainView)deviceView).updateLevel(rep);
                        }
                    }else if(deviceView instanceof AdaptrView){
                        if(((AdaptrView)deviceView).showError(rep)){
                            ((AdaptrView)deviceView).getLevelCallBack(rep);
                        }
                    }else if(deviceView instanceof SizeChangeAbleView){
                        SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                        homeView.timeOutShow(rep);
                    }
                }
            }
            else if (msg.what == RpcJsonParm.IdSetOnLevel) {
                RepCommonResult rep = (RepCommonResult) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
                if(deviceView instanceof TableLightView){
                    ((TableLightView)deviceView).showError(rep);
                }else if(deviceView instanceof AdaptrView){
                    ((AdaptrView)deviceView).showError(rep);
                }else if (deviceView instanceof SizeChangeAbleView) {
                    SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                    homeView.timeOutShow(rep);
                }
            }
            else if (msg.what == RpcJsonParm.IdSendIrCode) {
                // no action for this response
            }
            else if (msg.what == RpcJsonParm.IdGetIpGwInfo) {
                // no action for this response
            }
            else if (msg.what == RpcJsonParm.IdFileBegin) {
                RepFileBegin rep = (RepFileBegin) msg.obj;
                hasErrorOnDownloadScheduler = false;
                if (rep.isTimeout()) {
                    SchedulePadMainView.showErrorView(R.string.request_timeout);
                }
                else if (rep.getResult().getRetCode() != 0) {
                    SchedulePadMainView.showErrorView(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                }
            }
            else if (msg.what == RpcJsonParm.IdDownloadFile) {
                if (hasErrorOnDownloadScheduler) {
                    if (fout != null) {
                        fout.close();
                        fout = null;
                    }
                }
                else {
                    RepFile rep = (RepFile) msg.obj;
                    if (rep.isTimeout()) {
                        // The flag is set so the chunks that follow are dropped rather than
                        // appended to a partial file.
                        hasErrorOnDownloadScheduler = true;
                        SchedulePadMainView.showErrorView(R.string.request_timeout);
                    }
                    else if (rep.getResult().getRetCode() != 0) {
                        hasErrorOnDownloadScheduler = true;
                        SchedulePadMainView.showErrorView(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                    }
                    else {
                        try {
                            // A null stream marks the first chunk; new FileOutputStream truncates
                            // an existing file, so earlier contents are replaced.
                            if (fout == null) {
                                final File pf = new File(SwitchUtil.getULTIPath(BaseApp.instance.extAddr())+
                                                         "_scheduler.xml");
                                if (!pf.exists()) {
                                    pf.createNewFile();
                                }
                                fout = new FileOutputStream(pf);
                            }
                            fout.write(rep.getResult().getContent().getBytes());
                            // isMoreData false marks the last chunk: the stream is closed before
                            // parsing so the whole file is on disk.
                            if (!rep.getResult().isMoreData()) {
                                fout.close();
                                fout = null;
                                boolean parseOk = BaseApp.instance.parseSchedulerFile();
                                // The new update tag is saved to login history only after a good
                                // parse, so a failed parse keeps the old tag and the file can be
                                // fetched again.
                                if (parseOk) {
                                    SchedulePadMainView.showSchedule();
                                    BaseApp.instance.setScheduleUpdateTag(BaseApp.getTempSchedulerUpdateTag());
                                    LoginHistoryDao.updateSchedulerTag(BaseApp.instance.loginInfo());
                                }
                                else {
                                    SchedulePadMainView.showErrorView(R.string.error_sheduler_parse);
                                }
                            }
                        }
                        catch (IOException pce) {
                            logger.error(
                                            new Date().toString() + " " + Build.VERSION.RELEASE + " "
                                                            + Build.VERSION.SDK_INT, pce);
                            pce.printStackTrace();
                            hasErrorOnDownloadScheduler = true;
                            SchedulePadMainView.showErrorView(R.string.rpc_systemError);
                            if (fout != null) {
                                // The field is nulled before close, so it is null even if close
                                // throws into the outer catch.
                                FileOutputStream f = fout;
                                fout = null;
                                f.close();
                            }
                        }
                    }
                }
            }
            else if (msg.what == RpcJsonParm.IdMove) {
                RepCommonResult rep = (RepCommonResult) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
                if(deviceView instanceof SizeChangeAbleView){
                    ((SizeChangeAbleView)deviceView).timeOutShow(rep);
                }
                updateDefferentView(msg.obj);
            }            
            else if (msg.what == RpcJsonParm.IdStop) {
                updateDefferentView(msg.obj);
            }                
            else if (msg.what == RpcJsonParm.IdRecallScene) {
            }
            else if (msg.what == RpcJsonParm.IdMoveto) {
                RepCommonResult rep = (RepCommonResult) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
                if(deviceView instanceof TableLightView){
                    ((TableLightView)deviceView).showError(rep);
                }else if(deviceView instanceof AdaptrView){
                    ((AdaptrView)deviceView).showError(rep);
                }else if (deviceView instanceof SizeChangeAbleView) {
                    SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                    homeView.timeOutShow(rep);
                }
            }
            else if (msg.what == RpcJsonParm.IdOperSch) {
                RepCommonResult rep = (RepCommonResult) msg.obj;
                if (pcolor == 2)
                    SchedulePadMainView.getOperScheduler(rep);
            }
            else if (msg.what == RpcJsonParm.IdSceneOperate) {
                RepSceneOpreate result = (RepSceneOpreate) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(result));
                if(deviceView instanceof SizeChangeAbleView){
                    ((SizeChangeAbleView)deviceView).getPgbOnOff().setVisibility(View.GONE);
                }
            }
            else if (msg.what == RpcJsonParm.IdSetOnOffTog) {
                RepCommonResult rep = (RepCommonResult) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(rep));
               
                if(srFlag){
                    if (MenuStatusView.getInstance() != null) {
                        MenuStatusView.getInstance().changeListView(rep);
                    }
                    if(deviceView instanceof TableLightView){
                        if (((TableLightView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((TableLightView)deviceView).showError(rep);
                        }   
                    }else if(deviceView instanceof AdaptrView){
                        if (((AdaptrView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((AdaptrView)deviceView).showError(rep);
                        }   
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview = (DoublePoleView) deviceView;
                        if (dpview.llDetail.getVisibility() == View.VISIBLE) {
                             dpview.showError(rep);
                        }   
                        
                    }else if(deviceView instanceof SizeChangeAbleView){
                        ((SizeChangeAbleView)deviceView).timeOutShow(rep);
                    }
                }else{
                    updateDefferentView(msg.obj);
                    if(deviceView instanceof TableLightView){
                        ((TableLightView)deviceView).showError(rep);
                    }else if(deviceView instanceof AdaptrView){
                        ((AdaptrView)deviceView).showError(rep);
                    }else if (deviceView instanceof SizeChangeAbleView) {
                        ((SizeChangeAbleView)deviceView).timeOutShow(rep);
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview = (DoublePoleView) deviceView;
                        dpview.showError(rep);
                    }
                }
            }
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    @Override
    public void eventCallback(Message msg) {
        super.eventCallback(msg);
        try{
        final DialogClickIf dialogClickIf = new DialogClickIf() {
            
            @Override
            public void onClick() {
                Intent intent = new Intent(SmartHomePadActivity.this,ChooseLocationForPadActivity.class);
                SmartHomePadActivity.this.startActivity(intent);
                SmartHomePadActivity.this.finish();
            }
        };
            // On/off change event: routed like the on/off reply, but controls are set through
            // setOnOff, tiles through setOnOffTog, and double-pole views through updateDP.
            if (msg.what == RpcJsonParm.IdEventOnOffChange) {
                ParamOnLevel result = (ParamOnLevel) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(result));
                updateDefferentView(msg.obj);

                if (srFlag) {
                    if (MenuStatusView.getInstance() != null) {
                        MenuStatusView.getInstance().changeListView(result);
                    }
                    if (deviceView instanceof TableLightView) {
                        if (((TableLightView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((TableLightView)deviceView).setOnOff(result);
                        }   
                    }else if(deviceView instanceof AdaptrView){
                        if (((AdaptrView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((AdaptrView)deviceView).setOnOff(result);
                        }   
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview = (DoublePoleView) deviceView;
                        if (dpview.llDetail.getVisibility() == View.VISIBLE) {
                            if(dpview.showError(result)){
                                dpview.updateDP(result);
                            }
                        }   
                    }else if(deviceView instanceof SizeChangeAbleView){
                        SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                        homeView.setOnOffTog(msg.obj);
                    }
                    
                } else {
                    if(deviceView instanceof TableLightView){
                        ((TableLightView)deviceView).setOnOff(result);
                    }else if(deviceView instanceof AdaptrView){
                        ((AdaptrView)deviceView).setOnOff(result);
                    }else if (deviceView instanceof SizeChangeAbleView) {
                        SizeChangeAbleView homeView = (SizeChangeAbleView) deviceView;
                        homeView.setOnOffTog(msg.obj);
                    }else if(deviceView instanceof DoublePoleView){
                        DoublePoleView dpview = (DoublePoleView) deviceView;
                        dpview.updateDP(msg.obj);
                    }
                }
            }
            else if (msg.what == RpcJsonParm.IdEventLevelStatusChange) {
                ParamOnLevel result = (ParamOnLevel) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(result));
                updateDefferentView(msg.obj);
                
                if (srFlag) {
                    if (deviceView instanceof TableLightView) {
                        if (((TableLightView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((TableLightView)deviceView).setMoveTo(result);
                        }   
                    }else if(deviceView instanceof CurtainView){
                        if (((CurtainView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((CurtainView)deviceView).updateLevel(result);
                        }   
                    }else if(deviceView instanceof AdaptrView){
                        if (((AdaptrView) deviceView).llDetail.getVisibility() == View.VISIBLE) {
                            ((AdaptrView)deviceView).setMoveTo(result);
                        }   
                    }
                } else {
                    if(deviceView instanceof TableLightView){
                        ((TableLightView)deviceView).setMoveTo(result);
                    }else if(deviceView instanceof CurtainView){
                        ((CurtainView)deviceView).updateLevel(result);
                    }else if(deviceView instanceof AdaptrView){
                        ((AdaptrView)deviceView).setMoveTo(result);
                    }
                }
            }else if (msg.what == RpcJsonParm.IdEventPasswordChange) {
                // A password change ends the session: the dialog's button goes back to the
                // location chooser.
                Utils.showAlertDialog(R.string.rpc_passwordChanged, this,dialogClickIf);
            }else if (msg.what == RpcJsonParm.IdEventWhiteListChange) {
                // msg.obj is a Boolean here, and only true shows the dialog.
                boolean isBlock = (Boolean) msg.obj;
                if (isBlock) {
                    Utils.showAlertDialog(R.string.rpc_whiteListChanged, this,dialogClickIf);
                }
            }else if (msg.what == RpcJsonParm.IdEventFileChange) {
                ParamFileUpdate fileSch=(ParamFileUpdate)msg.obj;
                // The new tag is held as temporary; it is stored in login history only after the
                // scheduler file downloads and parses.
                BaseApp.setTempSchedulerUpdateTag(fileSch.getUpdateTag());
                if (pcolor == 2)
                    SchedulePadMainView.showDownloadView();
            }
            else if (msg.what == RpcJsonParm.IdEventScene) {
                ParamSceneEvent result = (ParamSceneEvent) msg.obj;
                View deviceView = getControlView(SwitchUtil.getAddrEp(result));
                if(deviceView instanceof SizeChangeAbleView){
                    ((SizeChangeAbleView)deviceView).setSceneOnOff(result);
                } else if (deviceView instanceof SceneItemClickPadView) {
                    ((SceneItemClickPadView) deviceView).setSceneOnOff(result);
                }
            }
            else if (msg.what == RpcJsonParm.IdEventLowBattery) {
                ParamLowBattery lowBattery = (ParamLowBattery) msg.obj;                
                // SeActivityUtil shows the low-battery notice for the reported device.
                SeActivityUtil.showLowBatteryNotice(this,lowBattery);
            }
            else if (msg.what == RpcJsonParm.IdEventSchedulerChange) {
                ParamOperScheduler rep = (ParamOperScheduler) msg.obj;
                // Like IdOperSch, applied only while the schedule page is selected.
                if (pcolor == 2){
                    SchedulePadMainView.getOperScheduler(rep);
                }
            }else if (msg.what == 2) {
                // For this message code the disconnect dialog appears only in the normal state,
                // not while reconnecting (2) or after a pause (1).
                if (FBflag == 0) {
                    Utils.showAlertDialog(R.string.rpc_disconnected, this,dialogClickIf);
                }
            }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * Returns the live list itself, so views added by callers are found by getControlView; it is
     * re-created if it was set to null.
     */
    public List<View> getListview() {
        if(listview==null){
            listview = new ArrayList<View>();
        }
        return listview;
    }
    
    public static SmartHomePadActivity getInstance() {
        return instance;
    }
    
    public List<View> getRoomviewlist() {
        return roomviewlist;
    }
    /**
     * Linear search of listview for the first view whose tag equals addrEp; with no match, or if
     * the search throws (for example on a null addrEp), it returns a new empty View instead of
     * null, so callers never need a null check.
     */
    private View getControlView(String addrEp){
        View returnview=new View(this);
        try {
        String addrEpStr;
        for(View view:listview){
            addrEpStr=(String) view.getTag();
            if(addrEp.equals(addrEpStr)){
                returnview=view;
                break;
            }
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
        return returnview;
    }
    
    /**
     * Clears the highlight on rows 0 to 5, leaves the logout row alone, highlights home and resets
     * the title and menuNum. It does not switch the page shown in llMain.
     */
    public void jumpToHome(){
        try {
        for (int i = 0; i < 6; i++) {
            coverview = lvShowList.getChildAt(i).findViewById(R.item.coverview);
            coverview.setBackgroundResource(R.drawable.selected_status_view);
        }
        pcolor = 0;
        coverview = lvShowList.getChildAt(pcolor).findViewById(R.item.coverview);
        coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
        tvTitle.setText(R.string.menu_home);
        BaseApp.instance.setMenuNum(0);
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * Moves the highlight from pcolor to colorFlag and sets the title: scenes for 1, devices for
     * any other value, for example 3. The page and menuNum are left unchanged.
     */
    public void jumpToDS(int colorFlag){
        coverview = lvShowList.getChildAt(pcolor).findViewById(R.item.coverview);
        coverview.setBackgroundResource(R.drawable.selected_status_view);
        pcolor =colorFlag;
        coverview = lvShowList.getChildAt(pcolor).findViewById(R.item.coverview);
        coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
        if(colorFlag==1){
            tvTitle.setText(R.string.menu_scenes);
        }else{
            tvTitle.setText(R.string.menu_devices);
        }
        
        
    }
    
    
    
    /**
     * Forwards a device update to the list inside obj when obj is a room view or a home tile; for
     * any other obj nothing happens.
     */
    private void updateDefferentView(Object object){
        try{
        if(obj instanceof RoomsItemPadClickView){
            ((RoomsItemPadClickView)obj).getListView().updateListViewStatus(object);
        }else if(obj instanceof SizeChangeAbleView){
            ((SizeChangeAbleView)obj).getDeviceListView().updateListViewStatus(object);
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * Creates the schedule, network and about views once, guarded by scheduleView; the about view
     * is sized from llMain's measured size, so this has to run after layout.
     */
    private void initMenuView(){
        if (scheduleView == null) {
            scheduleView = new SchedulePadMainView(this,null);
            networkStatusView = new NetworkStatusView(this,null);
            aboutUsView = new AboutUsView(this,null);
            aboutUsView.setLayoutParams(new ViewGroup.LayoutParams(llMain.getMeasuredWidth(),llMain.getMeasuredHeight()));
        }
    }
    
    /**
     * Shows the home page in a new container. One second later the handler calls initMenuView,
     * once llMain has been measured.
     */
    private void showHomeLocation(){
        try{
        llMain.removeAllViews();
        lparent=new LinearLayoutForSizeChangeAbleView(this);
        lparent.intiView(llMain,true);
        llMain.addView(lparent);
        tvTitle.setText(R.string.menu_home);
        
        // Created on the UI thread, so initMenuView runs on that thread when the message arrives.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                initMenuView();
            }
        };
        lvShowList.postDelayed(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }

    }
   
    
    /**
     * Starts a reconnect: closes the panel, dismisses any custom dialog and connects to the
     * gateway of the current login. The gateway is split on ':' into host and port parts. If the
     * connect call fails, a dialog returns to the location chooser; otherwise a progress dialog is
     * shown while reLoad handles the replies.
     */
    private void connect() {
        try{
        Log.e("====connect====", "llRoom.setVisibility");
        llRoom.setVisibility(View.GONE);
        if (CustomDialog.getInstance() != null) {
            CustomDialog.getInstance().dismiss();
        }
        String[] ipGate = BaseApp.instance.loginInfo().getGateway().split(":");
        if (!SwitchUtil.connect(this, ipGate)) {
            Utils.showAlertDialog(R.string.rpc_connectFail, this,dialogClickIf);
        }else{
            getActivityKit().showProgress(null,null,0,0,null,60000);
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * Sends the stored password and this device's id; the IdAuthen reply is handled in reLoad.
     */
    private void authen() {
        try{
    	  RpcCommand.getInstance().authen(BaseApp.instance.loginInfo().getPassword(),AndroidUtil.id(this),false);
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
    }
    
    /**
     * One step of the reconnect chain per reply: IdConnected leads to authentication, IdAuthen to
     * the gateway-info request, and IdGetIpGwInfo either finds a current project file or requests
     * a download, whose chunks come through IdDownloadFile. It returns true only when the project
     * is ready; intermediate steps and failures return false, and failures also show a dialog
     * through showErrorDialog.
     */
    private boolean reLoad(Message msg){
        try{
        if(msg.what==RpcJsonParm.IdConnected){
            boolean iscon = (Boolean) msg.obj;
            if (!iscon) {
                return showErrorDialog(R.string.rpc_connectFail);
            }
            authen();
        }else if (msg.what==RpcJsonParm.IdAuthen ) {
            RepCommonResult rep = (RepCommonResult) msg.obj;
            if (rep.isTimeout()) {
                return showErrorDialog(R.string.request_timeout);
            }else if (rep.getResult().getRetCode() != 0) {
                return showErrorDialog(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
            }else{
                RpcCommand.getInstance().getIpGwInfo(false);
            }
        }else if(msg.what==RpcJsonParm.IdGetIpGwInfo){
            repG = (RepGetIpGwInfo) msg.obj;
            // A missing result is checked before the timeout flag, since the tags below are read
            // from the result.
            if(repG.getResult()==null){
                return showErrorDialog(BaseApp.getRetCodeString(-9));
            }else{
                BaseApp.setIpGwInfo(repG);
                BaseApp.setTempSchedulerUpdateTag(repG.getResult().getScheduleUpdateTag());
                // Example: the server reports scheduler tag "B" while the login holds "A", so the
                // local scheduler files are cleared and fetched again later.
                if(!BaseApp.getTempSchedulerUpdateTag().equals(BaseApp.instance.loginInfo().getScheduleUpdateTag())){
                    BaseApp.clearSchedulerFileRoot();
                }
                if(repG.isTimeout()){
                    return showErrorDialog(R.string.request_timeout);
                }else{
                    if(repG.getResult().getRetCode() != 0){
                        return showErrorDialog(BaseApp.getRetCodeString(repG.getResult().getRetCode()));
                    }else{
                        BaseApp.instance.setExtAddr(repG.getResult().getExtAddrString());
                        File fileProject = new File(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString())+"_project.xml");
                        LoginHistoryDto fileTag=LoginHistoryDao.getLoginFileTag(repG.getResult().getExtAddrString());
                        BaseApp.instance.setScheduleUpdateTag(fileTag.getScheduleUpdateTag());
                        // login and extAddr are different
                        if (!fileProject.exists()) {
                            // With no project file for this extended address, the login is
                            // recorded as a new entry carrying the server's project tag.
                            SeActivityUtil.deleteSameAliasName(this,repG.getResult().getExtAddrString(),BaseApp.instance.loginInfo().getAliasName());
                            LoginHistoryDto dto = BaseApp.instance.loginInfo();
                            dto.setExtAddr(repG.getResult().getExtAddrString());
                            BaseApp.setTempSchedulerUpdateTag("");// create the new with update
                                                                  // null.
                            dto.setProjectUpdateTag(repG.getResult().getProjectUpdateTag());
                            LoginHistoryDao.insert(dto);
                            BaseApp.instance.setLoginInfo(dto);
                        }
                        
                        // Example: the file exists and both the server and the stored tag are "7",
                        // so the project is used as is; with a stored "6" it is downloaded again.
                        isFileProjectExist = fileProject.exists() && repG.getResult().getProjectUpdateTag().equals(fileTag.getProjectUpdateTag());
                        if(isFileProjectExist){
                            // Called for its false result only, which is ignored; no dialog
                            // appears.
                            showErrorDialog(null);
                            return true;
                        }else{
                            // Otherwise wipe local data, drop the cached project and request the
                            // "project" file. The new tag is saved to the last login once the
                            // last chunk is written. isProjectUpdate makes rpcCmdCallback rebuild the
                            // screen afterwards.
                            SwitchUtil.deleteAllInfo(this,BaseApp.instance.extAddr());
                            ProjectHandler.setProject(null);
                            hasErrorOnDownloadScheduler = false;
                            // The local data and cached project are dropped first, so nothing
                            // reads the old model while the new file arrives.
                            RpcCommand.getInstance().downLoadFile("project",repG.getResult().getProjectUpdateTag(),false);
                            BaseApp.instance.setMenuNum(0);
                            isProjectUpdate = true;
                            Log.e(">>>>>isFileProjectExist>>>>>>>>>>", repG.getResult().getProjectUpdateTag());
                        }
                    }
                }
            }
        }else if(msg.what==RpcJsonParm.IdFileRecvData){
            // A failed receive closes any partly written file before the error dialog.
            RepFile result = (RepFile) msg.obj;
            if (result.isTimeout()) {
                if(fout!=null){
                    fout.close();
                    fout = null;
                }
                return showErrorDialog(R.string.request_timeout);
            }
            else if (result.getResult().getRetCode() != 0) {
                if(fout!=null){
                    fout.close();
                    fout = null;
                }
                return showErrorDialog(R.string.rpc_projectfileNotExist);
            }
        }else if(msg.what==RpcJsonParm.IdFileBegin){
            RepFileBegin rep = (RepFileBegin) msg.obj;
            if(rep.isTimeout()){
                return showErrorDialog(R.string.request_timeout);
            }else{
                if(rep.getResult().getRetCode()!=0){
                    if(rep.getResult().getRetCode()==-103){// clear the local data of this gateway
                        SwitchUtil.deleteAllInfo(this,BaseApp.instance.extAddr());
                    }
                    return showErrorDialog(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
                }
            }
        }else if(msg.what==RpcJsonParm.IdDownloadFile){
            // Reset on every chunk; only the last chunk sets it true again.
            isFileProjectExist=false;
            try {
                if (hasErrorOnDownloadScheduler) {
                    if (fout != null) {
                        fout.close();
                        fout = null;
                    }
                    return showErrorDialog(null);
                }
                else {
					RepFile rep = (RepFile) msg.obj;
					if (rep != null) {
						if (rep.isTimeout()) {
							hasErrorOnDownloadScheduler = true;
							return showErrorDialog(R.string.request_timeout);
						} else {
							if (rep.getResult().getRetCode() != 0) {
								hasErrorOnDownloadScheduler = true;
								return showErrorDialog(BaseApp
										.getRetCodeString(rep.getResult()
												.getRetCode()));
							} else {
								// Has no effect beyond returning false, which is ignored.
								showErrorDialog(null);
								try {
									BaseApp.instance.setExtAddr(repG
											.getResult().getExtAddrString());
									// The first chunk creates the file if needed and opens a
									// stream on the same path, truncating any old contents.
									if (fout == null) {
										final File pf = new File(
												SwitchUtil
														.getULTIPath(repG
																.getResult()
																.getExtAddrString())
														+ "_project.xml");
										if (!pf.exists()) {
											pf.createNewFile();
										}
										fout = new FileOutputStream(new StringBuilder().append(SwitchUtil.getULTIPath(repG.getResult().getExtAddrString())).append("_project.xml").toString());
									}
									fout.write(rep.getResult().getContent()
											.getBytes());
									// Last chunk: the stream is closed, the new project tag is
									// saved to the last login (keyed by its gateway), and the
									// lists are reloaded from the project.
									if (!rep.getResult().isMoreData()) {
										getActivityKit().dismissLoadingDialog();
										fout.close();
										fout = null;
										LoginHistoryDto dto = LoginHistoryDao.getLastLogin();
										dto.setProjectUpdateTag(repG.getResult().getProjectUpdateTag());
										LoginHistoryDao.update(dto, dto.getGateway());
										isFileProjectExist = true;
										final Project project = app.getProject();
										roomlist = project.getListRoom();
										sceneList = project.getListAppScene();
										deviceList = project.getListDevice();
                                    }
                                }catch (IOException pce) {
                                    logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                                    pce.printStackTrace();
                                    hasErrorOnDownloadScheduler = true;
                                    if (fout != null) {
                                        FileOutputStream f = fout;
                                        fout = null;
                                        f.close();
                                    }
                                    return showErrorDialog(R.string.rpc_systemError);
                                }
                                // Ready only after the last chunk; pcolor returns to 0 because the
                                // rebuild in rpcCmdCallback shows the home page.
                                if(isFileProjectExist){
                                    showErrorDialog(null);
                                    pcolor = 0;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }catch(IOException pce){
                logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
                pce.printStackTrace();
                return showErrorDialog(R.string.rpc_systemError);
            }
        }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
            return showErrorDialog(R.string.rpc_systemError);
        }
        // Steps that end here, such as a successful connect or authentication, report not ready
        // yet.
        return showErrorDialog(null);
    }
    
    /**
     * Switches straight to the network status page: clears the old highlight, highlights row 4 and
     * sets pcolor and menuNum to 4. Called from onResume and after a reconnect opened from a
     * notification.
     */
    public void showNetworkStatusFromBoardCast(){
    	Log.e("showNetworkStatusFromBoardCast", (networkStatusView==null)+"");
        
        if(coverview!=null){
            coverview.setBackgroundResource(R.drawable.selected_status_view);
        }
        coverview = lvShowList.getChildAt(4).findViewById(R.item.coverview);
        coverview.setBackgroundResource(com.actionbarsherlock.R.color.light_green);
        
        llMain.removeAllViews();
        pcolor = 4;// network status menu item
            networkStatusView = new NetworkStatusView(this,null);
         NetworkStatusView.initNetworkStatus(false);
         BaseApp.instance.setMenuNum(pcolor);
         tvTitle.setText(R.string.menu_networkstatus);
         llMain.addView(networkStatusView);
         
    }
    
    
    
   
    /**
     * Replaces llMain's content for rows 0 to 5; row 6 only opens the logout dialog and keeps the
     * current page. The schedule and network pages are new views on every selection, and the about
     * page takes llMain's measured size.
     */
    private void showSelectedMenuInfo(int position){
        
        try {
            if (position == 0) {// 首页
            
                showHomeLocation();
            }
            else if (position == 1) {// 场景列表
            
                llMain.removeAllViews();
                LinearLayout llscene = SceneMainLayout.showSceneView(llMain, sceneList, this);
                llMain.addView(llscene);
                tvTitle.setText(R.string.menu_scenes);
            }
            else if (position == 2) {// 定时动作
            
                llMain.removeAllViews();
                llMain.addView(new SchedulePadMainView(this,null));
                tvTitle.setText(R.string.menu_schedule);
            }
            else if (position == 3) {// 设备列表
            
                llMain.removeAllViews();
                llMain.addView(AllControlMainLayout.allControlMainLayout(this, llMain, deviceList));
                tvTitle.setText(R.string.menu_devices);
                
            }
            else if (position == 4) {// 网络状态 
                
                llMain.removeAllViews();
                netStatusView = new NetworkStatusView(this,null);
                tvTitle.setText(R.string.menu_networkstatus);
                NetworkStatusView.initNetworkStatus(false);
                
                llMain.addView(netStatusView);
            }
            else if (position == 5) {// 关于UTLI
            
                llMain.removeAllViews();
                final AboutUsView view = new AboutUsView(this,null);
                view.setLayoutParams(new ViewGroup.LayoutParams(llMain.getMeasuredWidth(),llMain.getMeasuredHeight()));
                llMain.addView(view);
                tvTitle.setText(R.string.menu_aboutus);
            }
            else if (position == 6) {// 注销
            
                getLoginOutDialog();
            }
        }catch(Exception pce){
            logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, pce);
            pce.printStackTrace();
        }
        

    }
    
    /**
     * Always returns false, so "return showErrorDialog(...)" ends a reLoad step as not ready. A
     * null id shows nothing; otherwise an alert is shown and the loading dialog dismissed.
     */
    private boolean showErrorDialog(Integer errorId) {
        if (errorId != null) {
            Utils.showAlertDialog(errorId, this,dialogClickIf);
            if (getActivityKit() != null) {
                getActivityKit().dismissLoadingDialog();
            }
        }
        return false;
    }
    /**
     * Shared dialog listener used by onResume, connect and showErrorDialog: back to the location
     * chooser, finish, and drop the RPC link.
     */
    DialogClickIf dialogClickIf = new DialogClickIf() {
        @Override
        public void onClick() {
            Intent intent = new Intent(SmartHomePadActivity.this,ChooseLocationForPadActivity.class);
            startActivity(intent);
            finish();
            if (RpcCommand.getInstance() != null)
                RpcCommand.getInstance().disconnected();
        }
    };
    /**
     * Slide-out listener: at the start it fills the panel with room or status content according to
     * click_btn_flag, records that choice in the tag, and locks both buttons until the animation
     * ends.
     */
    Animation.AnimationListener animout=new Animation.AnimationListener() {
        
        @Override
        public void onAnimationStart(Animation arg0) {
            if(srFlag)
                llRoom.setVisibility(View.VISIBLE);
            if(click_btn_flag.equals("room_btn")){
                 llRoom.addView(RoomsItemPadMainLayout.roomsItemMainLayout(SmartHomePadActivity.this, llRoom, roomlist,sceneList));
                 llRoom.setTag("room_btn");
            }else if(click_btn_flag.equals("status_btn")){
                 llRoom.addView(RoomsItemPadMainLayout.statusMainLayout(SmartHomePadActivity.this, llRoom, deviceList));
                 llRoom.setTag("status_btn");
            }
            
            btnRoom.setClickable(false);
            btnStatus.setMyClickable(false);
        }
        
        @Override
        public void onAnimationRepeat(Animation arg0) {
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            btnRoom.setClickable(true);
            btnStatus.setMyClickable(true);
            llRoom.setClickable(true);
        }
    };
    
    /**
     * Null until a panel button is clicked; the animation listeners compare it with the panel tag.
     */
    private String click_btn_flag = null;
    /**
     * Slide-in listener: locks the buttons during the close, then hides and empties the panel. If
     * a button asked to switch content (srFlag still true and a different tag), it starts the
     * slide-out again. Example: room panel open, status clicked, and on end "status_btn" differs
     * from "room_btn", so the panel reopens with status content.
     */
    Animation.AnimationListener animinto = new Animation.AnimationListener() {
        
        @Override
        public void onAnimationStart(Animation arg0) {
            btnRoom.setMyClickable(false);
            btnStatus.setMyClickable(false);
        }
        
        
        
        @Override
        public void onAnimationRepeat(Animation arg0) {
        }
        
        @Override
        public void onAnimationEnd(Animation arg0) {
            llRoom.setVisibility(View.GONE);
            llRoom.setClickable(false);
            btnRoom.setMyClickable(true);
            btnStatus.setMyClickable(true);
            llRoom.removeAllViews();
            roomInto=false;
            // The tag survives removeAllViews, so it still names the content that was just closed.
            String str = (String) llRoom.getTag();
            if (isClickbtn && srFlag){
                if (!click_btn_flag.equals(str)){
                    llRoom.startAnimation(translateout);
                }
            }
        }
    };
    

    /**
     * The current scene list, which the scene page and the room panel read when they are built.
     */
    public List<AppScene> getSceneList() {
        return sceneList;
    }
    
    /**
     * A replaced list is used the next time the scene page or room panel is built; views already
     * shown keep the old one.
     */
    public void setSceneList(List<AppScene> sceneList) {
        this.sceneList = sceneList;
    }
    
    public List<Device> getDeviceList() {
        return deviceList;
    }
    
    /**
     * A replaced list is used the next time the devices page or status panel is built.
     */
    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
    
    
    /**
     * Created on the UI thread; on ANIM_RESTART it starts the slide-out of the room panel.
     */
    private Handler animHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ANIM_RESTART){
                llRoom.startAnimation(translateout);
            }
        }
    };
    



    /**
     * Lets other views check whether the room/status panel is open before updating.
     */
    public boolean isSrFlag() {
        return srFlag;
    }
    
}
