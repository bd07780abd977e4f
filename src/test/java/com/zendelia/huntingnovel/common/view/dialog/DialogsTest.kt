/*
 * Shows the confirm-delete and sign-in dialogs over a real MainActivity and drives their buttons
 * with clicks. Each dialog opens through show, which runs the main looper so the dialog exists,
 * then checks the centred gravity and the animation style. Each click goes to a view id, and the
 * looper runs again before the test checks that the dialog closed and how often its callback ran.
 */
package com.zendelia.huntingnovel.common.view.dialog

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendelia.huntingnovel.R
import com.zendelia.huntingnovel.bookshelf.home.ConfirmDeleteDialog
import com.zendelia.huntingnovel.main.MainActivity
import com.zendelia.huntingnovel.welfare.home.SignDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the dialog and checks it sits centred with the given style. */
    private fun <T : BaseDialog> show(dialog: T, open: T.() -> Unit = { showDialog(screen.supportFragmentManager) }): T {
        dialog.open()
        // Showing is carried out when the main looper runs, and only after that do requireDialog
        // and requireView work.
        idle()
        val window = dialog.requireDialog().window!!
        assertEquals(Gravity.CENTER, window.attributes.gravity)
        assertEquals(R.style.CenterDialogAnimation, window.attributes.windowAnimations)
        return dialog
    }

    private fun click(dialog: BaseDialog, id: Int) = dialog.requireView().findViewById<View>(id).performClick()

    /**
     * False both before the fragment has a dialog and after it has none, not only when the dialog
     * is hidden.
     */
    private fun isShowing(dialog: BaseDialog) = dialog.dialog?.isShowing == true

    @Test
    fun confirmDeleteRunsTheCallbackOnlyOnDelete() {
        var deleted = 0
        val cancelled = show(ConfirmDeleteDialog().setOnAgreeDelete { deleted++ })
        click(cancelled, R.id.tvCancel)
        idle()
        assertFalse(isShowing(cancelled))
        assertEquals(0, deleted)

        val confirmed = show(ConfirmDeleteDialog().setOnAgreeDelete { deleted++ })
        click(confirmed, R.id.tvDelete)
        idle()
        assertFalse(isShowing(confirmed))
        assertEquals(1, deleted)

        // Pressing delete with no callback set still closes the dialog.
        val plain = show(ConfirmDeleteDialog())
        click(plain, R.id.tvDelete)
        idle()
        assertFalse(isShowing(plain))
    }

    @Test
    fun signDialogShowsTheCoinsAndConfirmsOnceOnADoubleTap() {
        var confirmed = 0
        val dialog = SignDialog().apply { setOnConfirmListener { confirmed++ } }
        // SignDialog opens through its own show, which takes the coin count; 25 is displayed as
        // +25 and 0 as +0.
        show(dialog) { show(screen.supportFragmentManager, 25) }
        assertEquals("+25", dialog.requireView().findViewById<TextView>(R.id.tvCoins).text.toString())
        assertTrue(isShowing(dialog))
        click(dialog, R.id.tvConfirm)
        // The second click comes before the looper runs, yet the confirm listener must fire only
        // once.
        click(dialog, R.id.tvConfirm)
        idle()
        assertEquals(1, confirmed)
        assertFalse(isShowing(dialog))

        val cancelled = show(SignDialog()) { show(screen.supportFragmentManager, 0) }
        assertEquals("+0", cancelled.requireView().findViewById<TextView>(R.id.tvCoins).text.toString())
        click(cancelled, R.id.tvCancel)
        idle()
        assertFalse(isShowing(cancelled))
    }
}
