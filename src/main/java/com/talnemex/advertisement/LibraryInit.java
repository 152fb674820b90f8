/*
 * Broadcast receiver that configures the ad library from app resources when triggered. It copies
 * click support and platform into AdSettings, replacing the constructor defaults of true and
 * "android". It also registers console commands and a dev menu category that edit the ad server
 * and email preferences.
 */
package com.talnemex.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tools.dev.console.SetStringPreferenceCommand;
import com.talnemex.tools.dev.console.SetUrlCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.options.TextPreferenceOption;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final boolean isAdClickSupported = context.getResources().getBoolean(R.bool.ad_click_supported);
        AdSettings.getInstance().setAdClickSupported(isAdClickSupported);
        AdSettings.getInstance().setAdPlatform(context.getString(R.string.ad_platform));

        // Console and menu wrap the same StringPreference objects, so an email set either way is
        // what getVastUrl sends.
        DevConsole.getInstance()
                .registerCommand("ad-server-set",
                        new SetUrlCommand(AdSettings.getInstance().getServerPreference(),
                                "Set ad url"))
                .registerCommand("ad-email-set",
                        new SetStringPreferenceCommand(AdSettings.getInstance().getEmailPreference(),
                                "Set ad email"));


        DevMenu.getInstance()
                .getCategory("advertisement")
                .setOrder(4)
                .setTitleRes(R.string.dev_menu_ad)
                .addOption(new TextPreferenceOption(R.string.dev_menu_ad_server, AdSettings.getInstance().getServerPreference()))
                .addOption(new TextPreferenceOption(R.string.dev_menu_ad_email, AdSettings.getInstance().getEmailPreference()));
    }
}
