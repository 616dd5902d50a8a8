/*
 * Three callbacks deliver a request's outcome: a result bean, a NetErrorBean, or a bean on cancel.
 */
package com.jalrator.nw.async.service;

import com.jalrator.nw.async.bean.NetBaseBean;
import com.jalrator.nw.async.bean.NetErrorBean;

public interface NwCallbackListener {
	public void callBack(NetBaseBean result);
	public void callBackError(NetErrorBean result);
	public void callBackCancel(NetBaseBean result);
}
