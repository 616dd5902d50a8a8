/*
 * Abstract base holding a network service's shared settings: request type, address and port,
 * listener, activity, and the classes used for result beans. Subclasses must implement the
 * package-private init. The static isReachable only checks that the host name resolves, not that a
 * connection succeeds.
 */
package com.jalrator.nw.async.service;

import com.jalrator.nw.async.activity.ActivityIF;
import com.jalrator.nw.async.bean.NetBaseBean;

import java.net.InetAddress;

public abstract class NwService {
	/**
	 * 开始
	 */
	protected final static int DID_START = 0;
	/**
	 * 成功结束
	 */
	protected final static int DID_END = 2;
	/**
	 * FILE方式
	 */
	protected final static int FILE = 4;
	/**
	 * SOCKET方式
	 */
	protected final static int SOCKET = 5;
	/**
	 * SOCKET_ONLINE长链接方式
	 */
	protected final static int SOCKET_ONLINE = 6;
	/**
	 * 超时时间
	 */
	protected final static int TIMEOUT = 10000;
	/**
	 * BUF大小
	 */
	protected final static int BF_1024 = 1024;
	/**
	 * 接口名称
	 */
	protected String requestType;
	/**
	 * 地址
	 */
	protected String address;
	/**
	 * 端口号
	 */
	protected int port;
	/**
	 * callback接口
	 */
	protected NwCallbackListener listener;
	/**
	 * IP检查接口
	 * @param host IP
	 * @return 结果
	 */
	public static final boolean isReachable(String host) {  
        boolean reachable = true;  
        try {
            // A name that resolves to nothing throws UnknownHostException, caught below, which
            // makes the result false.
            reachable = InetAddress.getAllByName(host).length < 1 ? false : true;  
        } catch (Exception e) {  
    		e.printStackTrace();
        	reachable = false;
        }  
        return reachable;
    }
	/**
	 * 上下文
	 */
	protected ActivityIF activity;
	abstract void init();
	/**
	 * 回调传入类
	 */
	protected Class<?> dtoConvertCls;
	/**
	 * bean类
	 */
	protected Class<? extends NetBaseBean> baseBeanCls;
}
