/*
 * Reply bean adding a ResultScanScene result to the RepBaseResponse fields; getResult returns null
 * until a setter runs.
 */
package com.galbeno.socket.bean;

public class RepScanScene extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultScanScene result;

    public ResultScanScene getResult() {
        return result;
    }

    public void setResult(ResultScanScene result) {
        this.result = result;
    }

}
