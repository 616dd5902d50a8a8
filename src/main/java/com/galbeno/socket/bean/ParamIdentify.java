/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with a nullable Integer duration.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamIdentify implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer duration;

    /**
     * Kept by reference, so the object returned by getEntity is the one passed to setEntity.
     */
    private ParamSimpleNetwork entity;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
