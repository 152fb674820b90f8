/*
 * Collects diagnostics when a broadcast arrives and uploads them as one multipart POST. onReceive
 * builds the target URL from app, device and language details. It builds a body holding an
 * optional preset user text, Base64 device data, and a text file of recent logcat output with a
 * player dump appended. It then enqueues the request on the shared OkHttp client, with this
 * receiver as the callback. The "value" extra steers both parts: when it is empty, the URL carries
 * a fixed contact address and the body the preset user text; otherwise the URL carries the extra
 * as hash.
 */
package com.talnemex.libfeedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libapplication.common.ApplicationInfoHelper;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.libokhttp.OkHttp;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.log.MemoryLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackReceiver extends BroadcastReceiver implements Callback {
    public static final String INTENT_FILTER_SEND_LOG = ".handle_send_log";
    private static final String SEND_LOG_URL = "https://rpc.feedback.example/logs/submit";

    private static final String AUTO_USERTEXT = "'#Dev-Mode";
    private static final String AUTO_EMAIL = "bugs.android@feedback.example";

    private static final String PLAYER_DUMP = "dump.dat";

    private static final int DEFAULT_LOGCAT_LINES = 2000;

    /**
     * logcat -t prints the last 2000 lines and exits instead of streaming, and -v time puts a
     * timestamp on each line.
     */
    private static final String[] CMD_LOGCAT = new String[]{"logcat", "-t", String.valueOf(DEFAULT_LOGCAT_LINES), "-v", "time", "brief"};

    @Override
    public void onReceive(Context ctx, Intent data) {
        // Building the URL or the body can throw, for example when package info is missing; the
        // catch logs the error and nothing is sent. The upload itself runs asynchronously and
        // reports through onFailure or onResponse.
        try {
            // make request
            Request request = new Request.Builder()
                    .url(createFeedbackUrl(ctx, data))
                    .post(createFeedbackEntry(data))
                    .build();
            OkHttp.getDefaultOkHttpClient()
                    .newCall(request)
                    .enqueue(this);
        } catch (Throwable e) {
            LogTv.e(this, e);
        }
    }

    private RequestBody createFeedbackEntry(Intent data) throws IOException {
        // boundary generation
        String boundary = String.format("{{{%s}}}", Long.toString(SystemClock.elapsedRealtime(), 36));

        // multipart body generation
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary);
        builder.setType(MediaType.parse("multipart/form-data; charset=utf-8"));
        // The preset user text goes in only when no hash was supplied, the same case in which
        // createFeedbackUrl sends the fixed email instead of a hash.
        if (TextUtils.isEmpty(data.getStringExtra("value"))) {
            final String userText = AUTO_USERTEXT;
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"user_text\""), RequestBody.create(null, getBase64(userText)));
        }
        // dev log
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"dev_data\""), RequestBody.create(null, getBase64DevData()));

        // logs files
        byte[] logcat = getLogs();
        // Sent as a plain text file attachment, unlike the Base64 form fields.
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"user_log_file\"; filename=\"tvlog.txt\""), RequestBody.create(MediaType.parse("text/plain"), logcat));

        return builder.build();
    }

    private byte[] getLogs() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(64 * 1024);
        // When logging is enabled, the logcat builder is passed to the in-memory logger's writer
        // before it is written out.
        StringBuilder logcat = LogTv.readProcess(new StringBuilder(4000), CMD_LOGCAT);
        if (LogTv.isLogEnabled()) {
            MemoryLogger.getInstance().getLogWriter().appendLogs(logcat);
        }

        // save logcat
        out.write(logcat.toString().getBytes());
        // add dump
        addPlayerDump(out);
        return out.toByteArray();
    }

    private ByteArrayOutputStream addPlayerDump(ByteArrayOutputStream out) throws IOException {
        String dumpFilePath = null;
        FileInputStream in = null;
        try {
            // Looks for a regular file named dump.dat in the app's private "files" directory; any
            // error, including a missing listing, is swallowed so the log upload still goes ahead.
            File ldir = ApplicationBase.getInstance().getDir("files", 0);
            if (ldir != null && ldir.exists()) {
                File[] files = ldir.listFiles();
                for (File f : files) {
                    if (f.isFile() && TextUtils.equals(f.getName(), PLAYER_DUMP)) {
                        dumpFilePath = f.getPath();
                        break;
                    }
                }
            }
            if (dumpFilePath != null) {
                final int fileMaxLengthToSend = 64 * 1024; //limit dump file for sending to 64kb
                in = new FileInputStream(dumpFilePath);
                out.write("\n*** player dump begin ***\n".getBytes());
                byte[] bytesWriten = new byte[4 * 1024]; // 4kb
                int bytesCount;
                int byteReaded = 0;
                // Copies in 4 KB chunks while fewer than 64 KB have been read. A 100 KB dump stops
                // after 16 full chunks, 65536 bytes, placed between the begin and end markers. The
                // dump file is deleted afterwards whether or not it was truncated.
                while (byteReaded < fileMaxLengthToSend && (bytesCount = in.read(bytesWriten, 0, bytesWriten.length)) > 0) {
                    byteReaded += bytesCount;
                    out.write(bytesWriten, 0, bytesCount);
                }
                out.write("\n*** player dump end ***\n".getBytes());
                (new File(dumpFilePath)).delete();
            }
        } catch (Throwable ex) {
        } finally {
            // Closing in finally covers both the normal path and a swallowed error; an IOException
            // from close itself propagates to getLogs.
            if (in != null) {
                in.close();
            }
        }
        return out;
    }

    private byte[] getBase64DevData() {
        return getBase64(LogTv.createLogHeader(new StringBuilder(4000), ApplicationBase.getInstance()).toString());
    }

    /**
     * Throws NameNotFoundException if package info for the app's own package is unavailable, which
     * aborts onReceive. The version reads as the name followed by the code in parentheses, for
     * example 2.3.1(231).
     */
    private String createFeedbackUrl(Context ctx, Intent feedback) throws PackageManager.NameNotFoundException {
        Uri.Builder url = Uri.parse(SEND_LOG_URL).buildUpon();
        String hash = feedback.getStringExtra("value");
        if (TextUtils.isEmpty(hash)) {
            url.appendQueryParameter("email", AUTO_EMAIL);
        } else {
            url.appendQueryParameter("hash", hash);
        }

        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        String version = ApplicationInfoHelper.getVersionName(ctx) + "(" + String.valueOf(pi.versionCode) + ")";


        url.appendQueryParameter("did", DeviceIdUtils.getDeviceId(ctx));
        url.appendQueryParameter("appversion", version);
        url.appendQueryParameter("appname", ApplicationInfoHelper.getAppName(ctx));
        url.appendQueryParameter("storefront", ApplicationInfoHelper.getStoreFront(ctx));
        url.appendQueryParameter("language", ApplicationInfoHelper.getLanguage(ctx));
        url.appendQueryParameter("platform", ApplicationInfoHelper.getPlatform(ctx));

        // The device parameter is added only when the stored preference is non-empty.
        String device = PreferenceUtil.getString("device");
        if (!TextUtils.isEmpty(device)) {
            url.appendQueryParameter("device", device);
        }

        return url.toString();
    }

    private byte[] getBase64(String text) {
        // The bytes use the platform default charset, and flag 0 is Base64.DEFAULT, which breaks
        // the output into newline-separated lines.
        return Base64.encode(text.getBytes(), 0);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogTv.e(this, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reading the body consumes it, and each branch reads it exactly once for its log line.
        if (response.isSuccessful()) {
            LogTv.d(this, "ticket successfully created, body",
                    response.body() != null ? response.body().string() : "null",
                    "message = ", response.message());
        } else {
            LogTv.e(this, "ticket is not created, body",
                    response.body() != null ? response.body().string() : "null",
                    "message = ", response.message());
        }
    }
}
