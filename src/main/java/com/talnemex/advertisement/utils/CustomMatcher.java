/*
 * Makes Simple XML read primitive int fields with CustomIntTransform, so empty text yields null;
 * other types get null here and keep their default handling.
 */
package com.talnemex.advertisement.utils;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class CustomMatcher implements Matcher {

    private static final CustomIntTransform CUSTOM_INT_TRANSFORM = new CustomIntTransform();

    @Override
    public Transform match(Class type) {
        if (type == int.class) {
            return CUSTOM_INT_TRANSFORM;
        }
        return null;
    }
}
