/*
 * Broadcast receiver that, each time it fires, adds developer tooling: a boolean cUrl-log option
 * in the dev menu's log category, and console commands that switch that same preference, force
 * in-app purchase validation and set the ad player URL preference. The menu option and the two log
 * commands share one preference instance, so either path changes the same setting.
 */
package com.talnemex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.ad.AdPlayerUrlPreference;
import com.talnemex.smartphone.R;
import com.talnemex.tools.dev.console.Command;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tools.dev.console.SetPreferenceCommand;
import com.talnemex.tools.dev.console.SetStringPreferenceCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.options.BooleanPreferenceOption;
import com.talnemex.utils.CurlLogEnabledPreference;
import com.talnemex.v3.entities.payments.inapp.InAppBilling;

public class DevMenuInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final DevMenu devMenu = DevMenu.getInstance();

        devMenu.getCategory("log").addOption(new BooleanPreferenceOption(
                R.string.curl_log_preference,
                CurlLogEnabledPreference.INSTANCE));

        DevConsole.getInstance().registerCommand("curl-log-enable", new SetPreferenceCommand<>(CurlLogEnabledPreference.INSTANCE, true, "cUrl log enabled"));
        DevConsole.getInstance().registerCommand("curl-log-disable", new SetPreferenceCommand<>(CurlLogEnabledPreference.INSTANCE, false, "cUrl log disabled"));

        // The console parameter is ignored; the command only triggers validation of purchases.
        DevConsole.getInstance().registerCommand("check-purchases", new Command() {
            @Override
            public void run(String parameter) {
                InAppBilling.INSTANCE.forceValidatePruchases();
            }
        });

        DevConsole.getInstance().registerCommand("set-ad-player", new SetStringPreferenceCommand(AdPlayerUrlPreference.INSTANCE, "new url"));
    }
}
