/*
 * Builds and shows a DialogFragment from one layout. DialogBuilder writes the layout, width,
 * gravity, dim, click ids and listeners straight into a fresh BaseDialog, and onCreateDialog reads
 * them when show() creates the dialog. So every setter must run before show(). The bind callback
 * fills views before click handlers are attached and the window is sized.
 */
package app.fingerprint

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A DialogFragment over one layout, set up by DialogBuilder. */
class BaseDialog : DialogFragment() {
    /**
     * Set only by DialogBuilder, so calling show() on a BaseDialog made any other way fails on
     * this unset lateinit.
     */
    private lateinit var manager: FragmentManager
    private var layoutRes = 0
    private var width = WRAP_CONTENT
    private var gravity = 0
    private var dimAmount = 0f
    private var bindViewListener: ((DialogViewHelper) -> Unit)? = null
    private val clickIds = ArrayList<Int>()
    private var viewClickListener: ((DialogViewHelper, View, BaseDialog) -> Unit)? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(state: Bundle?) = super.onCreateDialog(state).apply {
        val view = View.inflate(context, layoutRes, null)
        val helper = DialogViewHelper(view)
        bindViewListener?.invoke(helper)
        // Each id must exist in the layout or the !! throws. The handler passes the dialog itself
        // so a callback can dismiss it.
        for (id in clickIds) view.findViewById<View>(id)!!.setOnClickListener { viewClickListener?.invoke(helper, it, this@BaseDialog) }
        setContentView(view)
        // Window settings come after setContentView. Width stays WRAP_CONTENT unless setWidthRatio
        // gave a pixel value, and height always wraps.
        window!!.setLayout(width, WRAP_CONTENT)
        window!!.setGravity(gravity)
        window!!.setDimAmount(dimAmount)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    fun show() = apply { show(manager, "BaseDialog") }

    class DialogBuilder(manager: FragmentManager) {
        private val dialog = BaseDialog().also { it.manager = manager }

        fun setLayoutRes(layoutRes: Int) = apply { dialog.layoutRes = layoutRes }
        /**
         * A fraction of the screen width in pixels, e.g. 1080 * 0.8 = 864.
         */
        fun setWidthRatio(context: Context, ratio: Float) = apply { dialog.width = (context.resources.displayMetrics.widthPixels * ratio).toInt() }
        fun setGravity(gravity: Int) = apply { dialog.gravity = gravity }
        fun setDimAmount(amount: Float) = apply { dialog.dimAmount = amount }
        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }
        fun setOnBindViewListener(listener: (DialogViewHelper) -> Unit) = apply { dialog.bindViewListener = listener }
        fun addOnClickListener(viewId: Int) = apply { dialog.clickIds += viewId }
        fun setOnViewClickListener(listener: (DialogViewHelper, View, BaseDialog) -> Unit) = apply { dialog.viewClickListener = listener }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { dialog.dismissListener = listener }
        fun create() = dialog
    }
}
