/*
 * Serves as a base RecyclerView adapter that shows a single placeholder row while items is null
 * (loading) or empty, and leaves real rows to subclasses. getItemViewType marks those two states
 * with negative types, and onCreateViewHolder inflates them from overridable layouts. Binding
 * passes no data, because each holder reads the adapter's items itself. A subclass handles its own
 * view types and falls back to super, which throws for any other type.
 */
package com.elretra.plus.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.elretra.plus.R
import kotlin.properties.Delegates
import android.view.View

abstract class WidgetAdapter<T>: RecyclerView.Adapter<WidgetViewHolder>() {

  /**
   * Every assignment calls notifyDataSetChanged, even one that sets the same list, so all rows
   * rebind.
   */
  var items: List<T>? by Delegates.observable(null) { _, _, _ -> notifyDataSetChanged() }

  /**
   * Set only between attach and detach, and null otherwise.
   */
  protected var recyclerView: RecyclerView? = null

  @LayoutRes
  protected open val itemEmptyResId = R.layout.item_empty

  @LayoutRes
  protected open val itemLoadingResId = R.layout.item_loading

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    this.recyclerView = null
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder =
    when (viewType) {
      VIEW_TYPE_EMPTY -> {
        val view = LayoutInflater.from(parent.context).inflate(itemEmptyResId, parent, false)
        PlaceholderWidget(view)
      }
      VIEW_TYPE_LOADING -> {
        val view = LayoutInflater.from(parent.context).inflate(itemLoadingResId, parent, false)
        PlaceholderWidget(view)
      }
      else -> throw NoWhenBranchMatchedException()
    }

  /**
   * Only the holder's onBind runs, and a real row looks up its item through itemPosition.
   */
  override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) = holder.onBind()

  // A single placeholder row is shown while loading (null) or when the list is empty
  override fun getItemCount(): Int = if (items.isNullOrEmpty()) 1 else items!!.size

  /**
   * Example: null gives LOADING, emptyList() gives EMPTY, and any other list gives the default 0
   * from RecyclerView.Adapter for each position.
   */
  override fun getItemViewType(position: Int): Int = when {
      items?.isEmpty() == true -> VIEW_TYPE_EMPTY
      items == null -> VIEW_TYPE_LOADING
      else -> super.getItemViewType(position)
  }

  /**
   * Inflated from a fixed layout, so there is nothing to clear on rebind.
   */
  private class PlaceholderWidget(itemView: View): WidgetViewHolder(itemView) {

    override fun cleanView() = Unit
  }

  companion object {

    /**
     * Negative values keep these apart from subclass types such as 0.
     */
    const val VIEW_TYPE_EMPTY = -2
    const val VIEW_TYPE_LOADING = -1
  }
}
