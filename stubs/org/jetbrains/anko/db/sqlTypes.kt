// Stand-in for Anko SQLite's column types (org.jetbrains.anko.db, unserved).
package org.jetbrains.anko.db

// The column types and modifiers EventDatabase uses (read from its `_id`/`data`/`time` columns).

val INTEGER = SqlType("INTEGER")

val TEXT = SqlType("TEXT")

val PRIMARY_KEY = SqlType("PRIMARY KEY")

val AUTOINCREMENT = SqlType("AUTOINCREMENT")
