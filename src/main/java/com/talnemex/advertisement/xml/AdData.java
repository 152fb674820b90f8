/*
 * Maps one Ad element of the parsed XML with Simple XML; it keeps the optional id, Wrapper and
 * InLine, so either body can be null, and it ignores unknown children.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Ad", strict = false)
public class AdData {
    @Attribute(name = "id", required = false)
    private String id;

    @Element(name = "Wrapper", required = false)
    private Wrapper wrapper;

    @Element(name = "InLine", required = false)
    private InLine inLine;

    public Wrapper getWrapper() {
        return wrapper;
    }

    public InLine getInLine() {
        return inLine;
    }

    public String getId() {
        return id;
    }
}
