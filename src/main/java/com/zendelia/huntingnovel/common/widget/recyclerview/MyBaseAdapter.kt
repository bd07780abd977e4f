/*
 * Binds a RecyclerView to an observable list. Edits to data reach the listener set in init, which
 * maps each kind of change to the matching notify call, so callers change data and never notify by
 * hand.
 */
package com.zendelia.huntingnovel.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.lib.list.ObservableArrayList
import com.zendelia.lib.core.widget.recycleview.adapter.BaseViewHolder

/**
 * Shows data, one item of layoutId each, bound by convert; each change to data updates the list.
 */
open class MyBaseAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * This is the backing list for every position, and onBindViewHolder and getItemCount read it
     * directly. It must therefore be changed on the main thread, where RecyclerView expects notify
     * calls.
     */
    val data = ObservableArrayList<T>()

    init {
        data.setOnListChangedListener(object : ObservableArrayList.OnListChangedListener<ObservableArrayList<T>> {
            // A replaced list carries no ranges, so every row is rebound.
            override fun onListReplaced(list: ObservableArrayList<T>) = notifyDataSetChanged()
            override fun onItemChanged(list: ObservableArrayList<T>, position: Int, count: Int) =
                notifyItemRangeChanged(position, count)
            override fun onItemMoved(list: ObservableArrayList<T>, fromPosition: Int, toPosition: Int) =
                notifyItemMoved(fromPosition, toPosition)
            override fun onItemInserted(list: ObservableArrayList<T>, position: Int, count: Int) =
                notifyItemRangeInserted(position, count)
            override fun onItemRemoved(list: ObservableArrayList<T>, position: Int, count: Int) =
                notifyItemRangeRemoved(position, count)
        })
    }

    /**
     * Empty by default; subclasses fill each row's views from its item here.
     */
    open fun convert(helper: BaseViewHolder, item: T) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    /**
     * Positions map one-to-one to indices in data.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(holder, data[position])

    override fun getItemCount(): Int = data.size
}
