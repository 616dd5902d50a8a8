/*
 * Reply bean whose result is typed ResultLowBattery; it adds nothing else to the fields inherited
 * from RepBaseResponse.
 */
package com.galbeno.socket.bean;

public class RepGetBatteryStatus extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultLowBattery result;

    public ResultLowBattery getResult() {
        return result;
    }

    public void setResult(ResultLowBattery result) {
        this.result = result;
    }

}
