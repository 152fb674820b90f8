/*
 * Binds a Wrapper ad body: the shared container fields plus a VASTAdTagURI link returned through
 * AdUtil.url.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Wrapper", strict = false)
public class Wrapper extends BaseCreativesContainer {
    @Element(name = "VASTAdTagURI", required = false)
    private String adTagUri;

    public String getAdTagUri() {
        return AdUtil.url(adTagUri);
    }
}
