/*
 * Declares the contract between an activity and its ActivityKit: how the kit is created and
 * fetched, access to the BaseApplication and context, and three callbacks that receive network
 * results, cancellations and errors.
 */
package com.jalrator.nw.async.activity;

import android.content.Context;

import com.jalrator.nw.async.bean.NetBaseBean;
import com.jalrator.nw.async.bean.NetErrorBean;

public interface ActivityIF {

    public void initActivityKit();

    public ActivityKit getActivityKit();

    public BaseApplication getBaseApplication();

    public void setBaseApplication(BaseApplication app);

    public Context getApplicationContext();

    public void requestCallBack(NetBaseBean netBaseBean);

    public void requestCallBackCancel(NetBaseBean netBaseBean);

    public void requestCallBackError(NetErrorBean netErrorBean);

}
