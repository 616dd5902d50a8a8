/*
 * Abstract activity that implements ActivityIF by holding an ActivityKit and a BaseApplication.
 * getActivityKit returns null until initActivityKit runs, so subclasses must call it before using
 * the kit. The three request callbacks are empty defaults that subclasses override to receive
 * results the kit's callbackListener forwards.
 */
package com.jalrator.nw.async.activity;

import android.app.Activity;
import android.content.Context;

import com.jalrator.nw.async.bean.NetBaseBean;
import com.jalrator.nw.async.bean.NetErrorBean;

/**
 * 在activity基础类里添加baseApplication，用于获取application 的内容
 *
 */
public abstract class BaseActivity extends Activity implements ActivityIF {

    private ActivityKit mActExtend;

    protected BaseApplication mApp;

    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public BaseApplication getBaseApplication() {
        return mApp;
    }

    public void setBaseApplication(BaseApplication mApp) {
        this.mApp = mApp;
    }

    public ActivityKit getActivityKit() {
        return mActExtend;
    }

    @Override
    public void initActivityKit() {
        mActExtend = new ActivityKit(this);
    }

    @Override
    public void requestCallBack(NetBaseBean netBaseBean) {

    }

    @Override
    public void requestCallBackCancel(NetBaseBean netBaseBean) {

    }

    @Override
    public void requestCallBackError(NetErrorBean netErrorBean) {

    }

}
