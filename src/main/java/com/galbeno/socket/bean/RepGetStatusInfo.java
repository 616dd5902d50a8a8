/*
 * Reply bean whose result is typed ResultScheduler, carried on top of the fields inherited from
 * RepBaseResponse.
 */
package com.galbeno.socket.bean;

public class RepGetStatusInfo extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultScheduler result;

    public ResultScheduler getResult() {
        return result;
    }

    public void setResult(ResultScheduler result) {
        this.result = result;
    }

}
