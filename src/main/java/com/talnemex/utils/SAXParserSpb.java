/*
 * SAX handler base that routes elements to handlers keyed by path or by bare name. startElement
 * tracks the lowercased path of open elements and pushes one end handler per element, or null when
 * nothing matched. characters buffers text only for handled elements. endElement pops the handler,
 * hands it the trimmed text and shortens the path. Subclasses fill m_xmlElements before parsing,
 * and listeners in m_documentHandlers are notified of fatal errors and of the document end.
 */
package com.talnemex.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SAXParserSpb extends DefaultHandler {
    protected static final String TAG = "XmlParser";
    protected static final String STR_EMPTY = "";

    public interface XMLDocumentHandler {
        void fatalError(SAXParseException e);

        void endDocument();
    }

    /**
     * Keys are lowercase, either a full path such as /rss/channel/item or a bare element name. The
     * map must be set before parsing, because startElement reads it without a null check.
     */
    protected HashMap<String, XMLStartHandler> m_xmlElements;

    protected final StringBuilder m_elementText = new StringBuilder();
    protected final StringBuilder m_qualifiedElementName = new StringBuilder();
    /**
     * Holds one entry per open element, nulls included, so the stack depth equals the element
     * depth and endElement pops the entry for the element being closed.
     */
    protected final ArrayList<XMLEndHandler> m_endHandlers = new ArrayList<>(8);

    public interface XMLStartHandler {
        XMLEndHandler startElement(Attributes attributes);
    }

    public interface XMLEndHandler {
        void endElement(String text);
    }

    public interface XMLHandler extends XMLStartHandler, XMLEndHandler {
    }

    public abstract static class XMLElementHandler implements XMLStartHandler, XMLEndHandler {
        @Override
        public XMLEndHandler startElement(Attributes attributes) {
            return this;
        }
    }

    protected final ArrayList<XMLDocumentHandler> m_documentHandlers = new ArrayList<>(8);

    @Override
    public void startElement(String namespaceURI, String localName, String name, Attributes attrs) {
        final String elementName = localName.toLowerCase();
        m_qualifiedElementName.append("/" + elementName);
        // A full-path match wins; a bare name acts as a fallback at any depth.
        XMLStartHandler handler = m_xmlElements.get(m_qualifiedElementName.toString());
        if (handler == null) {                // Try process as top level element
            handler = m_xmlElements.get(elementName);
        }
        // The start handler may return a different end handler, or null to ignore the element's
        // text.
        m_endHandlers.add(handler == null ? null : handler.startElement(attrs));
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (getEndHandler() != null) {
            m_elementText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String name) {
        final XMLEndHandler handler = popEndHandler();
        if (handler != null) {
            // Empty text is passed as an empty string. The buffer is cleared at every end tag,
            // whether or not a handler matched.
            handler.endElement(m_elementText.length() > 0 ? m_elementText.toString().trim() : STR_EMPTY);
        }
        m_elementText.setLength(0);
        // Removes the slash and the name; e.g. closing channel turns /rss/channel into /rss. This
        // relies on the lowercased name being as long as localName.
        m_qualifiedElementName.delete(m_qualifiedElementName.length() - localName.length() - 1, m_qualifiedElementName.length());
    }

    @Override
    public void fatalError(SAXParseException e) {
        final int count = m_documentHandlers.size();
        for (int i = 0; i < count; i++) {
            m_documentHandlers.get(i).fatalError(e);
        }
    }

    @Override
    public void endDocument() {
        final int count = m_documentHandlers.size();
        for (int i = 0; i < count; i++) {
            m_documentHandlers.get(i).endDocument();
        }
    }

    protected XMLEndHandler getEndHandler() {
        final int index = m_endHandlers.size() - 1;
        // Returns null both for an empty stack and for an element that has no handler.
        return index >= 0 ? m_endHandlers.get(index) : null;
    }

    protected XMLEndHandler popEndHandler() {
        final int index = m_endHandlers.size() - 1;
        return index >= 0 ? m_endHandlers.remove(index) : null;
    }
}
