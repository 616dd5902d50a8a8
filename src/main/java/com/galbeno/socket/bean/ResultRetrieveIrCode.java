/*
 * ResultBase subclass holding an IR code as an integer list plus a code type, with a hex rendering
 * of that list.
 */
package com.galbeno.socket.bean;

import java.util.List;

public class ResultRetrieveIrCode extends ResultBase {

    // Serial version
    private static final long serialVersionUID = 5309923457254491800L;

    private List<Integer>     irCode;
    private Integer           codeType;

    public List<Integer> getIrCode() {
        return irCode;
    }

    /**
     * Joins each element as lowercase hex, zero-padding one-digit values: [10, 255, 3] gives
     * "0aff03". A null or empty list gives an empty string; values above 255 add more than two
     * digits, and a null element fails on unboxing.
     */
    public String getIrCodeHex() {
        String codeStr = "";
        if (irCode != null) {
            for (Integer code : irCode) {
                String temp = Integer.toHexString(code);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                } else if (temp.length() == 0) {
                    temp = "00";
                }
                codeStr += temp;
            }
            
            return codeStr;
        } else {
            return codeStr;
        }
    }

    public void setIrCode(List<Integer> irCode) {
        this.irCode = irCode;
    }

    public Integer getCodeType() {
        return codeType;
    }

    public void setCodeType(Integer codeType) {
        this.codeType = codeType;
    }
}
