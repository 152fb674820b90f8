/*
 * Returns tinted wrappers of drawables: each one is wrapped with DrawableCompat and mutated before
 * tinting, so the tint does not spread to other drawables that share the same constant state.
 */
package com.talnemex.kotlin.extensions.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.wrapWithTintList(tintList: ColorStateList?): Drawable =
        DrawableCompat.wrap(this)
                .mutate()
                .also { DrawableCompat.setTintList(it, tintList) }

fun Drawable.wrapWithTintColor(@ColorInt tintColor: Int): Drawable =
        DrawableCompat.wrap(this)
                .mutate()
                .also { DrawableCompat.setTint(it, tintColor) }

/**
 * Resolves the resource as a ColorStateList, so selector resources keep their per-state colors.
 */
fun Drawable.wrapWithTintRes(context: Context, @ColorRes tintRes: Int): Drawable =
        ContextCompat.getColorStateList(context, tintRes).let { wrapWithTintList(it) }
