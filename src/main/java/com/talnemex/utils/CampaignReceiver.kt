/*
 * Forwards each received broadcast to Analytics.sendCampaign, wrapped in a new Intent built from
 * the incoming one.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.talnemex.libcommonutils.Analytics

class CampaignReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Analytics.sendCampaign(context, Intent(intent))
    }
}
