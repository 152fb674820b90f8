/*
 * Describes one storage volume: its path, kind, capacity, free space and app usage.
 */
package com.talnemex.offline.utils

data class StorageInfo(
    val path: String,
    val type: Type,
    val freeBytes: Long,
    val totalBytes: Long,
    val usedByAppBytes: Long
) {
    enum class Type { INTERNAL, EXTERNAL, SD }
}
