package com.talnemex.baselib.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TypefaceManager;
import com.talnemex.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

public class ActivityAbout extends BaseSupportActivity {

    private static final String TAG = "ActivityAbout";

    /**
     * Set on the UI thread once content has been handed to the WebView; after that, opening the
     * agreement only toggles visibility and does not download again.
     */
    private boolean isEulaLoaded = false;

    private WebView mUserAgreementWebView;

    private Button mRateButton;
    private Button mUserAgreementButton;

    private TextView mCopyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        mCopyright = (TextView) findViewById(R.id.copyright);

        TextView build = (TextView) findViewById(R.id.build);
        TextView version = (TextView) findViewById(R.id.version);
        TextView versionAndBuild = (TextView) findViewById(R.id.version_and_build);

        mUserAgreementWebView = (WebView) findViewById(android.R.id.message);
        mRateButton = (Button) findViewById(R.id.rate);
        mUserAgreementButton = (Button) findViewById(R.id.legal);

        String versionName = Util.getVersionName(this);
        int versionCode = Util.getVersionCode(this);

        // Each label is optional in the layout, so only the labels that are present get filled.
        if (null != version)
            version.setText(getString(R.string.only_version) + " " + versionName);

        if (null != build)
            build.setText(getString(R.string.only_build) + " " + versionCode);

        if (null != versionAndBuild) {
            versionAndBuild.setText(getString(R.string.version, versionName, String.valueOf(versionCode)));
        }

        if (null != mCopyright) {
            final GregorianCalendar calendar = new GregorianCalendar();
            int year = calendar.get(Calendar.YEAR);

            mCopyright.setText(getString(R.string.copyright, String.valueOf(year)));
        }

        TypefaceManager.updateTextViewTypeface(mRateButton, "sans-serif-light", Typeface.NORMAL);
        TypefaceManager.updateTextViewTypeface(mUserAgreementButton, "sans-serif-light", Typeface.NORMAL);

        if (null != mRateButton) {
            mRateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGooglePlay(ActivityAbout.this);
                }
            });
        }
        if (null != mUserAgreementButton) {
            mUserAgreementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAgreement();
                }
            });
        }
    }

    /**
     * Static so that other screens can open the store page for this package.
     */
    public static void showGooglePlay(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // If no app handles market links, the same package id is opened as a web store page
        // instead.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    protected View getUserAgreementButton() {
        return mUserAgreementButton;
    }

    protected boolean getIsEulaLoaded() {
        return isEulaLoaded;
    }

    protected WebView getUserAgreementWebView() {
        return mUserAgreementWebView;
    }

    /**
     * Nothing happens when the layout has no WebView. Each press before the first load finishes
     * submits another download.
     */
    protected void openAgreement() {

        if (mUserAgreementWebView != null) {
            if (isEulaLoaded) {
                switchAgreementMode(true);
            } else {
                downloadOffer();
            }
        }
    }

    /**
     * The download runs off the UI thread on the executor owned by the application instance.
     */
    protected void downloadOffer() {
        ExecutorService executor = ApplicationBase.getInstance().getExecutor();
        executor.submit(new OfferDownloadRunnable());
    }

    @Override
    public void onBackPressed() {
        if (mUserAgreementWebView.getVisibility() == View.VISIBLE) {
            switchAgreementMode(false);
        } else {
            super.onBackPressed();
        }
    }

    protected void switchAgreementMode(boolean on) {
        int visibility = (on ? View.INVISIBLE : View.VISIBLE);
        final View logoPanel = findViewById(com.talnemex.baselib.R.id.logo_panel);
        if (logoPanel != null) {
            logoPanel.setVisibility(visibility);
        }
        if(mRateButton != null){
            mRateButton.setVisibility(visibility);
        }
        if(mUserAgreementButton != null){
            mUserAgreementButton.setVisibility(visibility);
        }
        if(mCopyright != null){
            mCopyright.setVisibility(visibility);
        }
        mUserAgreementWebView.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An inner class, so it can read resources and post results to the activity that created it.
     */
    private class OfferDownloadRunnable implements Runnable {

        final String mAgreementPath;

        /**
         * The path is read at construction, on the thread that submits the task, so the download
         * uses the value set at the time of the press.
         */
        OfferDownloadRunnable() {
            mAgreementPath = ApplicationBase.getInstance().getUserAgreementPath();
        }

        @Override
        public void run() {

            InputStream inputStream = null;
            try {
                // A null or empty path selects the bundled raw agreement instead of the network.
                if (TextUtils.isEmpty(mAgreementPath)){
                    inputStream = getResources().openRawResource(R.raw.eula);
                } else {
                    URL url = new URL(mAgreementPath);

                    OkHttpClient client = new OkHttpClient();
                    OkUrlFactory fact = new OkUrlFactory(client);
                    // Opens the URL through OkHttp's HttpURLConnection adapter; any status other
                    // than 200 is logged and nothing is shown.
                    HttpURLConnection conn = fact.open(url);

                    int responseCode = conn.getResponseCode();

                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        handleOfferError();
                        return;
                    }

                    inputStream = conn.getInputStream();
                }

                final byte[] buffer = new byte[4096];
                int count;
                final ByteArrayOutputStream out = new ByteArrayOutputStream();

                // Reads in 4096-byte chunks until read returns -1 at the end of the stream; a
                // 10000-byte body takes reads of 4096, 4096 and 1808 bytes.
                while ((count = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }

                final byte[] data = out.toByteArray();

                // Views may be touched only on the UI thread, so display is posted there with the
                // collected bytes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLicenseAgreementMessage(data);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

                // Any failure, including a malformed URL or an I/O error, is only logged, and the
                // screen stays as it was.
                handleOfferError();

            } finally {
                // The stream is closed whether reading succeeded or not, and a failure while
                // closing is dropped.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        /**
         * Only writes a log entry; the user sees no message.
         */
        private void handleOfferError() {
            LogTv.e(TAG, "offer download error from url " + mAgreementPath);
        }

    }


    /**
     * Runs on the UI thread, posted by the download task.
     */
    private void setLicenseAgreementMessage(byte[] data) {

        final TypedValue backColorValue = new TypedValue();
        final int[] textColorPrimaryNoDisableAttr = new int[]{android.R.attr.textColorPrimaryNoDisable};
        final TypedArray textColorArray = obtainStyledAttributes(backColorValue.data, textColorPrimaryNoDisableAttr);
        // Reads the theme's primary text color for the HTML, falling back to opaque white when the
        // attribute does not resolve.
        int textColor = textColorArray.getColor(0, 0xFFFFFFFF);
        textColorArray.recycle();

        // The WebView is shown before rendering, so it stays visible even if rendering fails.
        switchAgreementMode(true);

        try {
            // The flag is set before rendering, so a failure below still counts as loaded, and
            // later presses just show the WebView.
            isEulaLoaded = true;
            final int backgroundColor = getResources().getColor(R.color.main_background_color);
            Util.setHtmlAsText(data, mUserAgreementWebView, textColor, backgroundColor);
        } catch (Throwable e) {
            // ignore
        }

    }
    /**
     * This screen adds no fragments of either kind.
     */
    @Override
    protected void addUiFragments(FragmentManager fm) {
    }

    @Override
    protected void addNoUiFragments(FragmentManager fm) {
    }
}
