package id.web.dkm.tvapp

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo
import android.view.KeyEvent
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val tvUrl = "https://mosque-tv.example/tv/alikhlas"
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun startWithSavedMosque(): Activity {
        TvPrefs.setSelectedMosque(app, tvUrl, "Masjid Al-Ikhlas", "alikhlas")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun webView(activity: Activity): WebView = activity.findViewById(R.id.webView)

    private fun waitMessage(activity: Activity): String? =
        activity.findViewById<TextView>(R.id.bootWaitMessage).text.toString()
            .takeIf { activity.findViewById<View>(R.id.bootWaitPanel).visibility == View.VISIBLE }

    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun withoutSavedMosqueTheAppOpensThePicker() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(MosquePickerActivity::class.java.name, nextStarted(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savedMosqueLoadsItsPageWithTheBridge() {
        val activity = startWithSavedMosque()
        val webView = webView(activity)

        assertEquals(tvUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).getJavascriptInterface(MainActivity.JS_BRIDGE_NAME) is TvAppBridge)
        assertEquals(app.getString(R.string.boot_wait_loading), waitMessage(activity))

        shadowOf(webView).webViewClient.onPageFinished(webView, tvUrl)
        assertNull(waitMessage(activity))
    }

    @Test
    fun bridgeAndMenuKeyReachSettingsAndTheLauncherDownload() {
        val activity = startWithSavedMosque()
        val bridge = shadowOf(webView(activity)).getJavascriptInterface(MainActivity.JS_BRIDGE_NAME) as TvAppBridge

        bridge.openSettings()
        assertEquals(TvSettingsActivity::class.java.name, nextStarted(activity))
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        assertEquals(TvSettingsActivity::class.java.name, nextStarted(activity))

        bridge.downloadLauncherApk()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(BuildConfig.TV_LAUNCHER_APK_URL, shadowOf(downloads.getRequest(0)).uri.toString())
        assertEquals(app.getString(R.string.launcher_apk_download_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineShowsTheOfflinePanelUntilTheNetworkIsBack() {
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = startWithSavedMosque()

        assertEquals(
            app.getString(R.string.boot_wait_offline) + "\n" + app.getString(R.string.boot_wait_offline_hint),
            waitMessage(activity),
        )
        assertNull(shadowOf(webView(activity)).lastLoadedUrl)

        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals(tvUrl, shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun loadErrorAndRendererCrashAreShown() {
        val activity = startWithSavedMosque()
        val crashed = webView(activity)
        val client = shadowOf(crashed).webViewClient

        @Suppress("DEPRECATION")
        client.onReceivedError(crashed, -2, "net::ERR_NAME_NOT_RESOLVED", tvUrl)
        client.onPageFinished(crashed, tvUrl)
        assertEquals(app.getString(R.string.error_title) + "\n" + app.getString(R.string.error_load_page), waitMessage(activity))

        client.onRenderProcessGone(crashed, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        })
        val replacement = webView(activity)
        assertNotSame(crashed, replacement)
        assertEquals(tvUrl, shadowOf(replacement).lastLoadedUrl)
        assertEquals(app.getString(R.string.error_webview_crash), waitMessage(activity))
    }
}
