/*
 * Stores the chosen mosque and app settings in one private SharedPreferences file. All string
 * values are trimmed when written and again when read. The getters return an empty string instead
 * of null when a value is missing. A mosque counts as selected only when both its username and its
 * URL are saved. The TV URL falls back to a build-time default when none is saved.
 */
package id.web.dkm.tvapp

import android.content.Context
import android.content.SharedPreferences

object TvPrefs {
    /** Dipakai sebagai URL TV yang dipilih */
    private const val KEY_TV_URL = "tv_url"
    private const val KEY_MOSQUE_NAME = "mosque_name"
    private const val KEY_MOSQUE_USERNAME = "mosque_username"
    private const val KEY_AUTO_START = "auto_start_on_boot"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("dkm_dmi_tv_prefs", Context.MODE_PRIVATE)

    /**
     * Returns the saved URL, or, if that is missing or blank, the trimmed TV_START_URL from
     * BuildConfig. Because of this fallback, a non-empty result does not mean that a mosque was
     * chosen.
     */
    fun getTvUrl(context: Context): String {
        val saved = prefs(context).getString(KEY_TV_URL, null)?.trim().orEmpty()
        return if (saved.isNotEmpty()) saved else BuildConfig.TV_START_URL.trim()
    }

    fun setTvUrl(context: Context, url: String) {
        prefs(context).edit().putString(KEY_TV_URL, url.trim()).apply()
    }

    /**
     * Writes all three values in one editor. apply() commits them together but writes to disk
     * asynchronously.
     */
    fun setSelectedMosque(context: Context, tvUrl: String, name: String, username: String) {
        prefs(context).edit()
            .putString(KEY_TV_URL, tvUrl.trim())
            .putString(KEY_MOSQUE_NAME, name.trim())
            .putString(KEY_MOSQUE_USERNAME, username.trim())
            .apply()
    }

    fun getSelectedMosqueName(context: Context): String =
        prefs(context).getString(KEY_MOSQUE_NAME, null)?.trim().orEmpty()

    fun getSelectedMosqueUsername(context: Context): String =
        prefs(context).getString(KEY_MOSQUE_USERNAME, null)?.trim().orEmpty()

    /**
     * Reads the raw stored URL without the BuildConfig fallback, so a saved username with no saved
     * URL still gives false.
     */
    fun hasSelectedMosque(context: Context): Boolean =
        getSelectedMosqueUsername(context).isNotEmpty() &&
            prefs(context).getString(KEY_TV_URL, null)?.trim().orEmpty().isNotEmpty()

    /**
     * Removes the mosque selection only. The auto-start setting is kept.
     */
    fun clearSelectedMosque(context: Context) {
        prefs(context).edit()
            .remove(KEY_TV_URL)
            .remove(KEY_MOSQUE_NAME)
            .remove(KEY_MOSQUE_USERNAME)
            .apply()
    }

    /**
     * Defaults to true, so auto-start stays on until it is explicitly turned off.
     */
    fun isAutoStartOnBoot(context: Context): Boolean =
        prefs(context).getBoolean(KEY_AUTO_START, true)

    fun setAutoStartOnBoot(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_AUTO_START, enabled).apply()
    }
}
