/*
 * Serializable holder for two nullable Integers, panId and logicalChannel, with plain getters and
 * setters; no range check is made here.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamCreateNetwork implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer panId;

    private Integer logicalChannel;

    public Integer getPanId() {
        return panId;
    }

    public void setPanId(Integer panId) {
        this.panId = panId;
    }

    public Integer getLogicalChannel() {
        return logicalChannel;
    }

    public void setLogicalChannel(Integer logicalChannel) {
        this.logicalChannel = logicalChannel;
    }
}
