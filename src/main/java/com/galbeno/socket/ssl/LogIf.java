/*
 * Logging contract with error, normal and exception outputs; LogDefault implements it with the
 * console streams.
 */
package com.galbeno.socket.ssl;

public interface LogIf {
    void logErr(Object msg);

    void logOut(Object msg);

    void logExecption(Exception e);
}
