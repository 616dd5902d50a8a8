/*
 * Serializable holder that pairs a ParamSimpleNetwork entity with an irCode list of Integers plus
 * index, repeat and codeType. Setters store what they are given, so nothing here checks codeType
 * against the three listed kinds or that repeat is positive.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;
import java.util.List;

public class ParamSendIrCode implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;

    private ParamSimpleNetwork entity;

    /**
     * The list is held by reference, so changes to it after setIrCode also show through getIrCode.
     */
    private List<Integer> irCode;

    // 编码索引
    private Integer index;

    // 重复次数
    private Integer repeat;

    // 学习码类型（0:Infrared; 1:Wireless1; 2:Wireless2）
    private Integer codeType;

    public ParamSimpleNetwork getEntity() {
        return entity;
    }

    public void setEntity(ParamSimpleNetwork entity) {
        this.entity = entity;
    }

    public List<Integer> getIrCode() {
        return irCode;
    }

    public void setIrCode(List<Integer> irCode) {
        this.irCode = irCode;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public Integer getCodeType() {
        return codeType;
    }

    public void setCodeType(Integer codeType) {
        this.codeType = codeType;
    }
}
