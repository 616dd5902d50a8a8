/*
 * Serializable wrapper around one ParamSimpleNetwork entity, kept by reference and null until
 * setEntity is called.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamLowBattery implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

}
