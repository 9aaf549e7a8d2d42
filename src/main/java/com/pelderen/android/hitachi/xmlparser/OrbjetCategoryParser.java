package com.pelderen.android.hitachi.xmlparser;

import com.pelderen.android.hitachi.model.OrbjetCategory;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses an orbjet categories answer: nested orbCategory elements with id, title and searchUrl
 * attributes, into the OrbjetCategory tree of its first top-level element.
 */
public class OrbjetCategoryParser extends StatusCodeParserDelegate {

    private final Vector<OrbjetCategory> mStack = new Vector<OrbjetCategory>();
    private OrbjetCategory mResult;

    /**
     * Returns null when the xml can't be parsed or has no orbCategory.
     */
    public OrbjetCategory parse(String xmlString) {
        return parseString(xmlString) ? mResult : null;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if ("orbCategory".equals(name) || "orbCategory".equals(localName)) {
            OrbjetCategory category = new OrbjetCategory(attributes.getValue("id"), attributes.getValue("title"));
            category.setSearchUrl(attributes.getValue("searchUrl"));
            if (mStack.isEmpty()) {
                if (mResult == null) {
                    mResult = category;
                }
            } else {
                mStack.lastElement().addToSubCategories(category);
            }
            mStack.add(category);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if ("orbCategory".equals(name) || "orbCategory".equals(localName)) {
            mStack.remove(mStack.size() - 1);
        }
    }
}
