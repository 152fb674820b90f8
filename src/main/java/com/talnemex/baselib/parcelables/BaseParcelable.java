/*
 * Writes values into a Parcel and reads them back for subclasses; each read must take exactly what
 * the matching write produced, in the same order. Null is marked by the int FLAG_NULL, typed lists
 * carry a class name that reflection turns back into a CREATOR, and dates use -1 for null. For
 * large arrays only a random int key is written, while the array itself sits in a static LRU cache
 * of ten entries. readLargeArray therefore finds the array only in the same process, and only
 * while the entry is still cached. Equality helpers for sparse arrays and bundles complete the
 * set.
 */
package com.talnemex.baselib.parcelables;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.util.SparseArray;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * <p/>
 * Class defines base parcelable to use
 */
public abstract class BaseParcelable implements Parcelable {
    private static final Random RAND = new Random();
    /**
     * LruCache counts each array as one entry by default, so the eleventh put evicts the least
     * recently used array.
     */
    private static final LruCache<Integer, Parcelable[]> ITEMS = new LruCache<>(10);
    private static final String TAG = "BaseParcelable";

    // Marker written in place of a null value.
    protected static final int FLAG_NULL = R.id.null_value; //used only for marker, so we can use resource id as well
    /**
     * String constant to tie to empty content
     */

    protected static final String EMPTY_STRING = "";

    /**
     * Subclasses override this to return their own tag, which writeParcelableItem writes ahead of
     * each item.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    private static void writeNull(Parcel out) {
        out.writeInt(FLAG_NULL);
    }

    private static boolean isNull(Parcel in) {
        return in.readInt() == FLAG_NULL;
    }

    protected static ClassLoader getClassLoader() {
        return ParcelUtil.mBundleClassLoader;
    }

    /**
     * A null list still writes a fresh key but stores nothing, so reading that key gives null
     * unless it happens to be cached.
     */
    protected static void writeLargeArray(final List<? extends Parcelable> list, final Parcel out) {
        final Parcelable[] parcelables = list != null ? list.toArray(new Parcelable[list.size()]) : null;
        writeLargeArray(parcelables, out);
    }

    protected static void writeLargeArray(final Parcelable[] items, final Parcel out) {
        final int index = BaseParcelable.RAND.nextInt();
        if (items != null) {
            BaseParcelable.ITEMS.put(index, items);
        }
        out.writeInt(index);
    }

    /**
     * Returns null when the key was evicted, was never stored, or was written in another process,
     * because the cache lives in process memory.
     */
    protected static Parcelable[] readLargeArray(final Parcel in) {
        final int index = in.readInt();
        return BaseParcelable.ITEMS.get(index);
    }

    /**
     * The item's describeContents value is written as a tag before its body; readParcelableItem
     * only compares it with FLAG_NULL, so no subclass may return FLAG_NULL there.
     */
    public static void writeParcelableItem(final Parcelable item, final int flag, final Parcel out) {
        if (item != null) {
            out.writeInt(item.describeContents());
            item.writeToParcel(out, flag);
        } else {
            out.writeInt(FLAG_NULL);
        }
    }

    /**
     * Only the first element's class name is written and elements carry no tag, so every element
     * must be non-null and of that class; three items write 3, the name, then three bodies.
     */
    public static <T extends Parcelable> void writeParcelableTypedList(List<T> val, int parcelableFlags, Parcel out) {
        if (val == null) {
            out.writeInt(FLAG_NULL);
        } else if (val.isEmpty()) {
            out.writeInt(0);
        } else {
            int size = val.size();
            out.writeInt(size);
            writeParcelableCreator(val.get(0), out);
            for (int i = 0; i < size; i++) {
                val.get(i).writeToParcel(out, parcelableFlags);
            }
        }
    }

    /**
     * FLAG_NULL gives null and 0 gives an empty list; any other value is the element count.
     */
    public static <T extends Parcelable> ArrayList<T> readParcelableTypedList(Parcel in) {
        int size = in.readInt();
        if (size == FLAG_NULL) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        if (size == 0) {
            return list;
        }
        readParcelableTypedListInternal(in, list, size);
        return list;
    }

    /**
     * Appends to the caller's list without clearing it; a null or empty list written on the other
     * side leaves it unchanged.
     */
    public static <T extends Parcelable> void readParcelableTypedList(Parcel in, List<T> list) {
        int size = in.readInt();
        if (size == FLAG_NULL || size == 0) {
            return;
        }
        readParcelableTypedListInternal(in, list, size);
    }

    private static <T extends Parcelable> void readParcelableTypedListInternal(Parcel in, List<T> list, int size) {
        final ClassLoader classLoader = getClassLoader();
        Parcelable.Creator<T> creator = readParcelableCreator(classLoader, in);
        // If the class or its CREATOR cannot be resolved, the list stays as it is and the element
        // bodies remain unread in the parcel.
        if (creator == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            list.add(creator.createFromParcel(in));
        }
    }

    /**
     * getConstructor finds public constructors only; any lookup failure is logged and yields null.
     */
    private static <T extends Parcelable> Constructor<T> readParcelableConstructor(ClassLoader loader, Parcel in) {
        Constructor<T> constructor = null;
        final String name = in.readString();
        if (name == null) {
            return null;
        }
        Class<T> clazz;
        try {
            if (loader == null) {
                clazz = (Class<T>) Class.forName(name);
            } else {
                clazz = (Class<T>) Class.forName(name, true, loader);
            }
            if (clazz != null) {
                constructor = clazz.getConstructor(Parcel.class);
            }
        } catch (Exception e) {
            LogTv.e(TAG, "error creating parcelable for name ", name, e);
        }

        return constructor;
    }

