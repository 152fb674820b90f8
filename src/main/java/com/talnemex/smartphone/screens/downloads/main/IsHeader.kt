/*
 * Predicate matching entries whose extracted value has exactly the class Header; null gives false.
 */
package com.talnemex.smartphone.screens.downloads.main

private class IsHeader(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        return getGenericField(it)?.javaClass == Header::class.java
    }
}
