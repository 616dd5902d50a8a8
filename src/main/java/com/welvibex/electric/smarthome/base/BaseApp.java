/*
 * Application subclass that keeps process-wide state in static fields so any screen can reach it.
 * It holds the top activity, the input method manager, an in-memory bitmap cache, a small
 * key/value cache written to a private file with Java serialization, SharedPreferences for the
 * extended address and login details, and the parsed project and scheduler XML. onCreate must run
 * before the static file helpers, because they read files through instance. The project and
 * scheduler files are found by a path built from the stored extended address, so that address has
 * to be set before parsing.
 */
package com.welvibex.electric.smarthome.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.jalrator.nw.async.activity.BaseApplication;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Project;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.electric.smarthome.zitconfig.SchedulerFileRoot;
import com.welvibex.electric.smarthome.zitconfig.SchedulerFileRootHandler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.ResultGetIpGwInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 主程序
 */
public class BaseApp extends  BaseApplication  {

    public static Activity topActivity;// 顶层activity
    public static InputMethodManager softInput;// 软键盘
    public static boolean isChooseLocation = false;

    /**
     * Used by both parse methods to log failures, with the time and the Android release and SDK
     * level.
     */
    private static final Logger logger = LoggerFactory.getLogger(BaseApp.class);
    /**
     * Stays null until parseSchedulerFile reads a file, and goes back to null on a parse failure
     * or through clearSchedulerFileRoot.
     */
    private static SchedulerFileRoot schedulerFileRoot;
    //图片缓存
    private static Map<String, Bitmap> MCache = new HashMap<String,Bitmap>();
    /**
     * Set in onCreate; the static file helpers call methods on it, so they need onCreate to have
     * run first.
     */
    public static BaseApp instance =null;
    public static  Integer screenWidth,screenHeight;
    public static float screenDensity;
    /**
     * 构造方法
     */
    public BaseApp() {
        super();
    }

