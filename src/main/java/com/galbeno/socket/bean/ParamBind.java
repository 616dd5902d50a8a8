/*
 * Serializable holder that pairs a bindFlag and an nwkAddr with one ParamBindItem; getters return
 * the stored references, so the nested item is shared, not copied.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamBind implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * Primitive, so an unset holder reads false, not null.
     */
    private boolean bindFlag;

    private Integer nwkAddr;

    private ParamBindItem bindItem;

    public boolean isBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(boolean bindFlag) {
        this.bindFlag = bindFlag;
    }


    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public ParamBindItem getBindItem() {
        return bindItem;
    }

    public void setBindItem(ParamBindItem bindItem) {
        this.bindItem = bindItem;
    }
}
