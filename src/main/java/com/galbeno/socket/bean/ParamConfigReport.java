/*
 * Serializable holder that joins a ParamSimpleNetwork entity with clusterId, attrId, minInterval,
 * maxInterval and reportThresh. Setters store values as given, so nothing here checks that
 * minInterval does not exceed maxInterval or that any field is non-null.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamConfigReport implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer clusterId;

    private Integer attrId;

    private Integer minInterval;

    private Integer maxInterval;

    private Integer reportThresh;

    /**
     * Held by reference; getEntity returns the same object passed to setEntity, so edits to it
     * afterwards are seen through this holder.
     */
    private ParamSimpleNetwork entity;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

    public Integer getAttrId() {
        return attrId;
    }

    public void setAttrId(Integer attrId) {
        this.attrId = attrId;
    }

    public Integer getMinInterval() {
        return minInterval;
    }

    public void setMinInterval(Integer minInterval) {
        this.minInterval = minInterval;
    }

    public Integer getMaxInterval() {
        return maxInterval;
    }

    public void setMaxInterval(Integer maxInterval) {
        this.maxInterval = maxInterval;
    }

    public Integer getReportThresh() {
        return reportThresh;
    }

    public void setReportThresh(Integer reportThresh) {
        this.reportThresh = reportThresh;
    }
}
