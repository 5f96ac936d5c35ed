package id.web.dkm.tvapp

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

/**
 * The TV page: the saved mosque's URL in a WebView, with TvAppBridge as its JavaScript interface.
 * The wait panel covers it while the page loads, while offline, and after an error.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var webViewHost: FrameLayout
    private lateinit var bootWaitPanel: View
    private lateinit var bootWaitMessage: TextView
    private lateinit var connectivityManager: ConnectivityManager
    private var webView: WebView? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var launcherApkInstaller: LauncherApkInstaller? = null
    /** True while offline or after a failed load: the page loads again once a network is up. */
    private var waitingForReload = false

    companion object {
        /** The name under which the page reaches TvAppBridge, as `window.TvApp`. */
        const val JS_BRIDGE_NAME = "TvApp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (BuildConfig.ENABLE_MOSQUE_PICKER && !TvPrefs.hasSelectedMosque(this)) {
            startActivity(Intent(this, MosquePickerActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_main)
        webViewHost = findViewById(R.id.webViewHost)
        bootWaitPanel = findViewById(R.id.bootWaitPanel)
        bootWaitMessage = findViewById(R.id.bootWaitMessage)
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                runOnUiThread { if (waitingForReload) loadTvPage() }
            }
        }
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        networkCallback = callback

        if (createWebView()) {
            loadTvPage()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The wait and error panels have no button, so MENU is the way to settings.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openTvSettings()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        launcherApkInstaller?.unregister()
        webView?.destroy()
        super.onDestroy()
    }

    fun openTvSettings() {
        startActivity(Intent(this, TvSettingsActivity::class.java))
    }

    fun downloadLauncherApk() {
        val installer = launcherApkInstaller ?: LauncherApkInstaller(this).also {
            it.setStatusCallback { msg -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show() }
            launcherApkInstaller = it
        }
        installer.startDownload(BuildConfig.TV_LAUNCHER_APK_URL)
    }

    /** Puts a new WebView into webViewHost; false, with error_startup shown, when none can be made. */
    private fun createWebView(): Boolean {
        val view = try {
            WebView(this)
        } catch (e: Exception) {
            // Thrown when the device has no usable WebView package.
            showWaitPanel(getString(R.string.error_startup))
            return false
        }
        view.id = R.id.webView
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.addJavascriptInterface(TvAppBridge(this), JS_BRIDGE_NAME)
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (!waitingForReload) bootWaitPanel.visibility = View.GONE
            }

            // Called for main-frame errors only.
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                waitingForReload = true
                showWaitPanel(getString(R.string.error_title) + "\n" + getString(R.string.error_load_page))
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                // The crashed WebView can't be used again: a new one takes its place.
                webViewHost.removeView(view)
                view.destroy()
                webView = null
                if (createWebView()) loadTvPage(getString(R.string.error_webview_crash))
                return true
            }
        }
        webViewHost.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = view
        return true
    }

    @Suppress("DEPRECATION")
    private fun loadTvPage(waitMessage: String = getString(R.string.boot_wait_loading)) {
        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
            waitingForReload = true
            showWaitPanel(getString(R.string.boot_wait_offline) + "\n" + getString(R.string.boot_wait_offline_hint))
            return
        }
        waitingForReload = false
        showWaitPanel(waitMessage)
        webView?.loadUrl(TvPrefs.getTvUrl(this))
    }

    private fun showWaitPanel(message: String) {
        bootWaitMessage.text = message
        bootWaitPanel.visibility = View.VISIBLE
    }
}
