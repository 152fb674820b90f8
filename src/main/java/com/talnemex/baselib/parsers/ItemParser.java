/*
 * Base type for parsers that hook into a SAXPageParser: each subclass installs its element
 * handlers in registerParser, and endParsing is an optional hook that PagesParserResponse calls
 * with the page URL when a response element closes.
 */
package com.talnemex.baselib.parsers;

public abstract class ItemParser {

	public static final String HREF = "href";
	public static final String ID = "id";
	protected static final String FREE = "free";
	protected static final String STATUS = "status";
	protected static final String PURCHASED = "purchased";
	protected static final String BOOKMARK = "bookmark";
	protected static final String BOOKMARKED = "bookmarked";
	protected static final String SUBSCRIBED = "subscribed";
	protected static final String WIDTH = "width";
	protected static final String HEIGHT = "height";
	protected static final String LOGO = "logo";
	protected static final String EMPTY_STRING = "";
	protected static final String TRUE = "true";
	public static final String TYPE = "type";

	public static final String KEY_URL = "url";

	public abstract void registerParser(SAXPageParser base);

	public static boolean isAbsolute(String url)
	{
		// Anything not starting with a slash counts as absolute, so "page.xml" returns true and
		// "/page.xml" false; a null url throws NullPointerException.
		return !url.startsWith("/");
	}

	/**
	 * No-op by default; subclasses override it to act once their section has been read.
	 */
	public void endParsing(String url){
		;
	}
}
