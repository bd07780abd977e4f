/*
 * Checks that ObservableArrayList reports each change to its single OnListChangedListener with the
 * position and count of the affected run. The listener writes each callback as a string, so one
 * assertion compares the whole sequence.
 */
package com.dorromex.lib.list

import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableArrayListTest {
    private val events = ArrayList<String>()
    private val list = ObservableArrayList<String>().apply {
        setOnListChangedListener(object : ObservableArrayList.OnListChangedListener<ObservableArrayList<String>> {
            override fun onListReplaced(list: ObservableArrayList<String>) { events += "replaced ${list.size}" }
            override fun onItemChanged(list: ObservableArrayList<String>, position: Int, count: Int) { events += "changed $position $count" }
            override fun onItemMoved(list: ObservableArrayList<String>, fromPosition: Int, toPosition: Int) { events += "moved $fromPosition $toPosition" }
            override fun onItemInserted(list: ObservableArrayList<String>, position: Int, count: Int) { events += "inserted $position $count" }
            override fun onItemRemoved(list: ObservableArrayList<String>, position: Int, count: Int) { events += "removed $position $count" }
        })
    }

    @Test
    fun eachChangeReachesTheListenerWithItsPositionAndCount() {
        // Clearing the list while it is still empty must report nothing, because the expected
        // events begin with the first insert.
        list.clear()
        list.addAll(listOf("a", "b", "c"))
        list.add("d")
        list.add(1, "x")
        list.addAll(2, listOf("y", "z"))
        list.remove("y")
        list.removeAt(0)
        // Clearing a sublist view of [x, z, b, c, d] removes z and b, reported as one removal of
        // two items at position 1.
        list.subList(1, 3).clear()
        list[0] = "X"
        list.move(0, 2)
        // setNewList reports a replacement carrying the new size, even for an empty list; the
        // final clear of the one-item list is a removal of one at 0.
        list.setNewList(emptyList())
        list.setNewList(listOf("n"))
        list.clear()
        assertEquals(
            listOf(
                "inserted 0 3", "inserted 3 1", "inserted 1 1", "inserted 2 2", "removed 2 1", "removed 0 1",
                "removed 1 2", "changed 0 1", "moved 0 2", "replaced 0", "replaced 1", "removed 0 1"
            ),
            events
        )
    }
}
