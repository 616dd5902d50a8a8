/*
 * Reply bean adding a ResultIrSignature result to the RepBaseResponse fields; getResult returns
 * null until set.
 */
package com.galbeno.socket.bean;

public class RepIrSignature extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultIrSignature result;

    public ResultIrSignature getResult() {
        return result;
    }

    public void setResult(ResultIrSignature result) {
        this.result = result;
    }

}
