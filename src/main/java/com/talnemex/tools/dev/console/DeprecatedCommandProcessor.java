/*
 * Runs the rewritten command at once instead of warning, with the deprecated check turned off.
 */
package com.talnemex.tools.dev.console;

public class DeprecatedCommandProcessor implements DeprecatedSyntaxHandler {

    @Override
    public void notifyDeprecated(String command) {
        DevConsole.getInstance().processCommand(command, false);
    }
}
