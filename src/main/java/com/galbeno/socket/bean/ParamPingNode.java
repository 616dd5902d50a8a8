/*
 * Serializable holder for one list of Integer nwkAddr values, kept by reference so later changes
 * to the passed list show through the getter.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamPingNode implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private List<Integer> nwkAddrList;

    public List<Integer> getNwkAddrList() {
        return nwkAddrList;
    }

    public void setNwkAddrList(List<Integer> nwkAddrList) {
        this.nwkAddrList = nwkAddrList;
    }
}
