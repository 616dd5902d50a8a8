/*
 * Serializable pair of a scheduler id and a status flag; status is a primitive boolean, so it
 * reads false until setStatus runs, while schedulerId stays null until set.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ResultOperScheduler implements Serializable {

    // Serial version
    private static final long serialVersionUID = 5309923457254491800L;

    private Integer           schedulerId;
    private boolean           status;

    public Integer getSchedulerId() {
        return schedulerId;
    }

    public void setSchedulerId(Integer schedulerId) {
        this.schedulerId = schedulerId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
