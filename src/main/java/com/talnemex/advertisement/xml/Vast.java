/*
 * Root of the parsed document, bound to a VAST element: an optional version attribute, a top-level
 * Error link and the inline list of Ad entries.
 */
package com.talnemex.advertisement.xml;

import android.support.annotation.NonNull;

import com.talnemex.advertisement.utils.AdUtil;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VAST", strict = false)
public class Vast {

    @Attribute(required = false)
    private String version;

    @Element(name = "Error", required = false)
    private String mError;

    @ElementList(inline = true, name = "Ad", required = false)
    private List<AdData> mAdData;

    public String getVersion() {
        return version;
    }

    @NonNull
    public List<AdData> getAdData() {
        return AdUtil.notNullList(mAdData);
    }

    /**
     * This Error is a single text element, unlike the Error list in BaseCreativesContainer, and is
     * returned through AdUtil.url.
     */
    public String getError() {
        return AdUtil.url(mError);
    }
}
