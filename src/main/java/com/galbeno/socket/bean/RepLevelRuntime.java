/*
 * Reply bean holding a ResultLevelRuntime result on top of the fields inherited from
 * RepBaseResponse; result is null until set.
 */
package com.galbeno.socket.bean;

public class RepLevelRuntime extends RepBaseResponse {

    private static final long serialVersionUID = 5309923457254491800L;
    private ResultLevelRuntime result;

    public ResultLevelRuntime getResult() {
        return result;
    }

    public void setResult(ResultLevelRuntime result) {
        this.result = result;
    }

}
