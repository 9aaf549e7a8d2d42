package com.pelderen.android.hitachi.model;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>File:</b> Item.java<br>
 * <b>Description:</b> An item of content, as named fields and their values.
 */
public class Item extends ContentListItem {

    private final Map<String, String> mFields = new HashMap<String, String>();

    public String getField(String name) {
        return mFields.get(name);
    }

    public void setField(String name, String value) {
        mFields.put(name, value);
    }
}
