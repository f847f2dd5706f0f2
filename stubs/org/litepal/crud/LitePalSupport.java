// Stand-in for LitePal's org.litepal.crud.LitePalSupport (unserved): saves the subclass's fields in SQLite.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

/**
 * Superclass of stored models: {@link #save()} inserts the object (or updates its row once saved),
 * {@link #update(long)} writes its fields into the row with the given id.
 */
public class LitePalSupport {

    /** The row id once saved or loaded, otherwise 0. */
    long baseObjId;

    /** Stores this object; a new row's id is also put in the model's {@code id} field. */
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = DataMapper.db(modelClass);
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        long id = db.insert(DataMapper.table(modelClass), null, DataMapper.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        DataMapper.setId(this, id);
        return true;
    }

    /** Saves on a background thread. */
    public void saveAsync() {
        new Thread(this::save, "litepal-save").start();
    }

    /** Writes this object's fields into the row {@code id}; returns the number of rows changed. */
    public int update(long id) {
        Class<?> modelClass = getClass();
        // Writes every field, including zeros, false and null. LitePal's update skips fields at
        // default values unless setToDefault names them.
        return DataMapper.db(modelClass).update(DataMapper.table(modelClass), DataMapper.values(this), "id = ?",
                new String[] {String.valueOf(id)});
    }
}
