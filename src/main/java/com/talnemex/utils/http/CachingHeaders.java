/*
 * Keeps an ETag and Last-Modified pair per URL in a concurrent map, shared through the application
 * instance. The constructor reads the map from the file "eTags" in the pages cache directory. The
 * file must begin with FILE_SIGN; if it doesn't, or if reading fails, the map starts empty. setTag
 * adds or removes entries and marks the data changed, and save writes the signature and map back
 * only once such a change has happened.
 */
package com.talnemex.utils.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CachingHeaders {
    /**
     * Written first by save and checked first on load, so a file in another format is ignored.
     */
    private static final int FILE_SIGN = 637736021;
    private static final String FILE_NAME = "eTags";
    private final ConcurrentHashMap<String, CachingHeaderData> mTags;
    private boolean mIsModified;

    public CachingHeaders() {
        ConcurrentHashMap<String, CachingHeaderData> tagsMap = new ConcurrentHashMap<>();
        Parcel parcel = ParcelUtil.unpack(new File(ApplicationBase.getInstance().getPagesCacheDir(), FILE_NAME), 65536);
        try {
            if (parcel.readInt() == FILE_SIGN) {
                @SuppressWarnings("unchecked")
                HashMap<String, CachingHeaderData> map = parcel.readHashMap(CachingHeaderData.class.getClassLoader());
                if (map != null) {
                    tagsMap.putAll(map);
                }
            }
        } catch (Throwable e) {
            LogTv.e(this, e);
            tagsMap.clear();
        } finally {
            // Recycled in finally so the Parcel is released on success and on failure.
            parcel.recycle();
        }
        mTags = tagsMap;
    }

    public static CachingHeaders get() {
        return ApplicationBase.getInstance().getCachingHeaders();
    }

    /**
     * Without a prior setTag nothing is written, so an unchanged map costs no disk write.
     */
    public void save() {
        if (mIsModified) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(FILE_SIGN);
            parcel.writeMap(mTags);
            ParcelUtil.pack(parcel, new File(ApplicationBase.getInstance().getPagesCacheDir(), FILE_NAME));
            parcel.recycle();
        }
    }

    public CachingHeaderData getData(String url) {
        return mTags.get(url);
    }

    /**
     * A null data, or one with both fields empty, removes the URL's entry; the data counts as
     * changed on every call, even when nothing was removed. ConcurrentHashMap rejects null keys,
     * so url must not be null.
     */
    public void setTag(String url, CachingHeaderData data) {
        if (data == null || (TextUtils.isEmpty(data.etag) && TextUtils.isEmpty(data.lastModified))) {
            mTags.remove(url);
        } else {
            mTags.put(url, data);
        }
        mIsModified = true;
    }

    public static class CachingHeaderData implements Parcelable {
        public String etag;
        public String lastModified;

        public static final Creator<CachingHeaderData> CREATOR = new Creator<CachingHeaderData>() {
            @Override
            public CachingHeaderData createFromParcel(Parcel in) {
                return new CachingHeaderData(in);
            }

            @Override
            public CachingHeaderData[] newArray(int size) {
                return new CachingHeaderData[size];
            }
        };

        public CachingHeaderData(String etag, String lastModified) {
            this.etag = etag;
            this.lastModified = lastModified;
        }

        /**
         * Reads in the same order writeToParcel writes: etag, then lastModified.
         */
        private CachingHeaderData(Parcel in) {
            etag = in.readString();
            lastModified = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(etag);
            dest.writeString(lastModified);
        }
    }

}
