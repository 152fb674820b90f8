/*
 * Singleton helper for the version 1 downloaded-content SQLite database, built from
 * DownloadsTable's column definitions when first created.
 */
package com.talnemex.smartphone.features.downloads.db

import android.database.sqlite.SQLiteDatabase
import com.talnemex.app.TvApplication
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.createTable

object DownloadsDbOpenHelper : ManagedSQLiteOpenHelper(
    TvApplication.getInstance(),
    "downloaded_content.db", null, 1
) {

    override fun onCreate(db: SQLiteDatabase) {
        // ifNotExists skips creation when the table is present; the spread passes every column
        // definition as a vararg.
        db.createTable("Downloads", ifNotExists = true,
            columns = *DownloadsTable.columnsInitialization.toTypedArray()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        //do nothing
    }
}
