/*
 * Binds an Impression element, whose text link comes from LinkType.
 */
package com.talnemex.advertisement.xml;

import org.simpleframework.xml.Root;

@Root(name = "Impression", strict = false)
public class Impression extends LinkType {
}
