/*
 * Opens the SQLite database "android_tracker" at schema version 1 through Anko's managed helper.
 * When the database is first created, it builds an Event table of auto-numbered rows holding text
 * data and an integer collection time. Callers share one instance obtained from getInstance.
 */
package com.telvovan.lib.tracker.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT

/**
 * event数据库
 */
class EventDatabase(context: Context) : ManagedSQLiteOpenHelper(context, "android_tracker", null, 1) {
    companion object {
        private var instance: EventDatabase? = null

        @Synchronized
        fun getInstance(context: Context): EventDatabase {
            // Synchronized, so concurrent first calls build only one helper; contexts passed on
            // later calls are ignored.
            if (instance == null) {
                instance = EventDatabase(context)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            createTable("Event", true,
                "_id" to INTEGER.plus(PRIMARY_KEY).plus(AUTOINCREMENT),
                "data" to TEXT, // 事件数据
                "time" to INTEGER  // 采集事件时间
            )
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
