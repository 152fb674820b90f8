/*
 * Moves Parcel bytes to and from files, either raw (save/load) or raw-deflate compressed
 * (pack/unpack), and builds typed serialize/deserialize helpers for Bundle, Serializable,
 * Parcelable and ByteBuffer on top of them. The load and unpack paths both stream into the shared
 * load(Parcel, InputStream, int), which buffers the whole input and unmarshalls it into a rewound
 * Parcel. Failures are caught and logged, so callers get an empty parcel, a fallback value or null
 * instead of an exception. The static mBundleClassLoader set through setClassLoader is the class
 * loader used when a Bundle is read back.
 */
package com.talnemex.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.bugsnag.AppBugsnag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

// Parcelable utils class.
public abstract class ParcelUtil {

    private static final String TAG = "ParcelUtil";

    /**
     * Buffer size of 4096 bytes for both the deflate and inflate streams.
     */
    private static final int ZIP_BUFFER = 1024 << 2;
    public static ClassLoader mBundleClassLoader = null;
    /**
     * Chunk size of 65536 bytes used by the deserialize helpers, so their initial read buffer is
     * 131072 bytes.
     */
    private static final int PARCEL_CHUNK_SIZE = 1024 << 6;

    /**
     * Returns null for empty input or input shorter than 8 characters; otherwise the first seven
     * characters are dropped and the rest is URI-encoded and hashed with Util.md5hash.
     */
    public static String getCacheName(final String url) {
        return TextUtils.isEmpty(url) || url.length() < 8 ? null : Util.md5hash(Uri.encode(url.substring(7)));
    }

