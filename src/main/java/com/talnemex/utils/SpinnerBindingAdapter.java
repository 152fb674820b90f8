/*
 * bindSpinner pushes the options and the index into the spinner, getSelectedIndex reads the index
 * back, and setTextWatcher tells the binding when to read it. Any selection event, including
 * nothing selected, triggers that read.
 */
package com.talnemex.utils;

import android.databinding.InverseBindingListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-way binding of a spinner to a list of option texts and the selected index (the profile editor's
 * birth year, gender and age restriction).
 */
public class SpinnerBindingAdapter {

    public static void bindSpinner(Spinner spinner, List<String> options, int selectedIndex) {
        final List<String> items = options == null ? new ArrayList<String>() : options;
        final ArrayAdapter<?> adapter = (ArrayAdapter<?>) spinner.getAdapter();
        // The adapter is replaced only when the texts differ, so rebinding an equal list leaves
        // the current adapter and selection alone.
        if (adapter == null || !sameItems(adapter, items)) {
            final ArrayAdapter<String> newAdapter = new ArrayAdapter<>(spinner.getContext(),
                    android.R.layout.simple_spinner_item, new ArrayList<>(items));
            newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(newAdapter);
        }
        // Out-of-range indices such as -1 are ignored, and an index that is already selected is
        // not set again, which avoids needless selection events.
        if (selectedIndex >= 0 && selectedIndex < items.size() && spinner.getSelectedItemPosition() != selectedIndex) {
            spinner.setSelection(selectedIndex);
        }
    }

    public static int getSelectedIndex(Spinner spinner) {
        return spinner.getSelectedItemPosition();
    }

    public static void setTextWatcher(Spinner spinner, final InverseBindingListener listener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onChange();
            }
        });
    }

    private static boolean sameItems(ArrayAdapter<?> adapter, List<String> items) {
        if (adapter.getCount() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            // Items are compared as text through String.valueOf, so a null item matches only the
            // string "null".
            if (!String.valueOf(adapter.getItem(i)).equals(items.get(i))) return false;
        }
        return true;
    }
}
