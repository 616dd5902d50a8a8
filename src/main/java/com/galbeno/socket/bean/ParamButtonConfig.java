/*
 * Serializable holder for one button entry with five nullable Integer fields (btnId, btnFunc,
 * grpId, rate, scnId); ParamSetButtonConfig carries a list of these. Values pass through getters
 * and setters unchecked, so any range rule lives with the caller.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamButtonConfig implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    /**
     * Null until set; reading it into an int before then throws NullPointerException.
     */
    private Integer btnId;

    private Integer btnFunc;

    private Integer grpId;

    private Integer rate;

    private Integer scnId;

    public Integer getBtnId() {
        return btnId;
    }

    public void setBtnId(Integer btnId) {
        this.btnId = btnId;
    }

    public Integer getBtnFunc() {
        return btnFunc;
    }

    public void setBtnFunc(Integer btnFunc) {
        this.btnFunc = btnFunc;
    }

    public Integer getGrpId() {
        return grpId;
    }

    public void setGrpId(Integer grpId) {
        this.grpId = grpId;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getScnId() {
        return scnId;
    }

    public void setScnId(Integer scnId) {
        this.scnId = scnId;
    }
}