    public static void save(final Parcel source, final File target) {
        // An empty parcel deletes the target instead of writing a zero-length file.
        if (source.dataSize() > 0) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(target);
                stream.write(source.marshall());
            } catch (final Throwable e) {
                LogTv.d(TAG, e);
            } finally {
                FileUtil.closeSilent(stream);
            }
        } else
            target.delete();
    }

    /**
     * @return a parcel which contains the data saved in the given target file. Warning: this method obtains an instance
     * of Parcel. Make sure to recycle it after usage.
     */
    public static Parcel load(final File source, final int chunkSize) {
        // A Parcel is returned even when the file is missing or reading fails, in which case it is
        // simply empty.
        final Parcel resultParcel = Parcel.obtain();
        if (source != null && source.exists()) {
            FileInputStream stream = null;
            try {
                load(resultParcel, (stream = new FileInputStream(source)), chunkSize);
            } catch (final Throwable e) {
                LogTv.e(TAG, e);
            } finally {
                FileUtil.closeSilent(stream);
            }
        }
        return resultParcel;
    }

    public static void pack(final Parcel source, final File target) {
        if (source.dataSize() > 0) {
            FileOutputStream stream = null;
            DeflaterOutputStream zipStream = null;
            try {
                stream = new FileOutputStream(target);
                // Raw deflate (nowrap true) at best compression; unpack must use Inflater(true) to
                // read these files back.
                zipStream = new DeflaterOutputStream(stream, new Deflater(Deflater.BEST_COMPRESSION, true), ZIP_BUFFER);
                final byte[] buffer = source.marshall();
                zipStream.write(buffer, 0, buffer.length);
                // finish() flushes the remaining compressed output before the streams are closed
                // below.
                zipStream.finish();
            } catch (final Throwable e) {
                LogTv.e(TAG, e);
            } finally {
                FileUtil.closeSilent(zipStream);
                FileUtil.closeSilent(stream);
            }
        } else
            target.delete();
    }

    public static void pack(final Parcelable parcelable, final File target) {
        final Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // The parcel is written from position zero by writeToParcel and recycled only after pack
        // has marshalled it.
        pack(parcel, target);
        parcel.recycle();
    }

    /**
     * @return a parcel which contains the data saved in the given target file. Warning: this method obtains an instance
     * of Parcel. Make sure to recycle it after usage.
     */
    public static Parcel unpack(final File source, final int chunkSize) {
        final Parcel resultParcel = Parcel.obtain();
        // A missing source file yields an empty parcel that the caller still has to recycle.
        if (!source.exists()) {
            return resultParcel;
        }

        FileInputStream stream = null;
        InflaterInputStream zipStream = null;
        try {
            // Decompressed bytes are streamed straight into load, so the compressed file is never
            // fully held in memory, only its inflated content.
            load(resultParcel, (zipStream = new InflaterInputStream((stream = new FileInputStream(source)), new Inflater(true), ZIP_BUFFER)), chunkSize);
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        } finally {
            FileUtil.closeSilent(zipStream);
            FileUtil.closeSilent(stream);
        }
        return resultParcel;
    }

    /**
     * Reads the whole stream into the given parcel and rewinds it to the start.
     * The buffer starts at twice the chunk size and grows by one chunk when full.
     */
    public static void load(final Parcel source, final InputStream stream, int chunkSize) throws IOException {
        int position = 0;
        // With chunkSize 4 the buffer starts at 8 bytes, grows to 12 once 8 bytes are read, then
        // 16, and so on.
        byte[] buffer = new byte[chunkSize << 1];
        do {
            final int readCount = stream.read(buffer, position, buffer.length - position);
            if (readCount < 0) {
                // this is the end of the stream
                break;
            }

            position += readCount;
            // Growing as soon as the buffer is full guarantees the next read always has free
            // space; a zero-length read could otherwise return 0 forever.
            if (position >= buffer.length) {
                // Array is smaller then stream data. We have to enlarge a new array.
                byte[] temp = new byte[buffer.length + chunkSize];
                System.arraycopy(buffer, 0, temp, 0, position);
                buffer = temp;
            }
        } while (true);

        source.unmarshall(buffer, 0, position);
        // Rewinding makes the first read on the parcel start at the beginning of the loaded data.
        source.setDataPosition(0);
    }

    public static void serialize(final File target, final Bundle parcelable) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeBundle(parcelable);
        save(parcel, target);
        parcel.recycle();
    }

    public static void serialize(final File target, final ByteBuffer buffer) {
        FileChannel channel = null;
        try {
            // Opening a FileOutputStream truncates any existing file before the buffer is written.
            channel = new FileOutputStream(target).getChannel();
            // The second argument of FileChannel.write is the file position, so the buffer's bytes
            // from its current position are written starting at offset 0 in the file.
            channel.write(buffer, 0);
        } catch (final Throwable e) {
            LogTv.e(TAG, e.getMessage());
        } finally {
            FileUtil.closeSilent(channel);
        }
    }

    public static void serialize(final File target, final Serializable parcelable) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(parcelable);
        save(parcel, target);
        parcel.recycle();
    }

    public static void serialize(final File target, final Parcelable parcelable) {
        final Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        save(parcel, target);
        parcel.recycle();
    }

    public static <T extends Parcelable> T deserilaize(final File target, final Parcelable.Creator<T> creator, final T fallback) {
        try {
            if (target.exists()) {
                // A missing file or any failure while loading or creating returns the fallback.
                final T data = creator.createFromParcel(load(target, PARCEL_CHUNK_SIZE));
                return data;
            }
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        }
        return fallback;
    }

    public static <T extends Serializable> T deserilaize(final File target, final T fallback) {
        try {
            if (target.exists()) {
                // The stored object is cast to the caller's type; a missing file or any failure
                // returns the fallback.
                final T data = (T) load(target, PARCEL_CHUNK_SIZE).readSerializable();
                return data;
            }
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        }
        return fallback;
    }

    public static void deserialize(final File target, final ByteBuffer buffer) {
        if (target.exists()) {
            FileChannel channel = null;
            try {
                channel = new FileInputStream(target).getChannel();
                // clear() resets position to 0 and limit to capacity; a single read then fills at
                // most the buffer's capacity and leaves the position after the last byte read, so
                // callers must flip before reading.
                buffer.clear();
                channel.read(buffer);
            } catch (final Throwable e) {
                LogTv.e(TAG, e.getMessage());
                AppBugsnag.bugsnagNotify(e, target.getName());
            } finally {
                FileUtil.closeSilent(channel);
            }
        }
    }

    public static Bundle deserialize(final File target) {
        try {
            if (target.exists()) {
                // The Bundle is read with mBundleClassLoader; failures are reported to AppBugsnag
                // and give null, as a missing file does.
                final Bundle data = load(target, PARCEL_CHUNK_SIZE).readBundle(mBundleClassLoader);
                return data;
            }
        } catch (final Throwable e) {
            AppBugsnag.bugsnagNotify(e, target.getName());
        }
        return null;
    }

    public static void writeVersion(final Parcel dest, final int version) {
        dest.writeInt(version);
    }

    /**
     * Must be called at the same parcel position where writeVersion wrote; any other stored value
     * throws and stops the read.
     */
    public static int checkVersion(final Parcel parcel, final int version) throws Exception {
        final int current = parcel.readInt();
        if (current != version) {
            throw new Exception("Unsupported version");
        }
        return current;
    }

    public static void writeBoolean(final Parcel parcel, final boolean value) {
        parcel.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(final Parcel parcel) {
        // Only the byte 1 reads as true; any other byte, including 0, reads as false.
        return parcel.readByte() == 1 ? true : false;
    }

    public static void writeDate(final Parcel parcel, final Date value) {
        // A null date is written as 0, which readDate returns as a Date at epoch 0, so null does
        // not round-trip.
        parcel.writeLong(value == null ? 0 : value.getTime());
    }

    public static Date readDate(final Parcel parcel) {
        // Always returns a new non-null Date.
        final Date date = new Date();
        date.setTime(parcel.readLong());
        return date;
    }

    public static void clearFolderOnExit(final File folder) {
        if (folder != null && folder.exists() && folder.isDirectory()) {
            // Only the folder's direct children are registered for deletion on exit; the folder
            // itself is kept.
            final File[] files = folder.listFiles();
            for (int i = files.length - 1; i >= 0; i--)
                files[i].deleteOnExit();
        }
    }

    /**
     * Sets the class loader that deserialize(File) passes to readBundle.
     */
    public static final void setClassLoader(final ClassLoader value) {
        mBundleClassLoader = value;
    }
}
