/*
 * Serializable address record of an address, an endpoint id and an address mode, with a combined
 * text key.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ResultSimpleNetwork implements Serializable {

    // Serial version
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer           addr;
    private Integer           epId;
    private Integer           addrMode;

    public Integer getAddr() {
        return addr;
    }

    public void setAddr(Integer addr) {
        this.addr = addr;
    }

    /**
     * Joins address and endpoint id in decimal with a hyphen: addr 4660 and epId 1 give "4660-1".
     * A null field prints as "null", as in "null-1".
     */
    public String getAddrEp() {
        return String.valueOf(addr) + "-" + String.valueOf(epId);
    }

    public Integer getAddrMode() {
        return addrMode;
    }

    public void setAddrMode(Integer addrMode) {
        this.addrMode = addrMode;
    }

    public Integer getEpId() {
        return epId;
    }

    public void setEpId(Integer epId) {
        this.epId = epId;
    }
}
