/*
 * Shows a dialog that lists the activities able to handle a share intent and sends the intent to
 * the one the user taps. A newInstance factory packs the intent and optional deeplink values into
 * a Bundle, and setArguments copies them into fields. show() loads two package lists from
 * resources into static fields shared by all instances, queries PackageManager, sorts the results
 * and shows them in a grid with this object as click listener. onItemClick picks the intent,
 * possibly swapping in a deeplink text intent, then either starts the chosen app directly or
 * broadcasts a custom share request. setArguments must run before show(), and show() before any
 * click, because both read the fields these set.
 */
package com.talnemex.utils.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogShare implements AdapterView.OnItemClickListener {
    /**
     * Bundle keys read back by setArguments; DEEPLINK holds the replacement share text and
     * DEEPLINK_ACTIVITY a substring matched against activity class names.
     */
    public static final String DEEPLINK = "deeplink";
    public static final String DEEPLINK_ACTIVITY = "deeplink_activity";

    /**
     * Loaded on the first show() and kept for the process: packages listed here are shared by
     * broadcast instead of startActivity.
     */
    private static List<String> sCustomProviders;
    /**
     * The index of a package in this list is its sort rank in ShareProviderComparator; this must
     * be loaded before sorting.
     */
    private static List<String> sPrimaryProviders;
    private Context mContext;
    private Intent mShareIntent;
    private List<ShareProvider> mShareProviders;
    private String mDeeplink;
    private String mDeeplinkActivity;
    private Dialog mDialog;

    /**
     * Arguments are applied at once through setArguments, so the returned object is ready for
     * show().
     */
    public static DialogShare newInstance(Bundle arguments) {
        DialogShare fragment = new DialogShare();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static DialogShare newInstance(Intent shareIntent) {
        return newInstance(shareIntent, null, null);
    }

    public static DialogShare newInstance(Intent shareIntent, String deeplink, String deeplinkActivity) {
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_INTENT, shareIntent);
        args.putString(DEEPLINK, deeplink);
        args.putString(DEEPLINK_ACTIVITY, deeplinkActivity);
        return newInstance(args);
    }

    public static DialogShare newInstance() {
        return newInstance(new Bundle());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mShareProviders is only filled by show(), so a click before that does nothing.
        if(mShareProviders == null || mShareProviders.isEmpty()) {
            return;
        }

        final ShareProvider item = mShareProviders.get(position);
        Intent intent = mShareIntent;
        // The deeplink intent replaces the stored one only when both deeplink values are set and
        // the tapped activity's class name contains mDeeplinkActivity. For example, "Chat" matches
        // "com.example.ChatShareActivity", which then gets a text/plain intent carrying mDeeplink.
        if (mDeeplinkActivity != null && !TextUtils.isEmpty(mDeeplink)  && item.resolveInfo != null && item.resolveInfo.activityInfo != null &&
                item.resolveInfo.activityInfo.name != null && item.resolveInfo.activityInfo.name.contains(mDeeplinkActivity)) {
            intent = createShareIntent(mDeeplink);
        }

        // Non-custom apps get the intent directly, pinned to their package so the system resolves
        // no other app. Custom ones are handed off through customShareWith.
        if (!item.isCustom) {
            intent.setPackage(item.resolveInfo.activityInfo.packageName);
            mContext.startActivity(intent);
        } else {
            customShareWith(item.resolveInfo.activityInfo.packageName, intent);
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @SuppressLint("InflateParams")
    public void show(Activity activity) {
        // Kept so that onItemClick can call startActivity later.
        mContext = activity;

        if (sCustomProviders == null) {
            sCustomProviders = Arrays.asList(activity.getResources().getStringArray(R.array.custom_action_providers));
        }

        if (sPrimaryProviders == null) {
            sPrimaryProviders = Arrays.asList(activity.getResources().getStringArray(R.array.primary_action_providers));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = activity.getLayoutInflater();

        GridView view = (GridView) inflater.inflate(R.layout.share_dialog, null);

        // The adapter and onItemClick share this list, so a grid position maps straight to the
        // same provider.
        mShareProviders = getShareProviders(activity);
        view.setAdapter(new ShareProviderAdapter(inflater, mShareProviders));
        view.setOnItemClickListener(this);

        builder.setCancelable(true).setTitle(R.string.share_via).setView(view);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        // The dialog is still built and kept in mDialog when the activity is finishing, but it is
        // not shown.
        if (!activity.isFinishing()) {
            mDialog.show();
        }

    }

    /**
     * A key missing from args leaves its field null; a null share intent would then reach
     * queryIntentActivities in show().
     */
    public void setArguments(Bundle args) {
        mShareIntent = (Intent) args.getParcelable(Intent.EXTRA_INTENT);
        mDeeplink = args.getString(DEEPLINK);
        mDeeplinkActivity = args.getString(DEEPLINK_ACTIVITY);
    }

    /**
     * Each activity that resolves mShareIntent becomes one ShareProvider, flagged custom when its
     * package is in sCustomProviders.
     */
    private List<ShareProvider> getShareProviders(Context context) {
        final List<ShareProvider> providers = new ArrayList<ShareProvider>();
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(mShareIntent, 0);

        for (ResolveInfo info : resInfo) {
            boolean isCustom = sCustomProviders.contains(info.activityInfo.packageName);
            providers.add(new ShareProvider(packageManager, info, isCustom));
        }

        // Collections.sort is stable, so providers of equal rank keep the order PackageManager
        // returned.
        Collections.sort(providers, new ShareProviderComparator());

        return providers;
    }

    /**
     * A receiver registered for ".custom_share" on TvLocalBroadcastManager gets the chosen package
     * name in EXTRA_TEXT and the intent to share in EXTRA_INTENT.
     */
    private void customShareWith(String shareItem, Intent intent) {
        final Intent result = new Intent(".custom_share");
        result.putExtra(Intent.EXTRA_TEXT, shareItem);
        result.putExtra(Intent.EXTRA_INTENT, intent);
        TvLocalBroadcastManager.getInstance().sendBroadcast(result);
    }

    public static Intent createShareIntent(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        return shareIntent;
    }

    /**
     * Without an image this falls back to the text-only intent; with one, the type becomes
     * image/jpeg and the URL still travels as EXTRA_TEXT.
     */
    public static Intent createShareIntent(String url, Uri imageUri) {
        if (imageUri == null) {
            return createShareIntent(url);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        return shareIntent;
    }

    /**
     * Stored as the tag of each inflated row so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(ImageView icon, TextView name) {
            this.icon = icon;
            this.name = name;
        }
    }

    private static final class ShareProvider {
        public Drawable icon;
        public CharSequence name;
        public ResolveInfo resolveInfo;
        public boolean isCustom;

        /**
         * Icon and label are loaded once here, not on every getView.
         */
        public ShareProvider(PackageManager packageManager, ResolveInfo info, boolean isCustom) {
            this.icon = info.loadIcon(packageManager);
            this.name = info.loadLabel(packageManager);
            this.resolveInfo = info;
            this.isCustom = isCustom;
        }
    }

    private static final class ShareProviderAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<ShareProvider> items = new ArrayList<ShareProvider>();

        public ShareProviderAdapter(LayoutInflater inflater, List<ShareProvider> items) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * A new row is inflated and tagged with its holder; a recycled convertView reuses the
         * holder from its tag, so every row passed in must have come from this method.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon;
            TextView text;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_item, parent, false);
                icon = (ImageView) convertView.findViewById(android.R.id.icon);
                text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(new ViewHolder(icon, text));
            } else {
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                icon = holder.icon;
                text = holder.name;
            }

            ShareProvider item = items.get(position);
            icon.setImageDrawable(item.icon);
            text.setText(item.name);

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
    }

    /**
     * Orders providers by their index in sPrimaryProviders, with unlisted packages last. For
     * example, with the list [a, b]: b has index 1 and an unlisted c has -1, which becomes
     * Integer.MAX_VALUE, so 1 < MAX_VALUE and b sorts first.
     */
    private static final class ShareProviderComparator implements Comparator<ShareProvider> {

        @Override
        public int compare(ShareProvider lhs, ShareProvider rhs) {
            int lhsIndex = sPrimaryProviders.indexOf(lhs.resolveInfo.activityInfo.packageName);
            int rhsIndex = sPrimaryProviders.indexOf(rhs.resolveInfo.activityInfo.packageName);

            // This also covers two unlisted packages, both -1, which rank equal and keep their
            // order.
            if (lhsIndex == rhsIndex) {
                return 0;
            } else {
                if (lhsIndex == -1) {
                    lhsIndex = Integer.MAX_VALUE;
                }
                if (rhsIndex == -1) {
                    rhsIndex = Integer.MAX_VALUE;
                }

                if (rhsIndex < lhsIndex) {
                    return 1;
                } else if (lhsIndex < rhsIndex) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
