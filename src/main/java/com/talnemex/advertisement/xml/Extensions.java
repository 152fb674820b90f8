/*
 * Binds the repeated Extension children and picks the one whose type is "TM" on the first
 * getTmExtension call, then caches that result.
 */
package com.talnemex.advertisement.xml;

import android.text.TextUtils;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Extensions", strict = false)
public class Extensions {

    @ElementList(inline = true, name = "Extension", required = false)
    private List<Extension> mExtensionList;

    private boolean mExtensionsResolved;
    private Extension mTmExtension;

    public Extension getTmExtension() {
        ensureExtensions();
        return mTmExtension;
    }

    private void ensureExtensions() {
        if (mExtensionsResolved) {
            return;
        }
        // The flag is set before the null check, so a missing list is resolved only once and later
        // calls return null straight away.
        mExtensionsResolved = true;
        if (mExtensionList == null) {
            return;
        }
        // The loop has no break, so if several extensions have type "TM", the last one wins.
        for(Extension extension : mExtensionList) {
            if (TextUtils.equals(extension.type, "TM")) {
                mTmExtension = extension;
            }
        }
    }
}
