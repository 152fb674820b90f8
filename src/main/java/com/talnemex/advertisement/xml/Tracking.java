/*
 * Binds one Tracking element: its event name, returned by getKey, an optional offset and link
 * text.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Tracking")
public class Tracking {
    @Attribute(name = "event")
    protected String event;

    @Attribute(name = "offset", required = false)
    protected String offset;

    @Text(required = false)
    protected String value;

    public String getKey() {
        return event;
    }

    public String getOffset() {
        return offset;
    }

    public String getUrl() {
        return AdUtil.url(value);
    }
}
