package com.talnemex.kotlin.extensions.view.list

/**
 * The first count items, or all of them when there are fewer.
 */
fun <T> List<T>.listOfFirst(count: Int): List<T> = take(count)

/**
 * The last count items, in their order, or all of them when there are fewer.
 */
fun <T> List<T>.listOfLast(count: Int): List<T> = takeLast(count)
