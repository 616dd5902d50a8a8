/*
 * Default LogIf implementation that writes messages and exceptions to the standard console
 * streams.
 */
package com.galbeno.socket.ssl;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogDefault implements LogIf {

    @Override
    public void logErr(Object param) {
        System.err.println(param.toString());
    }

    @Override
    public void logOut(Object param) {
        System.out.println(param.toString());
    }

    @Override
    public void logExecption(Exception e) {
        // Builds the whole stack trace as one string, then prints it to standard error in a single
        // call; exceptions thrown meanwhile are swallowed.
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            System.err.println(sw.toString());
        } catch (Exception err) {
        }
    }

}
