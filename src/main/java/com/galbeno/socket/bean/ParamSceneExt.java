/*
 * Serializable holder for a clusterId and an attrValue list of Integers; ParamScene keeps a list
 * of these in scnExt.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamSceneExt implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;
    private Integer clusterId;

    /**
     * Kept by reference, not copied, and null until setAttrValue is called.
     */
    private List<Integer> attrValue;

    public List<Integer> getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(List<Integer> attrValue) {
        this.attrValue = attrValue;
    }

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }
}
