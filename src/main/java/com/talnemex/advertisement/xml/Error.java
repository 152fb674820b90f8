/*
 * Binds an Error element, whose text link comes from LinkType.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Root;

@Root(name = "Error", strict = false)
public class Error extends LinkType {
}
