/*
 * Contract for attaching a target of type T to an object.
 */
package com.talnemex.mvp

interface CanAttach<T> {
    fun attach(target: T)
}