    /**
     * Reads the name written by writeParcelableCreator, then loads and initializes the class and
     * reads its public static CREATOR; a null name, missing class or missing field gives null.
     */
    public static <T extends Parcelable> Parcelable.Creator<T> readParcelableCreator(ClassLoader loader, Parcel in) {
        Parcelable.Creator<T> creator = null;
        final String name = in.readString();
        if (name == null) {
            return null;
        }
        Class<T> clazz;
        try {
            if (loader == null) {
                clazz = (Class<T>) Class.forName(name);
            } else {
                clazz = (Class<T>) Class.forName(name, true, loader);
            }
            if (clazz != null) {
                final Field field = clazz.getField("CREATOR");
                // The cast checks only that the field is a Creator, not its element type.
                creator = (Parcelable.Creator<T>) field.get(null);
            }
        } catch (Exception e) {
            LogTv.e(TAG, "error creating parcelable for name ", name, e);
        }

        return creator;
    }

    public static void writeParcelableCreator(Parcelable parcelable, Parcel out) {
        out.writeString(parcelable.getClass().getName());
    }

    /**
     * Consumes the tag written by writeParcelableItem; any tag other than FLAG_NULL is discarded,
     * and the given creator reads the body.
     */
    public static <T extends Parcelable> T readParcelableItem(final Parcel in, final Parcelable.Creator<T> creator) {
        return in.readInt() == FLAG_NULL ? null : creator.createFromParcel(in);
    }

    @SuppressWarnings("boxing")
    protected static String makeUrl(URL imageUrl, String urlTemplate) {
        return Util.convertUrl(imageUrl, urlTemplate);
    }

    /**
     * Any negative value reads back as null, so a date written as -5 returns null, not new
     * Date(-5).
     */
    protected static Date readDate(Parcel in) {
        long time = in.readLong();
        return time < 0 ? null : new Date(time);
    }

    protected static void writeDate(Date value, Parcel out) {
        if (value == null) {
            out.writeLong(-1);
        } else {
            out.writeLong(value.getTime());
        }
    }

    /**
     * The write side stores values with writeValue and readStringSparseArray reads them back with
     * readValue, so readStringSparseArray suits String values only.
     */
    protected static void writeSparseArray(final SparseArray<?> array, final Parcel out) {
        if (array == null) {
            writeNull(out);
            return;
        }
        final int size = array.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(array.keyAt(i));
            out.writeValue(array.valueAt(i));
        }
    }

    protected static SparseArray<String> readStringSparseArray(final Parcel in) {
        // isNull consumes the leading int whether or not it equals FLAG_NULL.
        if (isNull(in)) {
            return null;
        }

        final int n = in.readInt();
        final SparseArray<String> arr = new SparseArray<>(n);
        for (int i = 0; i < n; i++) {
            // append is cheapest when keys arrive in ascending order, which is the order keyAt
            // gives on writing.
            arr.append(in.readInt(), (String) in.readValue(getClassLoader()));
        }
        return arr;
    }

    /**
     * Both arrays and every value in arr1 must be non-null; the equals call serves as a shortcut,
     * for example for the same instance.
     */
    protected static <T> boolean equalsSparseArray(final SparseArray<T> arr1, final SparseArray<T> arr2) {
        if (arr1.equals(arr2)) {
            return true;
        }
        final int size = arr1.size();
        if (size != arr2.size()) {
            return false;
        }
        // Comparing by index works because SparseArray keeps its keys sorted, so equal contents
        // line up position by position.
        for (int i = 0; i < size; i++) {
            if (arr1.keyAt(i) != arr2.keyAt(i)) {
                return false;
            }
            if (!arr1.valueAt(i).equals(arr2.valueAt(i))) {
                return false;
            }
        }
        return true;
    }

    protected static Bundle readBundle(final Parcel source) {
        return source.readBundle(getClassLoader());
    }

    /**
     * Compares two bundles. This method compares inner bundles.
     *
     * @param oneBundle     The first bundle to compare
     * @param otherBundle   The second bundle to compare
     * @return true if oneBundle value EQUAL TO otherBundle value
     */
    public static boolean equalBundles(final Bundle oneBundle, final Bundle otherBundle) {
        if (oneBundle == null) {
            return otherBundle == null;
        }

        if (otherBundle == null) {
            return false;
        }

        // With equal sizes, walking oneBundle's keys is enough, because a key missing from
        // otherBundle shows up as a mismatch below.
        if (oneBundle.size() != otherBundle.size()) {
            return false;
        }

        final Set<String> setOne = oneBundle.keySet();
        for (final String key : setOne) {
            final Object valueOne = oneBundle.get(key);
            final Object valueTwo = otherBundle.get(key);
            // Nested bundles are compared recursively because Bundle does not override equals.
            if (valueOne instanceof Bundle && valueTwo instanceof Bundle) {
                if (!equalBundles((Bundle) valueOne, (Bundle) valueTwo)) {
                    return false;
                }
            } else if (valueOne == null) {
                // A null value matches only a stored null under the same key; for example,
                // {a=null} and {b=null} are unequal because otherBundle has no "a".
                if (valueTwo != null || !otherBundle.containsKey(key)) {
                    return false;
                }
            } else if (!valueOne.equals(valueTwo)) {
                return false;
            }
        }
        return true;
    }
}
