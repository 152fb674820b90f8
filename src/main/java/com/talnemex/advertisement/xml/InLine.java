/*
 * Binds an InLine ad body; all its fields come from BaseCreativesContainer.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Root;

@Root(name="InLine", strict = false)
public class InLine extends BaseCreativesContainer {
}
