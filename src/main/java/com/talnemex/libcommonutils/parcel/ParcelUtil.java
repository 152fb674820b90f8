/*
 * Stores Android Parcel data in files and reads it back, either raw through save and load or as
 * raw deflate data through pack and unpack, and wraps these for Bundle, Serializable and
 * Parcelable values. Writers marshall a parcel into a byte array. Readers pull the whole stream
 * into a growing buffer through load(Parcel, InputStream, int), then unmarshall it and rewind it.
 * The deserilaize and deserialize(File) readers go through load, so they read files written by
 * save, not by pack. Failures are logged or reported and come back as empty parcels, defaults or
 * null rather than exceptions.
 */
package com.talnemex.libcommonutils.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.libbugsnag.AppBugsnag;
import com.talnemex.libcommonutils.FileUtil;
import com.talnemex.libcommonutils.JavaUtils;
import com.talnemex.utils.LogTv;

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

@Deprecated
public abstract class ParcelUtil {
    private final static String TAG = "ParcelUtil";
    /**
     * Class loader passed to readBundle in deserialize(File); it stays null until setClassLoader
     * is called.
     */
    public static ClassLoader mBundleClassLoader;
    private static final int ZIP_BUFFER = 4096;
    /**
     * Growth step for reads done by the deserializers: their buffer starts at 131072 bytes and
     * grows by 65536 each time it fills.
     */
    private static final int PARCEL_CHUNK_SIZE = 65536;

    public static String getCacheName(final String url) {
        if (!TextUtils.isEmpty(url) && url.length() >= 8) {
            return JavaUtils.md5hash(Uri.encode(url.substring(7)));
        }
        return null;
    }

