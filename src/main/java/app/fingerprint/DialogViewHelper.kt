/*
 * Sets text on a TextView found by id in the dialog's inflated view.
 */
package app.fingerprint

import android.view.View
import android.widget.TextView

/** Reaches the views of a BaseDialog's layout. */
class DialogViewHelper(private val view: View) {
    fun setText(viewId: Int, text: CharSequence) = view.findViewById<TextView>(viewId)!!.setText(text)
}
