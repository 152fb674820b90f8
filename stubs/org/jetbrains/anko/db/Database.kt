// A stand-in for org.jetbrains.anko:anko-sqlite (not served), not the library: the members that the
// downloads tables call.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNotExistsText`$tableName`(", ")") { (name, type) ->
        "`$name` ${type.definition}"
    })
}

/**
 * Returns the new row id, or -1 on failure.
 */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, values)

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder =
    SelectQueryBuilder(this, tableName, columns)

/**
 * An UPDATE of the given values; [exec] runs it and returns the number of rows changed.
 */
class UpdateQueryBuilder internal constructor(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    /**
     * The selection with `?` for each of [args], which are bound as parameters.
     */
    fun whereSimple(select: String, vararg args: String): UpdateQueryBuilder {
        // A second call replaces the first here; Anko throws instead.
        selection = select
        selectionArgs = args
        return this
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), selection, selectionArgs)
}

/**
 * A SELECT; [exec] runs it and hands the cursor to its block, closing it afterwards.
 */
class SelectQueryBuilder internal constructor(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null
    private var groupBy: String? = null
    private val orderBy = ArrayList<String>()
    private var limit: String? = null

    /**
     * The selection with `?` for each of [args], which are bound as parameters.
     */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        // A second call replaces the first here; Anko throws instead.
        selection = select
        selectionArgs = args
        return this
    }

    fun groupBy(value: String): SelectQueryBuilder {
        groupBy = value
        return this
    }

    /**
     * Each call adds a sort key after the earlier ones, ascending.
     */
    fun orderBy(value: String): SelectQueryBuilder {
        orderBy.add(value)
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    /**
     * The block gets the cursor both as its receiver and as its argument.
     */
    fun <T> exec(f: Cursor.(Cursor) -> T): T {
        val cursor = db.query(false, tableName, columns, selection, selectionArgs, groupBy, null,
            orderBy.takeIf { it.isNotEmpty() }?.joinToString(", "), limit)
        return cursor.use { it.f(it) }
    }
}

private fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val values = ContentValues()
    for ((key, value) in this) {
        when (value) {
            null -> values.putNull(key)
            is Boolean -> values.put(key, value)
            is Byte -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            is Double -> values.put(key, value)
            is Float -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Short -> values.put(key, value)
            is String -> values.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
        }
    }
    return values
}
