/*
 * Serializable holder for two nullable Integers, nwkAddr and duration, with plain getters and
 * setters.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamPermitJoin implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer nwkAddr;

    /**
     * Any value, including zero, negative or null, is stored unchanged.
     */
    private Integer duration;

    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

}
