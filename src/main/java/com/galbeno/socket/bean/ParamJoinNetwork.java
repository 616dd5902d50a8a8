/*
 * Serializable holder for panId, logicalChannel, parentAddr, stackProfile and depth as nullable
 * Integers plus an extPanId list of Integers. Getters and setters do no conversion or checking, so
 * the holder accepts any combination, including all fields null.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamJoinNetwork implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer panId;

    private Integer logicalChannel;

    private Integer parentAddr;

    private Integer stackProfile;

    private Integer depth;

    /**
     * The list is stored by reference, not copied; a caller that changes it after setExtPanId also
     * changes what getExtPanId returns, and a null list stays null.
     */
    private List<Integer> extPanId;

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

    public Integer getParentAddr() {
        return parentAddr;
    }

    public void setParentAddr(Integer parentAddr) {
        this.parentAddr = parentAddr;
    }

    public Integer getStackProfile() {
        return stackProfile;
    }

    public void setStackProfile(Integer stackProfile) {
        this.stackProfile = stackProfile;
    }

    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public List<Integer> getExtPanId() {
        return extPanId;
    }

    public void setExtPanId(List<Integer> extPanId) {
        this.extPanId = extPanId;
    }
}
