// Stand-in for LitePal's org.litepal.LitePal (unserved): an SQLite database of LitePalSupport models.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataMapper;

import java.util.List;

/**
 * Entry point: {@link #initialize(Context)} once, then queries. Conditions are LitePal's: the
 * first string is the where clause with {@code ?} placeholders, the rest are its arguments.
 */
public class LitePal {

    /** There is no litepal.xml in this project, so the database has a fixed name. */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            // Only opens the file, and DataMapper.db makes each model's table later. LitePal
            // creates every mapped table listed in litepal.xml at this point.
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** The row with the given id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = DataMapper.query(modelClass, "id = ?", new String[] {String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the matching rows (all rows when the where clause is empty); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataMapper.db(modelClass).delete(DataMapper.table(modelClass),
                DataMapper.where(conditions), DataMapper.args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
