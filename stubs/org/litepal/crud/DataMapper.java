// Stand-in for LitePal's internal table mapping (org.litepal, unserved): maps a LitePalSupport subclass to an SQLite table.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used by {@link LitePal} and {@link LitePalSupport} only. A model class is stored in a table named
 * after the class (lower case); each non-static, non-transient field of a simple type (numbers,
 * boolean, String) is a column named after the field (lower case); a field named {@code id}
 * is the auto-increment primary key.
 */
public final class DataMapper {

    private static final Set<Class<?>> created = new HashSet<>();

    private DataMapper() {
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The class's mapped fields, the {@code id} field included. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || columnType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    private static String columnType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        // Other types, such as java.util.Date, char or byte[], get no column here, though LitePal
        // stores them.
        return null;
    }

    /** The database, with the model's table created on first use. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (created.add(modelClass)) {
            // A table made earlier is kept as it is, so a field added later gets no column.
            // LitePal alters its tables when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (!isId(f)) {
                    sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(columnType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The model's field values, the id left out. */
    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                if (isId(f)) {
                    continue;
                }
                String column = f.getName().toLowerCase();
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's {@code id} field, if it has one. */
    static void setId(Object model, long id) {
        try {
            for (Field f : fields(model.getClass())) {
                if (isId(f)) {
                    setField(f, model, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field f, Object model, Object value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (value == null) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
        } else if (t == String.class) {
            f.set(model, value.toString());
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, ((Number) value).longValue() != 0);
        } else if (t == int.class || t == Integer.class) {
            f.set(model, ((Number) value).intValue());
        } else if (t == long.class || t == Long.class) {
            f.set(model, ((Number) value).longValue());
        } else if (t == short.class || t == Short.class) {
            f.set(model, ((Number) value).shortValue());
        } else if (t == float.class || t == Float.class) {
            f.set(model, ((Number) value).floatValue());
        } else {
            f.set(model, ((Number) value).doubleValue());
        }
    }

    /**
     * Rows of the model's table matching {@code where} (may be null) with its arguments, in the
     * given order (may be null), at most {@code limit} rows (null for all).
     */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy,
            String limit) {
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = db(modelClass).query(table(modelClass), null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // Needs a reachable no-argument constructor. LitePal instead calls the constructor
                // with the fewest parameters and passes default values.
                T model = modelClass.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName().toLowerCase());
                    if (index < 0) {
                        continue;
                    }
                    Object value;
                    switch (cursor.getType(index)) {
                        case Cursor.FIELD_TYPE_NULL:
                            value = null;
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            value = cursor.getLong(index);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            value = cursor.getDouble(index);
                            break;
                        default:
                            value = cursor.getString(index);
                    }
                    setField(f, model, value);
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = id;
                }
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Splits LitePal-style conditions: the first is the where clause, the rest its arguments. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0].isEmpty() ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
