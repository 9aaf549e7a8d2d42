package com.pelderen.android.hitachi.xmlparser;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * StatusCodeParserDelegate 
 * 
 * Reads the "code" and "desc" attributes of a status element, e.g.
 * <status code="500" desc="Unknown failure opening URL"/>
 * 
 */

public class StatusCodeParserDelegate extends DefaultHandler {
	
	private boolean mFoundStatusCode = false;
	private int mStatusCode = -1;
	private String mDesc = null;
	
	/**
	 * -1 means no status element was seen.
	 */
	public void endDocument() throws SAXException {
		if (!mFoundStatusCode) {
			mStatusCode = -1;
		}
	}
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) 
		throws SAXException {
				
		// Both names are checked because localName may be empty when the parser isn't
		// namespace-aware, leaving only qName set.
		if (localName.equals("status") || qName.equals("status")) {
			String attrValue = atts.getValue("code"); //$NON-NLS-1$
			// A missing or non-numeric code throws NumberFormatException. A later status element
			// overwrites earlier values.
			mStatusCode = Integer.parseInt(attrValue);
			mFoundStatusCode = true;
			mDesc = atts.getValue("desc");
			} 
		}

	public int getStatusCode() {
		return mStatusCode;
		}
	
	public String getDescription(){
		return mDesc;
	}

	/**
	 * Parses the xml string with this handler, without resolving external entities. Returns
	 * false, and logs why, when it can't be parsed.
	 */
	protected boolean parseString(String xmlString) {
		try {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(this);
			xr.parse(new InputSource(new StringReader(xmlString)));
			return true;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "parse", e);
			return false;
		}
	}
}
