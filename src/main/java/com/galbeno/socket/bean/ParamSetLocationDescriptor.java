/*
 * Pairs a target entity, addressed by a ParamSimpleNetwork, with a free-form location descriptor
 * string; both fields start null and the setters store whatever they are given without checks.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSetLocationDescriptor implements Serializable {

    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;
    private String locationDescriptor;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public String getLocationDescriptor() {
        return locationDescriptor;
    }

    public void setLocationDescriptor(String locationDescriptor) {
        this.locationDescriptor = locationDescriptor;
    }
}
