/*
 * Reply bean holding a ResultSubscribeEvent as result alongside the inherited error, transId and
 * flag fields; result starts null.
 */
package com.galbeno.socket.bean;

public class RepGetSubscribeEvent extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultSubscribeEvent result;

    public ResultSubscribeEvent getResult() {
        return result;
    }

    public void setResult(ResultSubscribeEvent result) {
        this.result = result;
    }

}
