package com.elretra.plus.internal

import android.text.InputFilter
import android.text.Spanned

/**
 * Refuses an edit whose resulting text is not a whole number of at least min. Clearing the field
 * is allowed.
 */
class MinFilter(private val min: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull()
        // null keeps the edit as typed; returning the replaced part of dest keeps the old text.
        return if (value != null && value >= min) null else dest.subSequence(dstart, dend)
    }
}
