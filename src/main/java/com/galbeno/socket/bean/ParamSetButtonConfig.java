/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with a list of ParamButtonConfig
 * entries, each giving one button's settings.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamSetButtonConfig implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    /**
     * Stored by reference; null and an empty list stay distinct, since the setter does not replace
     * either.
     */
    private List<ParamButtonConfig> btnConfigArray;

    public List<ParamButtonConfig> getBtnConfigArray() {
        return btnConfigArray;
    }

    public void setBtnConfigArray(List<ParamButtonConfig> btnConfigArray) {
        this.btnConfigArray = btnConfigArray;
    }

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }
}
