/*
 * Routes a page to sub-parsers chosen either by root element name or by the type of its response
 * element. Both maps must be filled through addPageParser and addRootParser before registerParser
 * runs, because registration reads them then. Root-name handlers are installed at once, while a
 * response-type parser installs its own handlers only when a matching response element starts.
 */
package com.talnemex.baselib.parsers;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.SAXParserSpb;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class PagesParserResponse extends ItemParser {
	private static final String TAG = "PagesParserResponse";
	public static final String RESPONSE = "response";
	public static final String TYPE = "type";
	public static final String NEWTYPE = "non_iphone_type";


	protected final Map<String, ItemParser> mResponseParsers = new HashMap<String, ItemParser>();
	private final Map<String, ItemParser> mRootParsers = new HashMap<String, ItemParser>();

	@Override
	public void registerParser(final SAXPageParser base) {
		base.addXmlHandler(RESPONSE, new SAXParserSpb.XMLHandler() {

			ItemParser mResponseParser;

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
				// non_iphone_type takes precedence, so type="a" non_iphone_type="b" selects the
				// parser added under "b".
				String type = attributes.getValue(NEWTYPE);
				if (type == null){
					type = attributes.getValue(TYPE);
				}
				LogTv.d(TAG, "type: " + type);
				// An unregistered type leaves this null, so no handlers are added and endParsing
				// is skipped at the end tag.
				mResponseParser = mResponseParsers.get(type);
				if (mResponseParser != null) {
					mResponseParser.registerParser(base);
				}
				// Returning this makes endElement of this same handler run when the response
				// element closes.
				return this;
			}

			@Override
			public void endElement(String name) {
				if(mResponseParser != null) {
					mResponseParser.endParsing(base.getUrl().toString());
				}
			}
		});

		for (final String key : mRootParsers.keySet()) {
			// Each handler captures its own key, so it looks up the parser registered under that
			// element name.
			base.addXmlHandler(key, new SAXParserSpb.XMLStartHandler() {
				@Override
				public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
					final ItemParser parser = mRootParsers.get(key);
					if (parser instanceof SAXParserSpb.XMLStartHandler) {
						((SAXParserSpb.XMLStartHandler) parser).startElement(attributes);
					}
					parser.registerParser(base);

					// A parser that does not implement XMLEndHandler gets no end callback.
					return (parser instanceof SAXParserSpb.XMLEndHandler) ? ((SAXParserSpb.XMLEndHandler) parser) : null;
				}
			});
		}
	}
	
	public void addPageParser(String type, ItemParser parser){
		mResponseParsers.put(type, parser);
	}
	
	public void addRootParser(String name, ItemParser parser){
		mRootParsers.put(name, parser);
	}
}
