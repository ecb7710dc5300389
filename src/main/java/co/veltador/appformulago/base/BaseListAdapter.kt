/*
 * Base ListAdapter that diffs items with the given DiffUtil callback; view holders extend
 * BaseViewHolder and fill themselves in onBindingData. Each holder sends whole-row taps to the
 * ItemClickListener and taps on inner views, via onViewClick, to the ViewClickListener; each
 * listener is a single nullable slot that a later setter replaces. firstOrNull and findAll scan
 * the current list in order.
 */
package co.veltador.appformulago.base

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    private var mItemClickListener: ItemClickListener? = null
    private var mViewClickListener: ViewClickListener? = null

    abstract inner class BaseViewHolder(
        binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        open fun onBindingData(position: Int) {}

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, not bind time, so it follows moves; it can
                // be RecyclerView.NO_POSITION while the item is being removed.
                mItemClickListener?.onItemClick(itemView, adapterPosition)
            }
        }

        protected fun onViewClick(resId: Int) {
            mViewClickListener?.onViewItemClick(resId, adapterPosition)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not extend BaseViewHolder are left unbound here.
        if (holder is BaseListAdapter<*>.BaseViewHolder) {
            holder.onBindingData(position)
        }
    }

    fun getItemByPosition(position: Int): T {
        return getItem(position)
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }

    fun setOnViewClickListener(viewClickListener: ViewClickListener) {
        this.mViewClickListener = viewClickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface ViewClickListener {
        fun onViewItemClick(resId: Int, position: Int)
    }

    /**
     * Returns the first match in list order, or null when the list is empty or nothing matches.
     */
    fun firstOrNull(predicate: (item: T) -> Boolean): T? {
        for (index in 0 until itemCount) {
            val item = getItem(index)
            if (predicate(item)) return item
        }
        return null
    }

    fun findAll(predicate: (item: T) -> Boolean): List<T> {
        val result : MutableList<T> = mutableListOf()
        for (index in 0 until itemCount) {
            val item = getItem(index)
            if (predicate(item)) {
                result.add(item)
            }
        }
        return result
    }

}
