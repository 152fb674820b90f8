/*
 * Supplies views with a hosting Activity, which may be null.
 */
package com.talnemex.v3.view

import android.app.Activity

interface ViewContext {
    val activity: Activity?
}
