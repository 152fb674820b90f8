package com.talnemex.kotlin.extensions.core

/** If p1 and p2 not null, then result of block returned, otherwise null returned */
inline fun <T1, T2, R> ifNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? =
        if (p1 != null && p2 != null) block(p1, p2) else null

/**
 * Same as the two-argument form: the block runs only when all three values are non-null, otherwise
 * null.
 */
inline fun <T1, T2, T3, R> ifNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? =
        if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null

/**
 * Four-argument variant; null if any argument is null.
 */
inline fun <T1, T2, T3, T4, R> ifNotNull(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R): R? =
        if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null
