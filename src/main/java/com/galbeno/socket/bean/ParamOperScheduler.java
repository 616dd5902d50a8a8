/*
 * Serializable holder for a schedulerId, a status flag and an updateTag string.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamOperScheduler implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * Null until set; unboxing it early throws NullPointerException.
     */
    private Integer schedulerId;

    /**
     * Primitive boolean, so a freshly built holder reads false; only an explicit setStatus(true)
     * makes isStatus return true.
     */
    private boolean status;

    private String updateTag;

    public Integer getSchedulerId() {
        return schedulerId;
    }

    public void setSchedulerId(Integer schedulerId) {
        this.schedulerId = schedulerId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }
}
