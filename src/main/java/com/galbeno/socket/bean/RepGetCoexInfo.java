/*
 * Reply bean holding a ResultGetCoexInfo result alongside the fields inherited from
 * RepBaseResponse; result starts null.
 */
package com.galbeno.socket.bean;

public class RepGetCoexInfo extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultGetCoexInfo result;

    public ResultGetCoexInfo getResult() {
        return result;
    }

    public void setResult(ResultGetCoexInfo result) {
        this.result = result;
    }

}
