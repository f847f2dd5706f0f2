// Stand-in for Anko SQLite (org.jetbrains.anko.db, unserved): the open helper and createTable over android SQLite.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * An [SQLiteOpenHelper] that subclasses give `onCreate`/`onUpgrade`.
 */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version)

/**
 * A column type with its modifiers, written into `CREATE TABLE` as they are added.
 */
class SqlType(val name: String) {
    /**
     * Any SqlType can be appended here, while Anko's plus accepts only a SqlTypeModifier such as
     * PRIMARY_KEY.
     */
    operator fun plus(m: SqlType): SqlType = SqlType("$name ${m.name}")

    override fun toString() = name
}

/**
 * Creates [tableName] with the given columns (name to type);
 * [ifNotExists] adds `IF NOT EXISTS`.
 */
fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false,
                               vararg columns: Pair<String, SqlType>) {
    val escapedTableName = tableName.replace("`", "``")
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS" else ""
    execSQL(columns.joinToString(", ", prefix = "CREATE TABLE $ifNotExistsText `$escapedTableName`(", postfix = ");") {
        col -> "${col.first} ${col.second.name}"
    })
}
