// Stand-in for Anko SQLite's column types, under the obfuscated name org.jetbrains.anko.db.l the code uses (unserved).
package org.jetbrains.anko.db

/**
 * The column types and modifiers EventDatabase uses: `a()` INTEGER, `b()` TEXT,
 * `c()` PRIMARY KEY, `d()` AUTOINCREMENT (read from its `_id`/`data`/`time` columns).
 */
object l {
    fun a() = SqlType("INTEGER")

    fun b() = SqlType("TEXT")

    fun c() = SqlType("PRIMARY KEY")

    fun d() = SqlType("AUTOINCREMENT")
}
