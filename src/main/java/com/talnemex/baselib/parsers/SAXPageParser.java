/*
 * Parses an XML stream as UTF-8 on whichever thread calls run, routing elements to handlers
 * installed by the ItemParser given at construction. The constructor stores the stream, URL and
 * extras, creates the handler map, and only then calls parser.registerParser(this), which needs
 * that map. Handlers can also be added or removed while parsing, as PagesParserResponse does.
 */
package com.talnemex.baselib.parsers;

import android.os.Bundle;
import android.util.Xml;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.SAXParserSpb;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class SAXPageParser extends SAXParserSpb implements Runnable{

	private final Bundle mExtras;

	private final InputStream mStream;

	private final URL mBaseUrl;

	private final String mUrl;

	public SAXPageParser(ItemParser parser, InputStream stream, String url) {
		this(parser, stream, url, null);
	}

	public SAXPageParser(ItemParser parser, InputStream stream, String url, Bundle extras) {
		// A null extras becomes Bundle.EMPTY, so getTaskExtras never returns null.
		if (extras == null){
			mExtras = Bundle.EMPTY;
		} else {
			mExtras = extras;
		}
		mStream = stream; 
		URL baseUrl = null;
		try {
			baseUrl = new URL(url);
		} catch (MalformedURLException e) {
			LogTv.e(this, e);
		}
		mBaseUrl = baseUrl;
		mUrl = url;
		m_xmlElements = new HashMap<String, XMLStartHandler>();
		parser.registerParser(this);
	}
	
	/**
	 * Returns accompanying bundle that was passed to this class' constructor
	 */
	public Bundle getTaskExtras(){
		return mExtras;
	}
	
	public void addXmlHandler(String key, XMLStartHandler handler) {
		m_xmlElements.put(key, handler);
	}

	public void removeXmlHandler(String key) {
		m_xmlElements.remove(key);
	}
	
	public void addDocumentHandler(XMLDocumentHandler handler) {
		m_documentHandlers.add(handler);
	}

	public void removeDocumentHandler(XMLDocumentHandler handler) {
		m_documentHandlers.remove(handler);
	}

	public URL getUrl() {
		return mBaseUrl;
	}

	public String getUrlString() {
		return mUrl;
	}
	
	@Override
	public void run() {
		try{
			Xml.parse(mStream, Xml.Encoding.UTF_8, this);
		} catch (Throwable t){
			LogTv.e(this, t);
		}
	}
}
