/*
 * Binds the Rules element of an extension: target container, skip mode, local CDN switch and
 * detailed error link.
 */
package com.talnemex.advertisement.xml;

import android.text.TextUtils;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name ="Rules", strict = false)
public class Rules {
    private static final String DISABLED = "disabled";

    @Element(name = "TargetContainer", required = false)
    private String targetContainer;

    @Element(name = "SkipMode", required = false)
    private SkipMode skipMode;

    @Element(name = "UseLocalCDN", required = false)
    private String useLocalSdn;

    @Element(name = "DetailedError", required = false)
    private String detailedError;

    public SkipMode getSkipMode() {
        return skipMode;
    }

    public String getDetailedError() {
        return AdUtil.url(detailedError);
    }

    public String getTargetContainer() {
        return AdUtil.trim(targetContainer);
    }

    /**
     * Defaults to true: only a value that trims and lowercases to "disabled" turns it off. For
     * example, " Disabled " gives false, while a missing element or "no" gives true.
     */
    public boolean useLocalSdn() {
        return useLocalSdn == null || !TextUtils.equals(DISABLED, useLocalSdn.trim().toLowerCase());
    }
}
