// A stand-in for org.jetbrains.anko:anko-sqlite (not served), not the library: the members that the
// downloads tables call.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * An open helper whose database stays open while any [use] runs and is closed after the last one.
 */
abstract class ManagedSQLiteOpenHelper(
    context: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {
    private var openCount = 0
    private var database: SQLiteDatabase? = null

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        openCount++
        return database ?: writableDatabase.also { database = it }
    }

    @Synchronized
    private fun closeDatabase() {
        if (--openCount == 0) {
            database?.close()
            database = null
        }
    }
}
