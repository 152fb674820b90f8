/*
 * Shared base for the Wrapper and InLine ad bodies, binding Extensions, repeated Impression and
 * Error elements and a Creatives list; each list getter goes through AdUtil.notNullList.
 */
package com.talnemex.advertisement.xml;

import android.support.annotation.NonNull;

import com.talnemex.advertisement.utils.AdUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class BaseCreativesContainer {

    @Element(name = "Extensions", required = false)
    private Extensions extensions;

    /**
     * With inline = true, Impression and Error elements sit directly under the container with no
     * enclosing element, whereas Creatives below is read from inside a Creatives parent element.
     */
    @ElementList(inline = true, name = "Impression", required = false)
    private List<Impression> impression;

    @ElementList(inline = true, name = "Error", required = false)
    private List<Error> errors;

    @NonNull
    public List<Error> getErrors() {
        return AdUtil.notNullList(errors);
    }

    @ElementList(name = "Creatives", required = false)
    private List<Creative> creatives;

    public List<Creative> getCreatives() {
        return AdUtil.notNullList(creatives);
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public List<Impression> getImpressions() {
        return AdUtil.notNullList(impression);
    }
}
