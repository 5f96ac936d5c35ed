/*
 * Exposes two methods to JavaScript in a WebView. Each one moves its work onto the activity's UI
 * thread, because JavaScript calls arrive on another thread.
 */
package id.web.dkm.tvapp

import android.webkit.JavascriptInterface

class TvAppBridge(private val activity: MainActivity) {

    @JavascriptInterface
    fun openSettings() {
        activity.runOnUiThread { activity.openTvSettings() }
    }

    @JavascriptInterface
    @Suppress("unused")
    fun downloadLauncherApk() {
        activity.runOnUiThread { activity.downloadLauncherApk() }
    }
}
