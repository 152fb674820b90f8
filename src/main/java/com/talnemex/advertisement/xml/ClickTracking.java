/*
 * Binds the text of a ClickTracking element; getLink passes it through AdUtil.url before returning
 * it.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickTracking", strict = false)
public class ClickTracking {
    @Text(required = false)
    private String link;

    public String getLink() {
        return AdUtil.url(link);
    }
}
