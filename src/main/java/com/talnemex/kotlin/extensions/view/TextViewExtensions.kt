/*
 * Adds TextView helpers that show or hide the view depending on whether it has text, tint the
 * start and end compound drawables, and report once layout is known whether the text was cut off.
 */
package com.talnemex.kotlin.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.widget.TextViewCompat
import android.widget.TextView

fun TextView.setTextOrHide(text: CharSequence?) {
    visible = !text.isNullOrBlank()
    // The text is set even when the view is hidden, so a blank value such as " " hides the view
    // but still replaces the old text.
    setText(text)
}

fun TextView.setTextResOrHide(@StringRes textRes: Int?) {
    // setText returns Unit, which is non-null, so a resource id gives true. A null id gives false
    // and leaves the previous text in place.
    visible = textRes?.let {
        setText(textRes)
    } != null
}

fun TextView.setDrawablesResWithColor(start: Int? = null, end: Int? = null, color: ColorStateList? = null) {
    val startDrawable = start?.let { ContextCompat.getDrawable(context, it) }
    val endDrawable = end?.let { ContextCompat.getDrawable(context, it) }
    setDrawablesWithColor(startDrawable, endDrawable, color)
}

fun TextView.setDrawablesWithColor(start: Drawable? = null, end: Drawable? = null, color: ColorStateList? = null) {
    val tint = fun(drawable: Drawable?, color: ColorStateList?): Drawable? =
            if (drawable != null && color != null) {
                val wrappedDrawable = DrawableCompat.wrap(drawable)
                        .mutate()
                wrappedDrawable?.apply { DrawableCompat.setTintList(this, color) } ?: drawable
            } else {
                drawable

            }
    // The top and bottom slots get null, so any top or bottom drawable already on the view is
    // removed.
    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            this,
            tint(start, color),
            null,
            tint(end, color),
            null)
}

fun TextView.checkIfEllipsized(onCompleted: (Boolean) -> Unit) {
    val ellipsized = fun(): Boolean = when {
        lineCount > TextViewCompat.getMaxLines(this) -> true
        text?.toString() == layout?.text?.toString() -> false
        else -> true
    }
    // With no layout yet, the check is posted to the view's message queue, so it runs later
    // instead of reading layout data that is not there.
    if (layout == null) {
        post {
            onCompleted(ellipsized())
        }
    } else {
        onCompleted(ellipsized())
    }
}
