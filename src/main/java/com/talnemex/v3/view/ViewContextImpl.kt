/*
 * Fixed ViewContext wrapping an Activity that cannot be null.
 */
package com.talnemex.v3.view

import android.app.Activity

class ViewContextImpl(override val activity: Activity) : ViewContext
