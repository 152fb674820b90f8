/*
 * Binds one Extension element: its type attribute, which Extensions matches against "TM", and an
 * optional Rules child.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name ="Extension", strict = false)
public class Extension {
    @Attribute(name = "type", required = false)
    public String type;

    @Element(name = "Rules", required = false)
    public Rules rules;

    public Rules getRules() {
        return rules;
    }
}
