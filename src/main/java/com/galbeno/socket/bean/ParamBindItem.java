/*
 * Serializable holder for one ParamBind entry: a source side (srcExtAddr list, srcEpid), a
 * destination side (dstExtAddr list, dstGrpAddr, dstAddrMode, dstEpId) and a clusterId. Getters
 * and setters only store and return references, so no field is checked or defaulted here.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamBindItem implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * The list is kept by reference: changes a caller makes to it after setSrcExtAddr show through
     * getSrcExtAddr, and the same holds for dstExtAddr.
     */
    private List<Integer> srcExtAddr;

    private Integer srcEpid;

    private List<Integer> dstExtAddr;

    /**
     * All Integer fields start null; unboxing one into an int before it is set throws
     * NullPointerException.
     */
    private Integer dstGrpAddr;

    private Integer dstAddrMode;

    private Integer dstEpId;

    private Integer clusterId;

    public List<Integer> getSrcExtAddr() {
        return srcExtAddr;
    }

    public void setSrcExtAddr(List<Integer> srcExtAddr) {
        this.srcExtAddr = srcExtAddr;
    }

    public Integer getSrcEpid() {
        return srcEpid;
    }

    public void setSrcEpid(Integer srcEpid) {
        this.srcEpid = srcEpid;
    }

    public List<Integer> getDstExtAddr() {
        return dstExtAddr;
    }

    public void setDstExtAddr(List<Integer> dstExtAddr) {
        this.dstExtAddr = dstExtAddr;
    }

    public Integer getDstGrpAddr() {
        return dstGrpAddr;
    }

    public void setDstGrpAddr(Integer dstGrpAddr) {
        this.dstGrpAddr = dstGrpAddr;
    }

    public Integer getDstAddrMode() {
        return dstAddrMode;
    }

    public void setDstAddrMode(Integer dstAddrMode) {
        this.dstAddrMode = dstAddrMode;
    }

    public Integer getDstEpId() {
        return dstEpId;
    }

    public void setDstEpId(Integer dstEpId) {
        this.dstEpId = dstEpId;
    }

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }
}
