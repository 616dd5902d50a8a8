/*
 * Response bean whose payload sits in params rather than result, holding a ParamFileUpdate; params
 * is null until set.
 */
package com.galbeno.socket.bean;

public class RepEventFileUpdate extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ParamFileUpdate params;

    public ParamFileUpdate getParams() {
        return params;
    }

    public void setParams(ParamFileUpdate params) {
        this.params = params;
    }

}
