/*
 * Serializable wrapper around a single ParamSimpleNetwork entity, stored by reference and null
 * until setEntity is called.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamNetworkEntity implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }
}
