/*
 * Base for elements whose text body is a link, which getUrl returns through AdUtil.url.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Text;

public class LinkType {
    @Text(required = false)
    private String url;

    public String getUrl() {
        return AdUtil.url(url);
    }
}
