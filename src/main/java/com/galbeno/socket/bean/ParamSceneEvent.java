/*
 * Serializable holder that pairs a nullable Integer appScnId with a boolean status.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSceneEvent implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer appScnId;

    // true :联动, false : 解联动
    private boolean status;

    /**
     * Null until setAppScnId; status, being primitive, instead defaults to false.
     */
    public Integer getAppScnId() {
        return appScnId;
    }

    public void setAppScnId(Integer appScnId) {
        this.appScnId = appScnId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
