/*
 * Serializable holder for nwkAddr, epId and grpId plus a deleteAllGrp flag; values pass through
 * getters and setters untouched.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamGroup implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer nwkAddr;

    private Integer epId;

    private Integer grpId;

    /**
     * Primitive boolean: an object never given a value reads false, so the flag is only true after
     * setDeleteAllGrp(true).
     */
    private boolean deleteAllGrp;

    public boolean isDeleteAllGrp() {
        return deleteAllGrp;
    }

    public void setDeleteAllGrp(boolean deleteAllGrp) {
        this.deleteAllGrp = deleteAllGrp;
    }

    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public Integer getEpId() {
        return epId;
    }

    public void setEpId(Integer epId) {
        this.epId = epId;
    }

    public Integer getGrpId() {
        return grpId;
    }

    public void setGrpId(Integer grpId) {
        this.grpId = grpId;
    }
}
