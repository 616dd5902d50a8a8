/*
 * Serializable holder for addr and extaddr as nullable Doubles and a rmchildren flag that defaults
 * to false.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamLeaveIpGw implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * A Double holds whole numbers exactly only up to 2^53, so larger integer values stored here
     * are rounded.
     */
    private Double addr;

    private Double extaddr;

    private boolean rmchildren;

    public Double getAddr() {
        return addr;
    }

    public void setAddr(Double addr) {
        this.addr = addr;
    }

    public Double getExtaddr() {
        return extaddr;
    }

    public void setExtaddr(Double extaddr) {
        this.extaddr = extaddr;
    }

    public boolean getRmchildren() {
        return rmchildren;
    }

    public void setRmchildren(boolean rmchildren) {
        this.rmchildren = rmchildren;
    }
}