    /**
     * An empty parcel deletes the target instead of writing an empty file, so a later load of it
     * returns an empty parcel. Write errors are only logged.
     */
    public static void save(final Parcel parcel, final File targetFile) {
        final int length = parcel.dataSize();
        if (length > 0) {
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(targetFile);
                final byte[] buffer = parcel.marshall();
                output.write(buffer);
            } catch (final Throwable e) {
                LogTv.d(TAG, e);
            } finally {
                FileUtil.closeSilent(output);
            }
        } else {
            targetFile.delete();
        }
    }

    /**
     * The returned parcel is always a new one the caller owns; a missing file or a read error
     * leaves it empty.
     */
    public static Parcel load(final File file, final int chunkSize) {
        final Parcel parcel = Parcel.obtain();
        if (file != null && file.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                load(parcel, input, chunkSize);
            } catch (final Throwable e) {
                LogTv.e(TAG, e);
            } finally {
                FileUtil.closeSilent(input);
            }
        }
        return parcel;
    }

    public static void pack(final Parcel parcel, final File targetFile) {
        final int length = parcel.dataSize();
        if (length > 0) {
            FileOutputStream stream = null;
            DeflaterOutputStream output = null;
            try {
                stream = new FileOutputStream(targetFile);
                // The true flag writes raw deflate data without a zlib header, which unpack reads
                // back with an Inflater also created with true, so the two flags must match.
                final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
                output = new DeflaterOutputStream(stream, deflater, ZIP_BUFFER);
                final byte[] buffer = parcel.marshall();
                output.write(buffer, 0, buffer.length);
                // finish flushes the remaining compressed bytes before the streams are closed
                // below.
                output.finish();
            } catch (final Throwable e) {
                LogTv.e(TAG, e);
            } finally {
                // Both are closed separately because the deflater stream may not exist if opening
                // the file failed.
                FileUtil.closeSilent(output);
                FileUtil.closeSilent(stream);
            }
        } else {
            targetFile.delete();
        }
    }

    public static void pack(Parcelable data, File targetFile) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        pack(parcel, targetFile);
        // The temporary parcel is recycled only after pack has written it to the file.
        parcel.recycle();
    }

    /**
     * A missing file returns an empty parcel rather than null.
     */
    public static Parcel unpack(final File sourceFile, final int chunkSize) {
        final Parcel parcel = Parcel.obtain();
        if (!sourceFile.exists()) {
            return parcel;
        }
        InflaterInputStream input = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(sourceFile);
            final Inflater inflater = new Inflater(true);
            input = new InflaterInputStream(stream, inflater, ZIP_BUFFER);
            load(parcel, input, chunkSize);
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        } finally {
            FileUtil.closeSilent(input);
            FileUtil.closeSilent(stream);
        }
        return parcel;
    }

    public static void load(final Parcel parcel, final InputStream input,
                            final int chunkSize) throws IOException {
        // Example with chunkSize 65536: the buffer starts at 131072 bytes, and once 131072 bytes
        // are read it becomes 196608 with the read bytes copied over. For a positive chunkSize the
        // growth happens before the next read, so the requested length is never zero and the loop
        // ends only when read returns -1.
        byte[] buffer = new byte[chunkSize << 1];
        int total = 0;
        int read;
        // Read the whole stream, growing the buffer by chunkSize when it fills up
        while ((read = input.read(buffer, total, buffer.length - total)) >= 0) {
            total += read;
            if (total >= buffer.length) {
                final byte[] tmp = new byte[buffer.length + chunkSize];
                System.arraycopy(buffer, 0, tmp, 0, total);
                buffer = tmp;
            }
        }
        // Only the first total bytes are unmarshalled, and the position is reset to 0 so the
        // caller reads from the start.
        parcel.unmarshall(buffer, 0, total);
        parcel.setDataPosition(0);
    }

    public static void serialize(final File dest, final Bundle bundle) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        save(parcel, dest);
        parcel.recycle();
    }

    public static void serialize(final File filename, final ByteBuffer buffer) {
        FileChannel outChannel = null;
        try {
            // Opening the stream truncates any existing file before the write.
            final FileOutputStream fstream = new FileOutputStream(filename);
            outChannel = fstream.getChannel();
            // Writes at file position 0, from the buffer's current
            // position.
            outChannel.write(buffer, 0);
        } catch (Throwable e) {
            LogTv.e(TAG, e.getMessage());
        } finally {
            FileUtil.closeSilent(outChannel);
        }
    }

    public static void serialize(final File filename, final Serializable data) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(data);
        save(parcel, filename);
        parcel.recycle();
    }

    public static void serialize(final File filename,
                                 final Parcelable data) {
        final Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        save(parcel, filename);
        parcel.recycle();
    }

    /**
     * Returns defaultValue when the file is missing or creating the object throws.
     */
    public static <T extends Parcelable> T deserilaize(final File filename,
                                                       final Parcelable.Creator<T> creator,
                                                       final T defaultValue) {
        try {
            if (filename.exists()) {
                return creator.createFromParcel(load(filename, PARCEL_CHUNK_SIZE));
            }
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        }
        return defaultValue;
    }

    public static <T extends Serializable> T deserilaize(final File filename,
                                                         final T defaultValue) {
        try {
            if (filename.exists()) {
                // The cast is unchecked, so a stored object of another type is not caught inside
                // this try.
                return (T) load(filename, PARCEL_CHUNK_SIZE).readSerializable();
            }
        } catch (final Throwable e) {
            LogTv.e(TAG, e);
        }
        return defaultValue;
    }

    public static void deserialize(final File filename, final ByteBuffer buffer) {
        if (!filename.exists()) {
            return;
        }
        FileChannel inChannel = null;
        try {
            FileInputStream fstream = new FileInputStream(filename);
            inChannel = fstream.getChannel();
            // clear sets the position to 0 and the limit to the capacity, so at most capacity
            // bytes are read. Afterwards the position sits after the last byte read, and the
            // buffer is not flipped here.
            buffer.clear();
            inChannel.read(buffer);
        } catch (Throwable e) {
            LogTv.e(TAG, e.getMessage());
            // Failures are also reported to Bugsnag with the file name.
            AppBugsnag.bugsnagNotify(e, filename.getName());
        } finally {
            FileUtil.closeSilent(inChannel);
        }
    }

    public static Bundle deserialize(File filename) {
        try {
            if (filename.exists()) {
                // Returns null, not an empty bundle, when the file is missing or reading fails.
                return load(filename, PARCEL_CHUNK_SIZE).readBundle(mBundleClassLoader);
            }
        } catch (final Throwable e) {
            AppBugsnag.bugsnagNotify(e, filename.getName());
        }
        return null;
    }

    public static void writeVersion(final Parcel dest, final int versionCode) {
        dest.writeInt(versionCode);
    }

    /**
     * Must be called at the same point in the parcel where writeVersion wrote the int. Any other
     * value throws, for example a stored 2 checked against an expected 3.
     */
    public static int checkVersion(final Parcel in, final int versionCode) throws Exception {
        final int version = in.readInt();
        if (version != versionCode) {
            throw new Exception("Unsupported version");
        }
        return version;
    }

    public static void writeBoolean(final Parcel dest, final boolean val) {
        dest.writeByte(val ? (byte) 1 : (byte) 0);
    }

    public static boolean readBoolean(final Parcel in) {
        final byte val = in.readByte();
        // Only the byte 1 reads as true, and any other byte, such as 2, reads as false.
        return val == 1;
    }

    public static void writeDate(final Parcel dest, final Date date) {
        // A null date is stored as 0.
        dest.writeLong(null == date ? 0L : date.getTime());
    }

    public static Date readDate(final Parcel in) {
        // A stored 0 comes back as a Date at the epoch, not as null, so null dates do not survive
        // a round trip.
        final Date result = new Date();
        result.setTime(in.readLong());
        return result;
    }

    /**
     * Marks only the direct entries of dir for deletion when the virtual machine exits. Nothing is
     * deleted now, and dir itself is not marked.
     */
    public static void clearFolderOnExit(final File dir) {
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        final File[] files = dir.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            files[i].deleteOnExit();
        }
    }

    public static final void setClassLoader(final ClassLoader loader) {
        mBundleClassLoader = loader;
    }
}
