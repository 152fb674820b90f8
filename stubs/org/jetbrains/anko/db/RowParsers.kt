// A stand-in for org.jetbrains.anko:anko-sqlite (not served), not the library: the members that the
// downloads tables call.
package org.jetbrains.anko.db

import android.database.Cursor

/**
 * Makes an item of one row given as its column values in query order.
 */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/**
 * Makes an item of one row given as its column values by column name.
 */
interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

/**
 * A parser of rows of two columns of the given types.
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> rowParser(parser: (T1, T2) -> R): RowParser<R> = object : RowParser<R> {
    // Unlike Anko's, this stub doesn't throw when a row hasn't exactly two columns.
    override fun parseRow(columns: Array<Any?>): R = parser(columns[0] as T1, columns[1] as T2)
}

fun <T> Cursor.parseList(parser: RowParser<T>): List<T> = readRows { parser.parseRow(readValues()) }

fun <T> Cursor.parseList(parser: MapRowParser<T>): List<T> = readRows { parser.parseRow(readMap()) }

/**
 * The first row parsed, or null when there is none.
 */
fun <T> Cursor.parseOpt(parser: MapRowParser<T>): T? = if (moveToFirst()) parser.parseRow(readMap()) else null

private inline fun <T> Cursor.readRows(parseRow: () -> T): List<T> {
    val list = ArrayList<T>(count)
    if (moveToFirst()) {
        do {
            list.add(parseRow())
        } while (moveToNext())
    }
    return list
}

/**
 * SQLite's own types: Long, Double, String, ByteArray or null.
 */
private fun Cursor.readValue(index: Int): Any? = when (getType(index)) {
    Cursor.FIELD_TYPE_INTEGER -> getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
    Cursor.FIELD_TYPE_STRING -> getString(index)
    Cursor.FIELD_TYPE_BLOB -> getBlob(index)
    else -> null
}

private fun Cursor.readValues(): Array<Any?> = Array(columnCount) { readValue(it) }

private fun Cursor.readMap(): Map<String, Any?> = (0 until columnCount).associate { getColumnName(it) to readValue(it) }
