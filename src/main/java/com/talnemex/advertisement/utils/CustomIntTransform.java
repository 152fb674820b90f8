package com.talnemex.advertisement.utils;

import android.text.TextUtils;

import org.simpleframework.xml.transform.Transform;

//Int transform that reads empty values as null instead of failing
public class CustomIntTransform implements Transform<Integer> {

    @Override
    public Integer read(String text) {
        // Text that is whitespace only still reaches Integer.valueOf and fails there after
        // trimming.
        if (TextUtils.isEmpty(text)) return null;
        //Leading and trailing whitespace is ignored
        return Integer.valueOf(text.trim());
    }

    @Override
    public String write(Integer value) {
        // Writing a null value throws.
        return value.toString();
    }
}
