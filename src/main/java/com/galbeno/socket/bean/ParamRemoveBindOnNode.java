/*
 * Serializable holder for one nullable Integer, nwkAddr, set and read through a single setter and
 * getter.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamRemoveBindOnNode implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer nwkAddr;

    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }
}
