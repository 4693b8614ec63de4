// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.db.sqlite;

/**
 * An SQL text that DbUtils runs as it is.
 */
public class SqlInfo {
    private final String sql;

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
