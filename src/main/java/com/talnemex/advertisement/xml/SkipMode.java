/*
 * Binds a SkipMode element: its maxSkipOffset attribute and its text body, each returned through
 * AdUtil.trim.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name ="SkipMode", strict = false)
public class SkipMode {
    @Attribute(name = "maxSkipOffset", required = false)
    private String maxSkipOffset;

    @Text(required = false)
    private String skipMode;

    /**
     * The value is read from the maxSkipOffset attribute.
     */
    public String getSkipOffset() {
        return AdUtil.trim(maxSkipOffset);
    }

    public String getSkipMode() {
        return AdUtil.trim(skipMode);
    }
}
