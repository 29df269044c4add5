/*
 * Builds and shows a centered fingerprint dialog from a fixed layout, filling in its title, tips
 * and cancel label when the view is bound. A click on the cancel view runs the optional callback
 * and then dismisses the dialog, while clicks on other views do nothing here. The context passed
 * in must be an AppCompatActivity, because its fragment manager hosts the dialog.
 */
package app.fingerprint

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fynor.m.fynor.R
import i18n.LanguageHelper

class FingerprintPrompt {
    interface CancelCallback {
        fun onCancel()
    }

    companion object Factory {
        private fun bindTexts(
            title: String,
            tips: String,
            context: Context,
            helper: DialogViewHelper?
        ) {
            // The title defaults to the localized fingerprint text
            helper?.setText(R.id.tv_title, LanguageHelper.getString(context, "login_text_fingerprint"))

            // An empty title or tips string keeps the text set above or the layout's own.
            if (title.isNotEmpty() && helper != null) helper.setText(R.id.tv_title, title)
            if (tips.isNotEmpty() && helper != null) helper.setText(R.id.tv_tips, tips)
            // The cancel label is always set to the localized text, whatever title or tips were
            // passed.
            helper?.setText(R.id.iv_cancel, LanguageHelper.getString(context, "common_text_btnCancel"))
        }

        private fun handleCancelClick(
            onCancel: CancelCallback?,
            helper: DialogViewHelper?,
            view: View,
            dialog: BaseDialog
        ) {
            if (view.id == R.id.iv_cancel) {
                // The callback runs before dismissal, so the dialog is still open while it runs; a
                // null callback just dismisses.
                onCancel?.onCancel()
                dialog.dismiss()
            }
        }

        /**
         * Casting the context throws ClassCastException for any context that isn't an
         * AppCompatActivity, and an empty title or tips falls back as bindTexts describes.
         */
        fun build(
            context: Context,
            title: String = "",
            tips: String = "",
            onCancel: CancelCallback? = null
        ): BaseDialog = BaseDialog.DialogBuilder((context as AppCompatActivity).supportFragmentManager)
            .setLayoutRes(R.layout.dialog_fingerprint_faceid)
            .setWidthRatio(context, 0.8f)
            .setGravity(Gravity.CENTER)
            .setDimAmount(0.8f)
            .setCancelable(false)
            .setOnBindViewListener { helper -> bindTexts(title, tips, context, helper) }
            .addOnClickListener(R.id.iv_cancel)
            .setOnViewClickListener { helper, view, dialog -> handleCancelClick(onCancel, helper, view, dialog) }
            .setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                }
            })
            .create()
            .show()
    }
}
