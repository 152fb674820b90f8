package com.talnemex.baselib.parcelables;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opening an ad's link.
 */
public final class AdAction {

    private AdAction() {
    }

    /**
     * The intent that views url, null for an empty url; inBrowser asks for a browser to show it.
     */
    public static Intent getIntent(String url, boolean inBrowser) {
        // TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inBrowser) {
            // With CATEGORY_BROWSABLE, only activities that declare that category can take the
            // intent.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return intent;
    }
}
