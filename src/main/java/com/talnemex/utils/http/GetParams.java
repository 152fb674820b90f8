/*
 * Holds query parameters as an ordered list of name/value pairs in which each name appears at most
 * once. Every add goes through addItemInternal, which overwrites an existing name in place and
 * keeps its position, or appends a new one. Index-based writers throw
 * UnsupportedOperationException, so nothing can skip that name check. Iterators run over a copy of
 * the list.
 */
package com.talnemex.utils.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.NameValuePair;

public class GetParams implements List<NameValuePair> {

    /**
     * Every entry is stored as a new ParcNVPair built from the given name and value, whatever
     * NameValuePair type was passed in.
     */
    private final ArrayList<ParcNVPair> mParams;

    public GetParams() {
        mParams = new ArrayList<>();
    }

    public void add(String name, String value) {
        addItemInternal(name, value);
    }

    @Override
    public boolean add(NameValuePair object) {
        // A null pair is ignored and reported as false.
        if (object != null) {
            addItemInternal(object.getName(), object.getValue());
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends NameValuePair> collection) {
        // Items are added one by one, so a name repeated in the collection ends up with its last
        // value; true is returned even for an empty collection.
        if (collection != null) {
            for (NameValuePair item : collection) {
                addItemInternal(item.getName(), item.getValue());
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike add, this only changes an existing name and never appends.
     */
    public boolean replace(String key, String value) {
        int index = findItem(key);
        if (index < 0) {
            return false;
        }
        ParcNVPair newItem = new ParcNVPair(key, value);
        mParams.set(index, newItem);
        return true;
    }

    /**
     * With a String argument this overload is chosen over remove(Object), so it removes by name.
     */
    public boolean remove(String key) {
        int index = findItem(key);
        if (index < 0) {
            return false;
        }
        mParams.remove(index);
        return true;
    }

    public NameValuePair getByName(String name) {
        int index = findItem(name);
        return index < 0 ? null : mParams.get(index);
    }

    @Override
    public String toString() {
        return "GetParams [mParams=" + mParams + "]";
    }

    /**
     * For example, with [a=1, b=2], adding a=3 gives [a=3, b=2], while adding c=4 gives [a=1, b=2,
     * c=4].
     */
    private void addItemInternal(String key, String value) {
        int index = findItem(key);
        ParcNVPair newItem = new ParcNVPair(key, value);
        if (index < 0) {
            mParams.add(newItem);
        } else {
            mParams.set(index, newItem);
        }
    }

    /**
     * Linear search; TextUtils.equals treats two nulls as equal, so a null name is a valid key.
     */
    private int findItem(String key) {
        final int l = mParams.size();
        for (int i = 0; i < l; i++) {
            if (TextUtils.equals(key, mParams.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both return a copy, so changes to the result don't reach this object.
     */
    public List<NameValuePair> toList() {
        return new ArrayList<>(mParams);
    }

    public ArrayList<NameValuePair> toArrayList() {
        return new ArrayList<>(mParams);
    }

    /**
     * Positional insertion and replacement would bypass the unique-name check, so they are
     * refused.
     */
    @Override
    public void add(int location, NameValuePair object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int location, Collection<? extends NameValuePair> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        mParams.clear();
    }

    /**
     * ParcNVPair doesn't override equals, so contains, indexOf, lastIndexOf and the Object-based
     * removals match only the same stored instance, never an equal name and value.
     */
    @Override
    public boolean contains(Object object) {
        return mParams.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mParams.containsAll(collection);
    }

    @Override
    public NameValuePair get(int location) {
        return mParams.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return mParams.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    /**
     * Iterates over a copy: later changes to this list aren't seen, and iterator removal changes
     * only the copy.
     */
    @Override
    public Iterator<NameValuePair> iterator() {
        return toList().iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mParams.lastIndexOf(object);
    }

    @Override
    public ListIterator<NameValuePair> listIterator() {
        return toList().listIterator();
    }

    @Override
    public ListIterator<NameValuePair> listIterator(int location) {
        return toList().listIterator(location);
    }

    @Override
    public NameValuePair remove(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object object) {
        return mParams.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mParams.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mParams.retainAll(collection);
    }

    @Override
    public NameValuePair set(int location, NameValuePair object) {
        throw new UnsupportedOperationException();

    }

    @Override
    public int size() {
        return mParams.size();
    }

    @Override
    public List<NameValuePair> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        return mParams.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return mParams.toArray(array);
    }
}
