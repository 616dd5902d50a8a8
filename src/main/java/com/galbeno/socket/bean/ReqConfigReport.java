/*
 * Request bean pairing the ReqBaseRequest header fields with a ParamConfigReport as params; params
 * starts null.
 */
package com.galbeno.socket.bean;

public class ReqConfigReport extends ReqBaseRequest {
    private static final long serialVersionUID = 5309923457254491800L;
    private ParamConfigReport params;

    public ParamConfigReport getParams() {
        return params;
    }

    public void setParams(ParamConfigReport params) {
        this.params = params;
    }

}
