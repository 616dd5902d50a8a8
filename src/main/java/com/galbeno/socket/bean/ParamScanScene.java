/*
 * Serializable holder for a list of ParamSimpleNetwork entities; the list is stored by reference,
 * so an empty list and a null list remain distinct.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamScanScene implements Serializable {

    private static final long serialVersionUID = 5309923457254491800L;

    private List<ParamSimpleNetwork> entityList;

    public List<ParamSimpleNetwork> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<ParamSimpleNetwork> entityList) {
        this.entityList = entityList;
    }
}
