/*
 * Reports player activity to a configured heartbeat URL: a start request when watching begins, a
 * watch request on each heartbeat tick, and an end request when watching stops. initArgs reads
 * HeartbeatData from the bundle, turns its URL into a URI template carrying v, action, timestamp
 * and duration variables, and keeps it as the base. Each send builds a copy of that base, fills in
 * the variables for its action and issues a GET through the application's OkHttp client. Nothing
 * is sent while offline or when there is no base template.
 */
package com.talnemex.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.data.HeartbeatData;
import com.talnemex.tv.player.PlayerHeartbeatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RosingHeartbeatService extends PlayerHeartbeatService {
    public static final String KEY_HEARTBEAT = "heartbeat";
    private static final String ACTION = "action";
    private static final String TIMESTAMP = "timestamp";
    private static final String DURATION = "duration";
    private static final String VER = "v";

    private static final String A_START = "start";
    private static final String A_WATCH = "watch";
    private static final String A_END = "end";

    private UriTemplate mBaseTemplate; //uri template with common variables

    public RosingHeartbeatService(PlayerInfoProvider mPlayerInfoProvider) {
        super(mPlayerInfoProvider);
    }

    @Override
    protected boolean initArgs(Bundle args) {
        HeartbeatData data = args.getParcelable(KEY_HEARTBEAT);
        if (data != null) {
            // The interval is written into the bundle in milliseconds before super.initArgs, so
            // the superclass receives it in the same call.
            args.putLong("interval", data.getInterval(TimeUnit.MILLISECONDS));
            String url = formatUrl(data.getUrl());
            mBaseTemplate = createTemplate(url);
        } else {
            mBaseTemplate = null;
        }
        return super.initArgs(args);
    }

    @Override
    protected long getTimeStamp() {
        long position = getPlaybackCurrentPosition();
        // Uses the playback position when it is positive, otherwise the superclass timestamp.
        return position > 0 ? position : super.getTimeStamp();
    }

    @Override
    protected void onStartWatchingStream() {
        super.onStartWatchingStream();
        send(A_START);
    }

    @Override
    protected void onHeartBeat() {
        super.onHeartBeat();
        send(A_WATCH);
    }

    @Override
    protected void onEndWatchingStream() {
        super.onEndWatchingStream();
        send(A_END);
    }

    private void send(String action){
        if (ConnectionManager.getInstance().isOffline() || mBaseTemplate == null) {
            return;
        }
        LogTv.d(this, "send action - ", action);
        UriTemplate template = null;
        try {
            // Builds a copy of the base, so values set for this action do not remain on the shared
            // base for the next one. If the copy fails, the send is skipped.
            template = UriTemplate.fromTemplate(mBaseTemplate).build();
        } catch (Exception e){
            LogTv.e(this, e);
        }
        if (template ==  null){
            return;
        }
        // Watch requests carry a timestamp, and start requests carry a duration only when it is
        // positive. Under RFC 6570, unset variables are dropped on expansion, so an end request
        // fills only v and action.
        if (A_WATCH.equals(action)){
            long stamp = getTimeStamp();
            template.set(TIMESTAMP, Long.toString(stamp));
        } else if (A_START.equals(action)){
            int duration = getPlaybackDuration();
            if (duration > 0) {
                template.set(DURATION, duration);
            }
        }
        template.set(ACTION, action);
        template.set(VER, "1");
        try {
            String expanded = template.expand();
            OkHttpClient client = ApplicationBase.getInstance().getDefaultOkHttpClient(ApplicationBase.getInstance());
            // The call runs synchronously on the calling thread, and the response is closed
            // without being read.
            client.newCall(new Request.Builder().url(expanded).build()).execute().close();
        } catch (VariableExpansionException | IOException e) {
            LogTv.e(this, e);
        }
    }

    private String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        ArrayList<String> variables = new ArrayList<>();
        // Because v is a single letter, a plain contains check would match almost any URL, so only
        // its forms inside a variable list are checked.
        boolean containsVariable = url.contains("{&" + VER) || url.contains("," + VER + ",") || url.contains("," + VER + "}");
        if (!containsVariable) {
            variables.add(VER);
        }
        if (!url.contains(ACTION)) {
            variables.add(ACTION);
        }
        if (!url.contains(TIMESTAMP)) {
            variables.add(TIMESTAMP);
        }
        if (!url.contains(DURATION)) {
            variables.add(DURATION);
        }
        if (variables.isEmpty()) {
            return url;
        }
        // Missing variables are appended as a form-style continuation. For example, base?id=1 with
        // none of the variables present becomes base?id=1{&v,action,timestamp,duration}, which
        // expands to extra &name=value pairs.
        return url + "{&" + TextUtils.join(",", variables) + "}";
    }

    private UriTemplate createTemplate(String urlFormat) {
        UriTemplate result;
        try {
            // A malformed template is logged and yields null, which turns sending off.
            result = UriTemplate.buildFromTemplate(urlFormat).build();
        } catch (MalformedUriTemplateException e) {
            LogTv.e(this, e);
            result = null;
        }
        return result;
    }
}
