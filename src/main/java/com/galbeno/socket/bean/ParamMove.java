/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with two nullable Integers, mode and
 * rate.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamMove implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    /**
     * No set of allowed mode values is enforced here; any Integer, or null, is kept as given.
     */
    private Integer mode;

    private Integer rate;

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }
}
