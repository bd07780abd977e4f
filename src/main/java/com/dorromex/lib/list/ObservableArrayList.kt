/*
 * A list that tells one optional listener about changes made through its overridden methods,
 * always after the backing ArrayList has already changed, so the listener sees the updated
 * contents. Inserts, removals, single-item replacements, swaps and whole-list replacement each
 * send one callback with a position and a count. The bulk methods work out the count from sizes
 * taken before the change.
 */
package com.dorromex.lib.list

/**
 * 可观察的列表集合
 */
class ObservableArrayList<T> : ArrayList<T>() {
    /**
     * Only one listener is kept. It stays null until it is set, so changes made before then are
     * not reported.
     */
    private var onListChangedListener: OnListChangedListener<ObservableArrayList<T>>? = null

    override fun add(element: T): Boolean {
        val result = super.add(element)
        onListChangedListener?.onItemInserted(this, size - 1, 1)
        return result
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val currentSize = size
        val result = super.addAll(elements)
        if (result) {
            // The count is how much the size grew. From 3 items, adding 2 reports position 3 with
            // count 2. An empty input returns false and reports nothing.
            onListChangedListener?.onItemInserted(this, currentSize, size - currentSize)
        }
        return result
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        onListChangedListener?.onItemInserted(this, index, 1)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val result = super.addAll(index, elements)
        if (result) {
            onListChangedListener?.onItemInserted(this, index, elements.size)
        }
        return result
    }

    /**
     * Swaps the two items with super.set, so no onItemChanged fires, and reports a single move.
     * For [a, b, c], move(0, 2) gives [c, b, a].
     */
    fun move(fromIndex: Int, toIndex: Int) {
        val temp = get(fromIndex)
        super.set(fromIndex, get(toIndex))
        super.set(toIndex, temp)

        onListChangedListener?.onItemMoved(this, fromIndex, toIndex)
    }

    override fun remove(element: T): Boolean {
        val index = this.indexOf(element)
        if (index >= 0) {
            // Goes through the overridden removeAt so the removal is reported. Only the first
            // equal item is removed.
            this.removeAt(index)
            return true
        }
        return false
    }

    override fun removeAt(index: Int): T {
        val result = super.removeAt(index)
        onListChangedListener?.onItemRemoved(this, index, 1)
        return result
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        // Taken before the removal. Removing from 1 until 4 reports position 1 with count 3.
        val count = toIndex - fromIndex
        super.removeRange(fromIndex, toIndex)
        onListChangedListener?.onItemRemoved(this, fromIndex, count)
    }

    override fun clear() {
        val currentSize = size
        super.clear()
        // Clearing a list that is already empty reports nothing.
        if (currentSize != 0) {
            onListChangedListener?.onItemRemoved(this, 0, currentSize)
        }
    }

    override fun set(index: Int, element: T): T {
        val result = super.set(index, element)
        onListChangedListener?.onItemChanged(this, index, 1)
        return result
    }

    fun setNewList(elements: Collection<T>): Boolean {
        // super calls are used so the clear and add send no per-item callbacks, only a single
        // onListReplaced, also for an empty input that just clears the list.
        super.clear()
        val result = super.addAll(elements)
        onListChangedListener?.onListReplaced(this)
        return result
    }

    fun setOnListChangedListener(listener: OnListChangedListener<ObservableArrayList<T>>) {
        onListChangedListener = listener
    }

    /**
     * Every callback receives the changed list itself as its first argument.
     */
    interface OnListChangedListener<T : ObservableArrayList<*>> {
        fun onListReplaced(list: T)
        fun onItemChanged(list: T, position: Int, count: Int)
        fun onItemMoved(list: T, fromPosition: Int, toPosition: Int)
        fun onItemInserted(list: T, position: Int, count: Int)
        fun onItemRemoved(list: T, position: Int, count: Int)
    }
}
