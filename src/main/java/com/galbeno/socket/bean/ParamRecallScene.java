/*
 * Serializable holder that pairs an appScnId and a status flag with a ParamSimpleScene scene.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamRecallScene implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer appScnId;

    /**
     * Primitive boolean, so it reads false until setStatus(true) is called; the scene and appScnId
     * fields start null instead.
     */
    private boolean status;

    private ParamSimpleScene scene;

    public ParamSimpleScene getScene() {
        return scene;
    }

    public void setScene(ParamSimpleScene scene) {
        this.scene = scene;
    }

    public Integer getAppScnId() {
        return appScnId;
    }

    public void setAppScnId(Integer appScnId) {
        this.appScnId = appScnId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
