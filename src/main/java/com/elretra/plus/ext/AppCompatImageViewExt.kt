/*
 * Replaces the view's image tint with a single colour for every state. The colour is resolved from
 * a colour resource against the view's context and set through ImageViewCompat so older API levels
 * apply it too.
 */
package com.elretra.plus.ext

import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

fun AppCompatImageView.setTint(@ColorRes resId: Int): Unit =
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(ContextCompat.getColor(this.context, resId))
    )
