/*
 * Binds VideoClicks content: repeated ClickTracking children and a single ClickThrough link, both
 * read through AdUtil helpers.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class VideoClicks {

    @ElementList(inline = true, name = "ClickTracking", required = false)
    protected List<ClickTracking> clickTracking;

    @Element(name = "ClickThrough", required = false)
    protected String clickThrough;

    public String getClickThrough() {
        return AdUtil.url(clickThrough);
    }

    public List<ClickTracking> getClickTracking() {
        return AdUtil.notNullList(clickTracking);
    }
}
