/*
 * Response bean that keeps a ResultBase under params, not result, so unlike RepCommonResult it
 * returns null until set.
 */
package com.galbeno.socket.bean;

/**
 *  按键设置回复
 * 
 */
public class RepSetButtonConfig extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultBase params;

    public ResultBase getParams() {
        return params;
    }

    public void setParams(ResultBase params) {
        this.params = params;
    }

}
