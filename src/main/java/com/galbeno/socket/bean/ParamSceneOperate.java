/*
 * Serializable holder for operate, grpId, scnId, appScnId, status and grpOperate, all nullable
 * Integers. The setters accept any Integer or null, and nothing here requires grpId and scnId to
 * be set when operate asks for a scene binding to be added.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSceneOperate implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    // 操作类型： 0/添加场景绑定，1/移除场景绑定
    private Integer operate;

    // 添加场景绑定需要，场景所在组Id
    private Integer grpId;
    // 添加场景绑定需要，待关联的场景号
    private Integer scnId;
    // appScnId 主要用于场景联动（场景被执行时，绑定在该场景中的设备所做的操作联动信息）
    private Integer appScnId;
    // 状态 0/on, 1/off
    private Integer status;
    // 组操作类型
    private Integer grpOperate;

    public Integer getOperate() {
        return operate;
    }

    public void setOperate(Integer operate) {
        this.operate = operate;
    }

    public Integer getGrpId() {
        return grpId;
    }

    public void setGrpId(Integer grpId) {
        this.grpId = grpId;
    }

    public Integer getScnId() {
        return scnId;
    }

    public void setScnId(Integer scnId) {
        this.scnId = scnId;
    }

    public Integer getAppScnId() {
        return appScnId;
    }

    public void setAppScnId(Integer appScnId) {
        this.appScnId = appScnId;
    }

    /**
     * Integer rather than boolean, unlike the status flags in ParamSceneEvent and
     * ParamRecallScene, so null is possible and a caller must check it before unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getGrpOperate() {
        return grpOperate;
    }

    public void setGrpOperate(Integer grpOperate) {
        this.grpOperate = grpOperate;
    }
}
