/*
 * Provides View helpers for visibility, relative padding, the soft keyboard, one-shot layout
 * callbacks, RTL-aware offsets, and searching up the view tree. It also stores transition keys in
 * a tag or as the real transition name. getTransitionKeyOrName reads what setTransitionKey and
 * receiveTransition store.
 */
package com.talnemex.kotlin.extensions.view

import android.content.Context
import android.os.Build
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.talnemex.kotlin.extensions.R

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Setting false uses GONE, so the view also gives up its layout space. A view that is
        // INVISIBLE also reads as not visible.
        visibility =
                if (value) View.VISIBLE
                else View.GONE
    }

inline var View.invisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        // Setting false always makes the view VISIBLE, even if it was GONE before.
        visibility =  if (value) View.INVISIBLE
        else View.VISIBLE

    }

/**
 * Each default reads the current relative padding, so only the sides passed as arguments change.
 */
inline fun View.setSomePaddings(
        start: Int = ViewCompat.getPaddingStart(this),
        top: Int = this.paddingTop,
        end: Int = ViewCompat.getPaddingEnd(this),
        bottom: Int = this.paddingBottom
) {
    ViewCompat.setPaddingRelative(this, start, top, end, bottom)
}

fun View.showKeyboard() {
    this.requestFocus()
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as InputMethodManager })
            ?.showSoftInput(this, 0)
}

fun View.hideKeyboard() {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as InputMethodManager })
            ?.let { manager -> this.windowToken?.let { manager.hideSoftInputFromWindow(it, 0) } }
}

inline fun View.runOnceWhenGlobalLayoutChanged(crossinline task: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                when {
                    // The listener removes itself before running the task, so the task runs only
                    // on the first global layout after this call.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> viewTreeObserver.removeOnGlobalLayoutListener(this)

                    else -> @Suppress("DEPRECATION")
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                task()
            }
        })

}

fun View.isRtl(): Boolean = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

fun View.findViewByIdInParents(id: Int): View? {
    var container: ViewGroup? = null
    var view: View? = null
    var parent: ViewParent? = parent

    // Each ancestor's whole subtree is searched, nearest ancestor first, so a match among siblings
    // wins over one higher up. The loop stops at the first parent that is not a ViewGroup.
    while (parent != null && parent is ViewGroup && view == null) {
        container = parent
        view = container.findViewById(id)
        parent = container.parent
    }
    return view
}

fun View.setTranslationXAndMirrorForRtl(translationX: Float) {
    // For example, 10f becomes -10f in a right-to-left layout.
    this.translationX = if (this.isRtl()) -translationX else translationX
}

// Walks up from nestedChild to the ancestor whose parent is this view; null if this view is not reached.
fun View.findDirectChild(nestedChild: View?): View? {
    if (nestedChild == this) {
        return null
    }
    var child: View? = nestedChild
    while (child != null && child.parent != this) {
        child = child.parent as? View
    }

    return child
}

fun View.setTransitionKey(key: String) = setTag(R.id.transitionName, key)

fun View.receiveTransition(key: String) = ViewCompat.setTransitionName(this, key)

/**
 * A key stored with setTransitionKey takes precedence over a transition name set with
 * receiveTransition.
 */
fun View.getTransitionKeyOrName(): String? = (getTag(R.id.transitionName)?.toString() ?: ViewCompat.getTransitionName(this))
