/*
 * Holds a list of serializable items as a single Serializable value.
 */
package com.talnemex.v3.navigation

import java.io.Serializable

data class ListWrapper<T : Serializable>(val items: List<T>) : Serializable
