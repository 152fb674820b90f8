/*
 * Turns the system SMS-received broadcast into an app-local "sms_received" broadcast. Its extras
 * map each sender's address to the text received from that sender. getMessagesFromIntent rebuilds
 * one SmsMessage from each raw PDU in the "pdus" extra, and onReceive groups the message bodies by
 * sender before sending.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.talnemex.utils.TvLocalBroadcastManager;

public class SmsReciever extends BroadcastReceiver {

	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_SMS_RECEIVED)) {
			SmsMessage[] messages = SmsReciever.getMessagesFromIntent(intent);
			// Without any PDUs, nothing is broadcast.
			if (messages == null) {
				return;
			}

			Bundle bundle = new Bundle();
			for (SmsMessage msg : messages) {
				String sender = msg.getOriginatingAddress();
				// Several messages from one sender are joined in order, so each sender keeps the
				// whole body.
				if (!TextUtils.isEmpty(sender)) {
					String prev = bundle.getString(sender);
					// Example: two parts from the same sender with bodies "Hel" and "lo" end up as
					// a single "Hello" entry.
					bundle.putString(sender, prev == null ? msg.getMessageBody() : prev + msg.getMessageBody());
				}
			}
			Intent sms = new Intent("sms_received");
			sms.putExtras(bundle);
			TvLocalBroadcastManager.getInstance().sendBroadcast(sms);
		}
	}

	public static SmsMessage[] getMessagesFromIntent(Intent intent) {
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
		// null stands for an absent or empty PDU array.
		if (messages == null || messages.length == 0) {
			return null;
		}
		byte[][] pduObjs = new byte[messages.length][];
		for (int i = 0; i < messages.length; i++) {
			// Each element of the serialized array is cast to one raw PDU byte array.
			pduObjs[i] = (byte[]) messages[i];
		}
		byte[][] pdus = new byte[pduObjs.length][];
		int pduCount = pdus.length;
		if (pduCount == 0) {
			return null;
		}
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		return msgs;
	}
}
