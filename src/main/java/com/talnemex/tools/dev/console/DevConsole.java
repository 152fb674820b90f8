/*
 * Parses console input of the form '#name argument' and runs the command registered under that
 * name, held in one lazily created shared instance whose setters return it for chaining. When no
 * command matches, the text without '#' goes to handleDeprecatedCommand, which recognises the
 * older 'argument#name' order and passes a rewritten command to the handler.
 */
package com.talnemex.tools.dev.console;

import java.util.HashMap;

public class DevConsole {

    private static final String COMMAND_PREFIX = "#";
    private static final String ARGS_DIVIDER = " ";

    private static DevConsole sInstance;

    public static DevConsole getInstance() {
        if (sInstance == null)
            sInstance = new DevConsole();
        return sInstance;
    }

    /**
     * Keyed by name; registering an existing name replaces its command.
     */
    private final HashMap<String, Command> mCommands = new HashMap<>();
    /**
     * Set to null to turn off deprecated-syntax handling entirely.
     */
    private DeprecatedSyntaxHandler mDeprecatedSyntaxHandler = new DeprecatedSyntaxNotifier();

    private DevConsole() {
    }

    public DevConsole setDeprecatedSyntaxHandler(DeprecatedSyntaxHandler deprecatedSyntaxHandler) {
        mDeprecatedSyntaxHandler = deprecatedSyntaxHandler;
        return this;
    }

    public DevConsole registerCommand(String cmdName, Command cmd) {
        mCommands.put(cmdName, cmd);
        return this;
    }

    public boolean processCommand(String command) {
        return processCommand(command, true);
    }

    boolean processCommand(String command, boolean withDeprecatedCheck) {
        if (command == null || !command.startsWith(COMMAND_PREFIX) || command.length() <= 1)
            return false;

        final String cmdWithoutPrefix = command.substring(1);

        final int idx = cmdWithoutPrefix.indexOf(ARGS_DIVIDER);

        final String cmdName;
        final String argVal;

        // idx > 0 means a non-empty name before the space: '#seturl a b' gives name 'seturl' and
        // argument 'a b', while '#seturl' alone gets a null argument.
        if (idx > 0) {
            cmdName = cmdWithoutPrefix.substring(0, idx);
            argVal = cmdWithoutPrefix.substring(idx + 1, cmdWithoutPrefix.length());
        } else {
            cmdName = cmdWithoutPrefix;
            argVal = null;
        }

        return runCommand(cmdName, argVal)
                || (withDeprecatedCheck && handleDeprecatedCommand(cmdWithoutPrefix));
    }

    public boolean runCommand(String name) {
        return runCommand(name, null);
    }

    public boolean runCommand(String name, String argVal) {
        Command cmd = mCommands.get(name);
        if (cmd != null) {
            cmd.run(argVal);
            return true;
        }
        return false;
    }

    public boolean handleDeprecatedCommand(String command) {
        final DeprecatedSyntaxHandler deprecatedSyntaxHandler = mDeprecatedSyntaxHandler;
        if (deprecatedSyntaxHandler == null) {
            return false;
        }
        // Example: '#host#seturl#' arrives as 'host#seturl#', loses its trailing '#', then splits
        // at the last '#' into name 'seturl' and argument 'host'; if 'seturl' is registered, the
        // handler gets '#seturl host'.
        if (command.endsWith(COMMAND_PREFIX)) {
            command = command.substring(0, command.length() - 1);
        }

        final int idx = command.lastIndexOf(COMMAND_PREFIX);
        if (idx > 0) {
            final String cmdWith = command.substring(idx + 1, command.length());
            final String cmdWithout = command.substring(0, idx);

            if (mCommands.containsKey(cmdWith)) {
                deprecatedSyntaxHandler.notifyDeprecated(COMMAND_PREFIX + cmdWith + ARGS_DIVIDER + cmdWithout);
                // Returns true even though this method does not run the command; running it is
                // left to the handler.
                return true;
            }
        }

        return false;
    }
}
