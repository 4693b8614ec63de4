// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.db.sqlite;

/**
 * The rows of one entity class that match the conditions.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** null when there is no condition. */
    public WhereBuilder getWhere() {
        return where;
    }
}
