/*
 * Response bean carrying a ParamOnLevel in params rather than result, on top of the shared
 * response fields.
 */
package com.galbeno.socket.bean;

public class RepEventOnLevel extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ParamOnLevel params;

    public ParamOnLevel getParams() {
        return params;
    }

    public void setParams(ParamOnLevel params) {
        this.params = params;
    }
    
}
