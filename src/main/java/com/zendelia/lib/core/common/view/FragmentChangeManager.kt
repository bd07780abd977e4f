package com.zendelia.lib.core.common.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of fragments in the container at a time; fragments[i] is kept under tags[i].
 */
class FragmentChangeManager(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val fragments: List<Fragment>,
    private val tags: ArrayList<String>,
    private var currentIndex: Int
) {
    /**
     * Adds each fragment not yet added under its tag, shows fragments[index] and hides the rest.
     */
    fun showFragment(index: Int) {
        // The constructor's currentIndex counts as shown, so a call with it does nothing, even
        // before any fragment is added.
        if (index == currentIndex) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (!fragment.isAdded) transaction.add(containerId, fragment, tags[i])
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        // commitNow applies at once, so isAdded is already true on the next call.
        transaction.commitNow()
        currentIndex = index
    }
}
