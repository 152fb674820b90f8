/*
 * Receives a deprecated console command already rewritten into the current '#name argument' form.
 */
package com.talnemex.tools.dev.console;

public interface DeprecatedSyntaxHandler {

    void notifyDeprecated(String command);
}
