/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with a nullable Integer runtime.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamLevelRuntime implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * Stored by reference; getEntity hands back the same instance given to setEntity.
     */
    private ParamSimpleNetwork entity;

    private Integer runtime;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public void setRuntime(Integer runtime) {
        this.runtime = runtime;
    }
}
