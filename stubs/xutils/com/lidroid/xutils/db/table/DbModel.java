// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/**
 * One result row of a free SQL query, read by column name (or alias).
 */
public class DbModel {
    private final Map<String, String> values = new HashMap<String, String>();

    public void add(String column, String value) {
        values.put(column, value);
    }

    public String getString(String column) {
        return values.get(column);
    }

    public int getInt(String column) {
        return Integer.parseInt(values.get(column));
    }
}
