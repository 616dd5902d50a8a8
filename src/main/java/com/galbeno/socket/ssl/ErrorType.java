/*
 * Enum of error categories, each bound to a code from 0 to 4.
 */
package com.galbeno.socket.ssl;

public enum ErrorType {
    DisConnected(0), SocketRecieve(1), SocketSend(2), SsdpSearch(3), RpcCmdNotInit(4);
    private int type;

    private ErrorType(int _type) {
        this.type = _type;
    }

    @Override
    public String toString() {
        // Maps the code back to a label matching the constant's name, so code 2 gives
        // "SocketSend".
        return this.type == 0 ? "DisConnected" : this.type == 1 ? "SocketRecieve" : this.type == 2
                ? "SocketSend"
                : (this.type == 3 ? "SsdpSearch"
                        : (this.type == 4 ? "RpcCmdNotInit" : "Unknow"));
    }
}
