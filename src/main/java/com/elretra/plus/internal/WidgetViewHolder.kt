/*
 * Base holder whose onBind calls cleanView first, so a recycled view drops its old content before
 * a subclass fills it. Overrides must call super.
 */
package com.elretra.plus.internal

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

abstract class WidgetViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

  abstract fun cleanView()

  val itemPosition: Int
    get() = bindingAdapterPosition

  @CallSuper
  open fun onBind() = cleanView()

  fun getString(@StringRes resId: Int, vararg args: Any): String =
    itemView.context.resources.getString(resId, *args)
}
