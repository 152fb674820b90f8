// A stand-in for org.jetbrains.anko:anko-sqlite (not served), not the library: the members that the
// downloads tables call.
package org.jetbrains.anko.db

/**
 * A column's type as written in CREATE TABLE, with its modifiers.
 */
class SqlType internal constructor(val definition: String) {
    operator fun plus(modifier: SqlTypeModifier): SqlType = SqlType("$definition ${modifier.modifier}")
}

class SqlTypeModifier internal constructor(val modifier: String)

val INTEGER: SqlType = SqlType("INTEGER")
val TEXT: SqlType = SqlType("TEXT")

val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT: SqlTypeModifier = SqlTypeModifier("AUTOINCREMENT")