    /**
     * Reads the whole stored map back. Any failure, such as the missing file on first run or
     * unreadable contents, gives an empty map, so callers always get a non-null map. Each call
     * builds a new map, so the setters below do read, change and write the full map.
     */
    private static synchronized HashMap<String, Object> getFileToHashMap(){
        HashMap<String, Object> map=null;
        try{
            FileInputStream f = instance.openFileInput("ulti.cache");
            ObjectInputStream s = new ObjectInputStream(f);
            map=(HashMap<String, Object>) s.readObject();
            s.close();
            if(map==null){
                map=new HashMap<String, Object>();
            }
        }catch(Exception e){
            e.printStackTrace();
            map=new HashMap<String, Object>();
        }
        return map;
    }
    /**
     * A null argument writes an empty map, which clears every stored entry. Errors are printed and
     * swallowed, so the caller cannot tell whether the write succeeded.
     */
    public static void saveHashmapToFile(Map<String, Object> hashmap){
        try{
            if(hashmap!=null){
                FileOutputStream f = instance.openFileOutput("ulti.cache", Context.MODE_PRIVATE);
                ObjectOutputStream s = new ObjectOutputStream(f);
                s.writeObject(hashmap);
                s.close();
            }else{
                Map<String, Object> xx=new HashMap<String, Object>();
                FileOutputStream f = instance.openFileOutput("ulti.cache", Context.MODE_PRIVATE);
                ObjectOutputStream s = new ObjectOutputStream(f);
                s.writeObject(xx);
                s.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Locks the class so that this read-modify-write does not interleave with the other
     * synchronized accessors of the cache file.
     */
    public static synchronized void setTempSchedulerUpdateTag(String val){
        HashMap<String, Object> _cache=getFileToHashMap();
        _cache.put("tempSchedulerUpdateTag", val);
        saveHashmapToFile(_cache);
    }
    /**
     * The value is stored in the same serialized map, next to the other entries.
     */
    public static synchronized void setIpGwInfo(RepGetIpGwInfo val){
        HashMap<String, Object> _cache=getFileToHashMap();
        _cache.put("ipgwInfo", val);
        saveHashmapToFile(_cache);
    }
    /**
     * Returns an empty string, never null, when the tag was never stored.
     */
    public static synchronized String getTempSchedulerUpdateTag(){
        Object obj=getFileToHashMap().get("tempSchedulerUpdateTag");
        if(obj==null){
            obj="";
        }else{
            obj=(String)obj;
        }
        return (String)obj;
    }
    /**
     * When nothing is stored, returns a new RepGetIpGwInfo that wraps an empty ResultGetIpGwInfo,
     * so callers can read its result without a null check. That default is not saved to the file.
     */
    public static synchronized RepGetIpGwInfo getIpgwInfo(){
        Object obj=getFileToHashMap().get("ipgwInfo");
        if(obj==null){
            ResultGetIpGwInfo _ipgwinfo=new ResultGetIpGwInfo();
            RepGetIpGwInfo info=new RepGetIpGwInfo();
            info.setResult(_ipgwinfo);
            obj=info;
        }else{
            obj=(RepGetIpGwInfo)obj;
        }
        return (RepGetIpGwInfo)obj;
    }

    /**
     * Only affects the in-memory bitmaps; the serialized cache file is untouched.
     */
    public  static  synchronized void  clearMCache(){
        MCache.clear();
    }
    public  static  synchronized void  removeMCache(String key){
        MCache.remove(key);
    }

    public static synchronized void  putMCache(String picpath ,Bitmap btmp) {
        MCache.put(picpath,btmp);
    }

    /**
     * Returns null for a path that was never cached or was removed.
     */
    public static Bitmap getMCache(String path){
        return MCache.get(path);
    }
    /**
     *  扩展地址<br>-->
     *  SharedPreferences是一个轻量级的存储类,特别适合于用来保存软件配置参数
     */
    public String extAddr() {
        // Returns an empty string until setExtAddr has stored a value.
        SharedPreferences sp = this.getSharedPreferences("extAddr", Context.MODE_PRIVATE);
        String extAddr = sp.getString("extAddr", "");
        return extAddr;
    }

    /**
     * 设置扩展地址
     */
    public void setExtAddr(String extAddr) {
        SharedPreferences sp = this.getSharedPreferences("extAddr", Context.MODE_PRIVATE);
        sp.edit().putString("extAddr", extAddr).commit();
    }

    /**
     * Writes every field under the keys that loginInfo() reads back. These go to the "loginInfo"
     * preferences file, so the extAddr saved here is separate from the one that extAddr() and
     * setExtAddr() use in the "extAddr" file.
     */
    public void setLoginInfo(LoginHistoryDto loginInfo) {
        SharedPreferences sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        sp.edit().putInt("id", loginInfo.getId()).commit();
        sp.edit().putString("extAddr", loginInfo.getExtAddr()).commit();
        sp.edit().putString("gateway", loginInfo.getGateway()).commit();
        sp.edit().putString("aliasName", loginInfo.getAliasName()).commit();
        sp.edit().putString("lastloginDate", loginInfo.getLastloginDate()).commit();
        sp.edit().putString("password", loginInfo.getPassword()).commit();
        sp.edit().putString("hostName", loginInfo.getHostName()).commit();
        sp.edit().putBoolean("remeberMe", loginInfo.isRemeberMe()).commit();
        sp.edit().putInt("loginTimes", loginInfo.getLoginTimes()).commit();
        sp.edit().putBoolean("lowBatteryWarning", loginInfo.isLowBatteryWarning()).commit();
        sp.edit().putString("scheduleUpdateTag", loginInfo.getScheduleUpdateTag()).commit();
        sp.edit().putString("projectUpdateTag", loginInfo.getProjectUpdateTag()).commit();
    }

    /**
     * Changes only this key and leaves the rest of the stored login details as they are.
     */
    public void setScheduleUpdateTag(String tag) {
        SharedPreferences sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        sp.edit().putString("scheduleUpdateTag", tag).commit();
    }
    public void setMenuNum(int val) {
        SharedPreferences sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        sp.edit().putInt("menuNum", val).commit();
    }
    public int getMenuNum() {
        SharedPreferences sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Returns 0 when no menu number was ever stored.
        int val = sp.getInt("menuNum", 0);
        return val;
    }

    /**
     * Rebuilds the DTO from preferences. Keys that were never written come back as 0, an empty
     * string or false.
     */
    public LoginHistoryDto loginInfo() {
        LoginHistoryDto loginInfo = new LoginHistoryDto();
        SharedPreferences sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        loginInfo.setId(sp.getInt("id", 0));
        loginInfo.setExtAddr(sp.getString("extAddr", ""));
        loginInfo.setGateway(sp.getString("gateway", ""));
        loginInfo.setAliasName(sp.getString("aliasName", ""));
        loginInfo.setLastloginDate(sp.getString("lastloginDate", ""));
        loginInfo.setPassword(sp.getString("password", ""));
        loginInfo.setHostName(sp.getString("hostName", ""));
        loginInfo.setRemeberMe(sp.getBoolean("remeberMe", false));
        loginInfo.setLoginTimes(sp.getInt("loginTimes", 0));
        loginInfo.setLowBatteryWarning(sp.getBoolean("lowBatteryWarning", false));
        loginInfo.setScheduleUpdateTag(sp.getString("scheduleUpdateTag", ""));
        loginInfo.setProjectUpdateTag(sp.getString("projectUpdateTag", ""));
        return loginInfo;
    }

    /**
     * 执行一些初始化操作
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so that the static cache and parse helpers can use the
        // application context.
        instance = this;
        if(MCache==null){
            MCache = new HashMap<String,Bitmap>();
        }
        AppException appException = AppException.getInstance();
        // Initialized with the application context, not an activity context.
        appException.init(getApplicationContext());
        softInput = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Loads the microlog4android configuration for this context so that the logger above has
        // its settings.
        PropertyConfigurator.getConfigurator(this).configure();

    }

    /**
     * 本体获取本地工程文件
     */
    public Project getProject() {
        // Parses lazily and keeps the result in ProjectHandler's static field. If parsing fails,
        // the field is cleared and this returns null, and the next call tries again.
        if(ProjectHandler.getProject() == null) {
            parseProject();
        }
        return ProjectHandler.getProject();
    }

    /**
     * 关闭外部实体解析，解析器不支持时沿用默认设置
     */
    private static void disableExternalEntities(XMLReader xr) {
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
    }

    /**
     * 解析本地工程文件
     */
    public void parseProject() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            disableExternalEntities(xr);
            ProjectHandler dataHandler = new ProjectHandler();
            xr.setContentHandler(dataHandler);

            // The path is the ULTI path for the stored extended address plus "_project.xml"; if
            // getULTIPath returns P, the file read is P_project.xml.
            InputStream inputStream = new FileInputStream(SwitchUtil.getULTIPath(instance.extAddr())+"_project.xml");
            xr.parse(new InputSource(inputStream));
        } catch (Exception pce) {
            pce.printStackTrace();
            // Clearing the project lets getProject detect the failure and parse again later.
            ProjectHandler.setProject(null);
            logger.error(new Date().toString() + " " +Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT,pce);
        }
    }

    public static void clearSchedulerFileRoot(){
        schedulerFileRoot = null;
    }
    public static SchedulerFileRoot getSchedulerFileRoot() {
        return schedulerFileRoot;
    }

    /**
     * 解析本地定时任务文件
     */
    public boolean parseSchedulerFile() {
        // Returns true only when the file exists and parses fully. A missing file returns false
        // without an error and leaves any earlier schedulerFileRoot in place.
        boolean result=false;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            disableExternalEntities(xr);
            SchedulerFileRootHandler dataHandler = new SchedulerFileRootHandler();
            xr.setContentHandler(dataHandler);

            Log.e("***parseSchedulerFile",SwitchUtil.getULTIPath(instance.extAddr())+"_scheduler.xml");

            File f=new File(SwitchUtil.getULTIPath(instance.extAddr())+"_scheduler.xml");
            if(f.exists()){
                InputStream inputStream = new FileInputStream(SwitchUtil.getULTIPath(instance.extAddr())+"_scheduler.xml");
                xr.parse(new InputSource(inputStream));
                // The root is taken from the handler only after parse returns, so a partial parse
                // is never stored here.
                schedulerFileRoot = dataHandler.getSchedulerFileRoot();
                result=true;
            }
        } catch (Exception pce) {
            logger.error(new Date().toString() + " " +Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT,pce);
            pce.printStackTrace();
            // On failure the cached root is dropped and getSchedulerFileRoot returns null.
            schedulerFileRoot = null;
        }
        return result;
    }

    public static int getRetCodeString(int errorCode) {
        // The range is inclusive at both ends, so every code from -455 to -200 gives the generic
        // failure text: -300 gives rpc_operationFailure, while -199 and -456 fall through to
        // rpc_systemError.
        if(errorCode <= -200 && errorCode >= -455) {
            return R.string.rpc_operationFailure;
        }
        else if(errorCode == -108) {
            return R.string.rpc_manyClient;
        }
        else if(errorCode == -101) {
            return R.string.rpc_passwordError;
        }
        else if(errorCode == -5) {
            return R.string.rpc_serverBusy;
        }
        else if(errorCode == -9) {
            return R.string.rpc_gatewayError;
        }
        else if(errorCode == -102) {
            return R.string.rpc_deviceBlocked;
        }
        else if(errorCode == -107) {
            // Unlike the other codes, -107 maps to the empty-schedule text rather than an rpc_
            // message.
            return R.string.scheduleEmpty;
        }
        else if(errorCode == -10){
            return R.string.rpc_socNotReady;
        }else {
            return R.string.rpc_systemError;
        }
    }

}
