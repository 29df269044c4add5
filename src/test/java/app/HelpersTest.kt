/*
 * Robolectric tests for the toast and dialog helpers. One checks that each new toast cancels the
 * previous one, and checks its text, gravity and duration. The others build a fingerprint prompt,
 * let the main looper run, and read the window settings and TextViews of the latest shown dialog.
 */
package app

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.fingerprint.FingerprintPrompt
import app.toast.ToastHelper
import com.fynor.m.fynor.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    // Reads text from the most recently shown dialog, so it must run after the looper has let the
    // prompt show.
    private fun text(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text

    // Shown from a Timer thread.
    private fun showText(message: String, count: Int): Toast {
        ToastHelper.showText(activity, message)
        // Polls up to 501 times at 10 ms, about five seconds, until the expected total of shown
        // toasts is reached, then returns whichever toast is latest.
        for (i in 0..500) if (ShadowToast.shownToastCount() < count) Thread.sleep(10)
        return ShadowToast.getLatestToast()
    }

    @Test
    fun showTextReplacesTheEarlierToast() {
        val first = showText("first", 1)
        val second = showText("second", 2)
        assertTrue(shadowOf(first).isCancelled)
        assertFalse(shadowOf(second).isCancelled)
        assertEquals("second", second.view!!.findViewById<TextView>(R.id.tv_message)!!.text)
        assertEquals(Gravity.CENTER, second.gravity)
        assertEquals(Toast.LENGTH_LONG, second.duration)
        ToastHelper.cancelAll()
        assertTrue(shadowOf(second).isCancelled)
    }

    @Test
    fun fingerprintPromptCancelsThenDismisses() {
        val tips = "Press"
        val showingAtCancel = ArrayList<Boolean>()
        FingerprintPrompt.build(activity, "Unlock", tips, object : FingerprintPrompt.CancelCallback {
            override fun onCancel() { showingAtCancel += ShadowDialog.getLatestDialog().isShowing }
        })
        // Runs pending main-thread work so that any posted step that shows the dialog has finished
        // before it is read.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        val window = dialog.window!!.attributes
        assertEquals(Gravity.CENTER, window.gravity)
        assertEquals(0.8f, window.dimAmount)
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.8f).toInt(), window.width)
        assertEquals(listOf("Unlock", tips, "Cancel"), listOf(R.id.tv_title, R.id.tv_tips, R.id.iv_cancel).map(::text))

        dialog.onBackPressed()
        dialog.findViewById<TextView>(R.id.iv_cancel)!!.performClick()
        // Across both the back press and the click, exactly one onCancel is expected, made while
        // the dialog was still showing.
        assertEquals(listOf(true), showingAtCancel)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun emptyTipsKeepTheLayoutsTips() {
        FingerprintPrompt.build(activity)
        ShadowLooper.idleMainLooper()
        assertEquals("Touch the sensor", text(R.id.tv_tips))
    }
}
