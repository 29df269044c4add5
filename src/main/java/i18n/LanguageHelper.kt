/*
 * Resolves a string resource name to its identifier, then returns that string's text.
 */
package i18n

import android.content.Context

/** The app's localized texts, by string resource name. */
object LanguageHelper {
    fun getString(context: Context, key: String): String =
        context.getString(context.resources.getIdentifier(key, "string", context.packageName))
}
