/*
 * Console action, invoked with the text after its name, or null.
 */
package com.talnemex.tools.dev.console;

public interface Command {

    void run(String argVal);
}
