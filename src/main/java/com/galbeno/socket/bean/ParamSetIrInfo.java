/*
 * Holds the parameters for setting IR information on one network entity: the target, addressed by
 * a ParamSimpleNetwork, plus a device type, a code number, a brand id and a low-voltage threshold.
 * Every field is a wrapper type, so any value left unset reads null rather than zero.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class ParamSetIrInfo implements Serializable {

    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;
    private Integer devType;
    /**
     * codeNum is a Long while the other numbers are Integer, so it can hold values beyond the int
     * range.
     */
    private Long codeNum;
    private Integer brandId; 
    private Integer lowVoltThresh;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }
    
    public Long getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(Long codeNum) {
        this.codeNum = codeNum;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getLowVoltThresh() {
        return lowVoltThresh;
    }

    public void setLowVoltThresh(Integer lowVoltThresh) {
        this.lowVoltThresh = lowVoltThresh;
    }

}
