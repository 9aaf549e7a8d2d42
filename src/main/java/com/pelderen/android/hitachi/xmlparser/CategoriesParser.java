/*
 * Parses menu XML from an InputStream into a Category tree and returns its root, or null when the
 * stream is null or no orbCategory appears. parse stores the stream and clears the last result,
 * then createSaxAndParse runs a SAX reader with external entities disabled and a
 * CategoriesHandler. The stream is closed only after a successful parse; if an exception
 * propagates, it stays open for the caller.
 */
package com.pelderen.android.hitachi.xmlparser;

import android.util.Log;

import com.pelderen.android.hitachi.model.Category;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CategoriesParser {

    private static final String TAG = "CategoriesParser";

    /**
     * Instance fields pass state from parse to createSaxAndParse, so one parser handles one stream
     * at a time.
     */
    private InputStream iStream;
    private Category menu;

    public Category parse(final InputStream iS)
            throws ParserConfigurationException, SAXException, IOException {
        Log.v(TAG, "parse(final InputStream iS)");
        this.iStream = iS;
        this.menu = null;

        createSaxAndParse();

        return this.menu;
    }

    private void createSaxAndParse() throws ParserConfigurationException,
            SAXException, IOException {
        Log.v(TAG, "createSaxAndParse()");
        // A null stream skips parsing, and parse then returns the null it set.
        if (iStream != null) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // do not resolve external entities
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A new handler for each call, so no category stack carries over between parses.
            CategoriesHandler handler = new CategoriesHandler();
            xr.setContentHandler(handler);

            xr.parse(new InputSource(iStream));
            menu = handler.getResult();
            iStream.close();
        }
    }
}
