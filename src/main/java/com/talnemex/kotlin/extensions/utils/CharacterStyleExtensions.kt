/*
 * Applies character styles across the entire length of a text, either one style or a layered list.
 */
package com.talnemex.kotlin.extensions.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

fun CharacterStyle.wrap(text: CharSequence): CharSequence = SpannableString(text).apply {
    setSpan(this@wrap, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun List<CharacterStyle>.wrap(text: CharSequence): CharSequence {
    // Folds left, so each later style wraps the previous result; an empty list returns the input
    // text unchanged.
    return fold(text) { wrappedText, characterStyle -> characterStyle.wrap(wrappedText) }
}
