/*
 * Serializable holder for a single nullable Integer, transId, set and read through one setter and
 * getter.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamCancelLast implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer transId;

    public Integer getTransId() {
        return transId;
    }

    public void setTransId(Integer transId) {
        this.transId = transId;
    }
}
