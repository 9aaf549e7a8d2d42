package com.pelderen.android.hitachi.provider;

import android.util.Log;

import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.IOrbjetContent;
import com.pelderen.android.hitachi.model.Item;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.model.MediaSearchRequest;
import com.pelderen.android.hitachi.xmlparser.OrbjetContentParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A singleton, created eagerly when the class loads. The private constructor keeps it the only
 * instance.
 */
public class ContentModelFactory {
    private final static String TAG                       = "ContentModelFactory";

    private static ContentModelFactory sInstance          = new ContentModelFactory();

    private ContentModelFactory() {
    }

    /**
     * <b>Description:</b> Get the ContentModelFactory instance
     * 
     * @return ContentModelFactory
     */
    public static ContentModelFactory getInstance() {
        Log.v(TAG, "getInstance()");
        return sInstance;
    }

    /**
     * <b>Description:</b> Parse a group object
     * 
     * @param vgroup
     *            XMLRPCSerializable object to parse
     * @param q
     *            the query string of the group
     * @param sortBy
     *            the sort string of the group
     * @param parentGroup
     *            the parent group object of th group
     * @return the parsed MediaGroup, or null if vgroup is not an Object[]
     */
    @SuppressWarnings("unchecked")
    private MediaGroup parseGroup(Object vgroup, String q, String sortBy,
            MediaGroup parentGroup) {
        MediaGroup mediaGroup = null;
        // Expects an array of [field, value, count, subgroups, title], where the last two are
        // optional. A field or value that is not a String becomes null. A count that is not an
        // Integer becomes 0.
        if (vgroup instanceof Object[]) {
            Object[] groupArray = (Object[]) vgroup;
            String gfield = null;
            if (groupArray[0] instanceof String) {
                gfield = (String) groupArray[0];
            }
            String gvalue = null;
            if (groupArray[1] instanceof String) {
                gvalue = (String) groupArray[1];
            }
            // The title defaults to the value. Index 4, when present, overrides it. A missing or
            // empty title then falls back to the value again.
            String gtitle = gvalue;
            int gcount = 0;
            if (groupArray[2] instanceof Integer) {
                gcount = ((Integer) groupArray[2]).intValue();
            }

            if (groupArray.length > 4) {
                gtitle = (String) groupArray[4];
            }
            if (gtitle == null || gtitle.length() == 0) {
                gtitle = gvalue;
            }

            mediaGroup = new MediaGroup(gfield, gvalue, gtitle, gcount,
                    new MediaSearchRequest());

            // add field and q information to category
            mediaGroup.buildCategory(parentGroup, sortBy, q);

            // and then we get the subgroups
            List<ContentListItem> subGroups = new ArrayList<ContentListItem>();
            // Subgroups are parsed recursively. Each child gets this group as its parent and the q
            // from this group's request, which buildCategory filled in above. sortBy passes down
            // unchanged.
            if (groupArray.length > 3) {
                Object[] vsubGroups = (Object[]) groupArray[3];
                if (vsubGroups != null) {
                    for (Object vg : vsubGroups) {
                        subGroups.add(parseGroup(vg,
                                mediaGroup.getRequest().getQ(), sortBy,
                                mediaGroup));
                    }
                }
            }

            // Subgroups are always set. The list is empty when index 3 is absent or null. An entry
            // that is not an Object[] is added to the list as null.
            mediaGroup.setSubGroups(subGroups);

        } else {
            Log.w(TAG,
                    "couldn't parse group, group is not an Object[]");
        }

        return mediaGroup;
    }

    /**
     * <b>Description:</b> Parses vfields XMLRPCSerializable object into an Item.<br>
     * This method wraps the code that parses an Object expected
     * to be a String value into a String
     * 
     * @param vfields
     *            the fields array
     * @param vvalues
     *            the values array
     * @return populated Item
     */
    public Item parseItem(Object[] vfields, Object[] vvalues) {
        // vfields and vvalues are parallel arrays, so vvalues[i] is the value for vfields[i]. A
        // null vvalues gives an empty Item.
        Item item = new Item();
        for (int i = 0; i < vfields.length; i++) {
            String name = vfields[i].toString();
            if (vvalues != null && vvalues[i] != null) {
                // String value
                if (vvalues[i] instanceof String) {
                    String value = vvalues[i].toString();
                    if (value == null) {
                        if (name.equals("mediaType"))
                            return null;
                    }
                    // Empty strings are skipped, so that field stays unset on the Item.
                    if (value != null && value.length() > 0) {
                        if (name.equals("duration")) {
                            // validate duration
                            try {
                                // A duration that does not parse as a double is stored as "0"
                                // instead of the raw text.
                                Double.parseDouble(value);
                            } catch (Exception e) {
                                Log.e(TAG, "parseItem - ", e);
                                value = "0";
                            }
                        }
                        else if (name.equals("shareEmails")) {
                            // Entries are trimmed and empty ones dropped. Example: " a, ,b "
                            // becomes "a,b".
                            String tmpValue = value;
                            value = "";
                            for (String email: tmpValue.split(",")){
                                email = email.trim();
                                if (email.length() > 0){
                                    if (value.length() != 0)
                                        value += ",";
                                    value += email;
                                }
                            }
                        }
                        item.setField(name, value);
                    }
                }
                // String[] value
                else if (vvalues[i] instanceof Object[]) {
                    Object[] arrayValue = (Object[]) vvalues[i];
                    String value = null;
                    String prefix = null;
                    // Tags are joined with a space, so [rock, jazz] becomes "rock jazz". For other
                    // fields, [x, y] keeps only "y". An empty array stores null.
                    if (name.equals("tags"))
                        prefix = " ";

                    // Build value string
                    for (Object vv : arrayValue) {
                        // tags are joined with a space; for other
                        // fields only the last element is kept.
                        if (value != null && prefix != null)
                            value = value + prefix + ((String) vv);
                        else
                            value = (String) vv;
                    }

                    item.setField(name, value);
                }
            }
        }
        return item;
    }

    /**
     * <b>Description:</b> Parses an orbject response into a IOrbjetContent
     * object
     * 
     * @param serverUrl
     *            the url the response was retrieved from
     * @param xmlStringFromServer
     *            the string representing the xml RPC response
     * @return IOrbjetContent
     */
    private IOrbjetContent parseOrbjetContent(final String serverUrl, final String xmlStringFromServer) {
        Log.v(TAG,
                "parseOrbjetContent(final String xmlString)");
        OrbjetContentParser parser = new OrbjetContentParser();
        return parser.parse(serverUrl, xmlStringFromServer);
    }
}
