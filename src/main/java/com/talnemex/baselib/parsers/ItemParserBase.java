/*
 * Adds a base URL and base XML string, fixed at construction, that subclasses use when building
 * links.
 */
package com.talnemex.baselib.parsers;

import com.talnemex.utils.Util;

import java.net.URL;

public abstract class ItemParserBase extends ItemParser {

	protected static final String EMPTY_STRING = "";
	protected final URL mBaseUrl;
	protected final String mBaseXml;

	public ItemParserBase(URL baseUrl, String baseXml) {
		mBaseUrl = baseUrl;
		mBaseXml = baseXml;
	}

	/**
	 * Delegates to Util.convertUrl with the stored base URL.
	 */
	protected String makeHref(String href) {
		return Util.convertUrl(mBaseUrl, href);
	}

}
