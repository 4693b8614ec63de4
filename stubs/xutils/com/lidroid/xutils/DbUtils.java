// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps entities in SQLite. Each entity class has a table named after its simple name (or its
 * {@link Table} name); each non-static, non-transient field of a stored type (String, int, long,
 * double, float, boolean, boxed or not) is a column of the same name. The key is the field marked
 * {@link Id}, else a field named "id"; an int or long key is an autoincrement that save fills in.
 * The table is created on first use. Values always go as bind arguments.
 */
public class DbUtils {
    /**
     * Fields of any other type are neither written nor read here, while xUtils converts more
     * types, such as Date and byte[].
     */
    private static final List<Class<?>> STORED = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the app's database file xUtils.db. */
    public static DbUtils create(Context context) {
        // xUtils keeps one DbUtils per database name and hands it back on later calls. Here each
        // call opens the file again and returns a new instance with its own record of created
        // tables.
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    /** Inserts the entity and fills in its autoincrement key. */
    public void save(Object entity) throws DbException {
        // xUtils's save leaves the key field untouched, and only saveBindingId writes the new id
        // back. This stub's save writes it back whenever the key is an int or long.
        write(entity, false);
    }

    /** Inserts the entity, or overwrites the row with the same key. */
    public void replace(Object entity) throws DbException {
        write(entity, true);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs the given SQL and returns its first row, or null. */
    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlInfo.getSql(), null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                model.add(cursor.getColumnName(i), cursor.getString(i));
            }
            return model;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            db.delete(table(entityType), whereBuilder == null ? null : whereBuilder.getSql(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    private void write(Object entity, boolean replace) throws DbException {
        try {
            String table = table(entity.getClass());
            Field key = key(entity.getClass());
            boolean auto = key != null && isAuto(key);
            ContentValues values = new ContentValues();
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (field.equals(key) && auto && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long row = replace ? db.replaceOrThrow(table, null, values) : db.insertOrThrow(table, null, values);
            if (auto) {
                if (key.getType() == int.class || key.getType() == Integer.class) {
                    key.set(entity, (int) row);
                } else {
                    key.set(entity, row);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        Cursor cursor = null;
        try {
            cursor = db.query(table(type), null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, null, limit);
            List<T> list = new ArrayList<T>();
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(type);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getInt(index) != 0;
    }

    /** The table's name, after creating the table if this is its first use. */
    private String table(Class<?> type) {
        Table annotation = type.getAnnotation(Table.class);
        String name = annotation != null ? annotation.name() : type.getSimpleName();
        if (!created.contains(type)) {
            Field key = key(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Class<?> t = field.getType();
                sql.append(i == 0 ? "" : ", ").append(field.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL"
                        : " INTEGER");
                if (field.equals(key)) {
                    sql.append(isAuto(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
            created.add(type);
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && STORED.contains(field.getType())) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    /**
     * xUtils also takes a field named _id as the key. Here only the name id counts, and only when
     * that field is an int or long.
     */
    private static Field key(Class<?> type) {
        Field id = null;
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if (field.getName().equals("id") && isAuto(field)) {
                id = field;
            }
        }
        return id;
    }

    private static boolean isAuto(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }
}
