/*
 * Serializable holder for nwkAddr, epId, grpId, scnId, transTime, a scnName string and a list of
 * ParamSceneExt entries. Getters and setters only store and return references, with no check that
 * the fields agree with one another.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamScene implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer nwkAddr;

    private Integer epId;

    private Integer grpId;

    private Integer scnId;

    private Integer transTime;

    /**
     * Any string, including empty or null, is kept as given.
     */
    private String scnName;

    /**
     * Stored by reference; each ParamSceneExt in it carries a clusterId and an attrValue list, and
     * edits made to either after setScnExt are visible through getScnExt.
     */
    private List<ParamSceneExt> scnExt;

    public Integer getNwkAddr() {
        return nwkAddr;
    }

    public Integer getEpId() {
        return epId;
    }

    public void setEpId(Integer epId) {
        this.epId = epId;
    }

    public void setNwkAddr(Integer nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public Integer getGrpId() {
        return grpId;
    }

    public void setGrpId(Integer grpId) {
        this.grpId = grpId;
    }

    public Integer getScnId() {
        return scnId;
    }

    public void setScnId(Integer scnId) {
        this.scnId = scnId;
    }

    public Integer getTransTime() {
        return transTime;
    }

    public void setTransTime(Integer transTime) {
        this.transTime = transTime;
    }

    public String getScnName() {
        return scnName;
    }

    public void setScnName(String scnName) {
        this.scnName = scnName;
    }

    public List<ParamSceneExt> getScnExt() {
        return scnExt;
    }

    public void setScnExt(List<ParamSceneExt> scnExt) {
        this.scnExt = scnExt;
    }
}
