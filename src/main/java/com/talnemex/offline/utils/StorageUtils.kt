/*
 * Lists mounted storages from StorageMountManager and builds a StorageInfo for each, classifying
 * the type by substrings of the lowercased path and measuring bytes through FileUtil.
 * getStorageAvailableBytes subtracts a reserve from free space, chosen by an integer type code
 * derived with the same substring rules.
 */
package com.talnemex.offline.utils

import android.text.TextUtils
import com.talnemex.libcommonutils.FileUtil
import com.talnemex.libcommonutils.managers.StorageMountManager
import java.util.Locale

object StorageUtils {
    const val BYTES_IN_MB = 1_000_000L
    private const val FREE_SPACE_THRESHOLD: Long     = 20_000_000L
    private const val FREE_SPACE_INTERNAL_THRESHOLD: Long = 100_000_000L

    /**
     * Paths missing from the map count as 0 app bytes; blank paths are dropped because
     * getStorageInfo returns null for them.
     */
    fun getStoragesInfos(occupiedBytesByPath: Map<String, Long>): List<StorageInfo> =
        StorageMountManager.getInstance().storages
            .mapNotNull { path -> getStorageInfo(path, occupiedBytesByPath[path] ?: 0L) }

    fun getStorageInfo(path: String, usedByAppBytes: Long): StorageInfo? {
        if (path.isBlank()) {
            return null
        }
        // The lowercased path is used only to classify the storage type; the original path is
        // stored and measured.
        val pathLower = path.lowercase(Locale.US)
        return StorageInfo(
            path = path,
            totalBytes = getStorageTotalBytes(path),
            freeBytes = getStorageFreeBytes(path),
            type = when {
                // INTERNAL is tested first because "sdcard0" also contains "sdcard"; e.g.
                // /storage/sdcard0 is INTERNAL, /storage/sdcard1 is SD.
                pathLower.contains("emulated") ||
                        pathLower.contains("sdcard0") -> StorageInfo.Type.INTERNAL

                pathLower.contains("sd/") ||
                        pathLower.contains("sdcard") -> StorageInfo.Type.SD

                else -> StorageInfo.Type.EXTERNAL
            },
            usedByAppBytes = usedByAppBytes
        )
    }

    fun getStorageTotalBytes(path: String): Long {
        return FileUtil.getTotalBytes(path)
    }

    /**
     * Result is free space minus a reserve and can be negative; e.g. 150,000,000 free bytes on
     * internal storage gives 50,000,000.
     */
    fun getStorageAvailableBytes(storageDirectory: String): Long {
        if (TextUtils.isEmpty(storageDirectory)) return -1

        return getStorageFreeBytes(storageDirectory) -
                getMinFreeSpace(getStorageTypeByPath(storageDirectory))
    }

    fun getStorageFreeBytes(storageDirectory: String): Long {
        if (TextUtils.isEmpty(storageDirectory)) return -1

        return FileUtil.getAvailableBytes(storageDirectory)
    }

    /**
     * Codes 2 and 3 reserve 20 MB; codes 0 and 1 reserve 100 MB.
     */
    private fun getMinFreeSpace(storageType: Int): Long {
        return when (storageType) {
            2,
            3 -> FREE_SPACE_THRESHOLD

            else -> FREE_SPACE_INTERNAL_THRESHOLD
        }
    }

    // Storage type codes: 0 unknown, 1 internal, 2 SD card, 3 external
    private fun getStorageTypeByPath(path: String): Int {
        if (TextUtils.isEmpty(path)) return 0
        val pathLower = path.lowercase(Locale.US)
        // Same order as getStorageInfo: "sdcard0" must match internal before the broader "sdcard"
        // check.
        return if (pathLower.contains("emulated") ||
            pathLower.contains("sdcard0")
        ) {
            1
        } else if (pathLower.contains("sd/") ||
            pathLower.contains("sdcard")
        ) {
            2
        } else 3
    }
}
