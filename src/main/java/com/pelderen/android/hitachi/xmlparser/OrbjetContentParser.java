package com.pelderen.android.hitachi.xmlparser;

import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.IOrbjetContent;
import com.pelderen.android.hitachi.model.Item;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses an orbjet content answer: each item element becomes an Item whose fields are its
 * attributes; a relative url attribute is resolved against the server's URL.
 */
public class OrbjetContentParser extends StatusCodeParserDelegate {

    private final ContentList mResult = new ContentList();
    private String mServerUrl;

    /**
     * Returns null when the xml can't be parsed.
     */
    public IOrbjetContent parse(String serverUrl, String xmlString) {
        mServerUrl = serverUrl;
        return parseString(xmlString) ? mResult : null;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if ("item".equals(name) || "item".equals(localName)) {
            Item item = new Item();
            for (int i = 0; i < attributes.getLength(); i++) {
                String value = attributes.getValue(i);
                if ("url".equals(attributes.getQName(i))) {
                    try {
                        value = new URL(new URL(mServerUrl), value).toString();
                    } catch (Exception e) {
                        throw new SAXException(e);
                    }
                }
                item.setField(attributes.getQName(i), value);
            }
            mResult.getDataList().addItem(item);
        }
    }
}
