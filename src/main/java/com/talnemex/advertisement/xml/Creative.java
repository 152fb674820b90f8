/*
 * Binds a Creative element, keeping only its optional Linear child, so getLinear returns null when
 * it is absent.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Creative", strict = false)
public class Creative {
    @Element(name = "Linear", required = false)
    private Linear linear;

    public Linear getLinear() {
        return linear;
    }
}
