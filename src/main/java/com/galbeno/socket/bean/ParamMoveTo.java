/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with level and transTime, both
 * nullable Integers.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamMoveTo implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    /**
     * Stored as given with no clamping, so range limits on level or transTime must be enforced by
     * whoever fills this holder.
     */
    private Integer level;

    private Integer transTime;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getTransTime() {
        return transTime;
    }

    public void setTransTime(Integer transTime) {
        this.transTime = transTime;
    }
}
