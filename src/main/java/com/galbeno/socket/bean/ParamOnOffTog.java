/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with a nullable Integer action.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamOnOffTog implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    /**
     * Not limited to any set of codes here; null until setAction is called.
     */
    private Integer action;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }
}
