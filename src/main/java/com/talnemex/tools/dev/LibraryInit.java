/*
 * On each broadcast it receives, this receiver registers developer console commands that toggle
 * logging, toggle the developer menu, or open that menu. It also adds a log category with a
 * logging toggle to the developer menu. Turning the menu on goes through EnableDevMenuCommand,
 * which checks a time-based code before it sets the menu's enabled preference.
 */
package com.talnemex.tools.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.tools.dev.console.Command;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tools.dev.console.SetPreferenceCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.options.BooleanPreferenceOption;
import com.talnemex.utils.LogTv;

import java.util.Calendar;

public class LibraryInit extends BroadcastReceiver {

    private static final String SALT = "alwo";

    private static final class EnableDevMenuCommand implements Command {
        @Override
        public void run(String argument) {
            // Expected code: tens digit of (day + hour), the salt, then the units digit
            Calendar calendar = Calendar.getInstance();
            // Day of month (1-31) plus hour (0-23) gives 1 to 54. For example, day 15 at hour 9
            // gives 24, so the expected argument is 2, the salt, then 4. Below 10 the tens digit
            // is 0.
            int code = calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR_OF_DAY);
            // TextUtils.equals returns false for a null argument, so a missing code shows the
            // wrong-code toast.
            if (TextUtils.equals(argument, String.valueOf(code / 10) + SALT + String.valueOf(code % 10))) {
                DevMenu.getInstance().getPreferenceEnabled().setValue(true);
                SimpleToast.show("Dev menu enabled");
            } else {
                SimpleToast.show("Wrong dev code!");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each registration is chained on the result of the previous registerCommand call.
        DevConsole.getInstance()
                .registerCommand("log-enable", new SetPreferenceCommand<Boolean>(LogTv.getEnabledPreference(), true, "log enabled"))
                .registerCommand("log-disable", new SetPreferenceCommand<Boolean>(LogTv.getEnabledPreference(), false, "log disabled"))

                .registerCommand("dm-enable", new EnableDevMenuCommand())
                .registerCommand("dm-disable", new SetPreferenceCommand<Boolean>(DevMenu.getInstance().getPreferenceEnabled(), false, "Dev menu disabled"))
                .registerCommand("dm", new Command() {
                    @Override
                    public void run(String argument) {
                        DevMenu.getInstance().show();
                    }
                })
        ;

        // The log option is bound to the same LogTv preference that the log-enable and log-disable
        // commands set.
        DevMenu.getInstance()
                .getCategory("log")
                .setOrder(2)
                .setTitleRes(R.string.dev_menu_log)
                .addOption(new BooleanPreferenceOption(R.string.dev_menu_log_enabled, LogTv.getEnabledPreference()))
        ;
    }
}
