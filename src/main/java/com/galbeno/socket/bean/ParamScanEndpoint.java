/*
 * Serializable holder for a single nwkAddr Integer, null until setNwkAddr is called and returned
 * unchanged by getNwkAddr.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamScanEndpoint implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer nwkAddr;

    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }
}
