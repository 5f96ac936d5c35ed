/*
 * Settings screen for a TV app driven by a remote: it fills the form from TvPrefs, and each of the
 * four buttons runs its action on a touch click or on release of a centre or Enter key through
 * bindTvClick. Save and test both check the trimmed URL, then store it with the autostart
 * checkbox. After that, save closes the screen, while test restarts the app's launch activity. The
 * download button builds an APK address from the saved URL's origin and hands it to the
 * LauncherApkInstaller. That installer is created in onCreate, shows its status messages in a text
 * view and is unregistered and dropped in onDestroy.
 */
package id.web.dkm.tvapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

/**
 * Form pengaturan URL masjid — optimized untuk remote TV D-pad.
 *
 * Fitur:
 * - Edit URL masjid + toggle autostart
 * - Tombol tes — simpan + reload aplikasi
 * - Tombol unduh launcher — unduh APK launcher dari /download/tv-launcher/apk
 * - Tombol ganti masjid — hapus pilihan masjid lalu buka pemilih masjid
 *
 * Tombol aksi dapat di-triger via D-pad Center / ENTER / numpad enter.
 */
class TvSettingsActivity : AppCompatActivity() {

    /**
     * Nullable so onDestroy can release it; every later call uses ?. and does nothing once it is
     * null.
     */
    private var launcherApkInstaller: LauncherApkInstaller? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        launcherApkInstaller = LauncherApkInstaller(this)

        val urlInput = findViewById<EditText>(R.id.urlInput)
        val autoStartCheckbox = findViewById<CheckBox>(R.id.autoStartCheckbox)
        val saveButton = findViewById<Button>(R.id.saveButton)
        val testButton = findViewById<Button>(R.id.testButton)
        val downloadLauncherButton = findViewById<Button>(R.id.downloadLauncherButton)
        val changeMosqueButton = findViewById<Button>(R.id.changeMosqueButton)
        val downloadStatus = findViewById<TextView>(R.id.downloadStatus)

        urlInput.setText(TvPrefs.getTvUrl(this))
        autoStartCheckbox.isChecked = TvPrefs.isAutoStartOnBoot(this)
        // Each status message makes the hidden status view visible and replaces its previous text.
        launcherApkInstaller?.setStatusCallback { msg ->
            downloadStatus.visibility = View.VISIBLE
            downloadStatus.text = msg
        }

        changeMosqueButton.visibility = View.VISIBLE
        val selectedMosque = TvPrefs.getSelectedMosqueName(this)
        if (selectedMosque.isNotEmpty()) {
            // With a stored name the label becomes the base string plus " (name)"; with an empty
            // name the layout's own text stays.
            changeMosqueButton.text = getString(R.string.action_change_mosque) + " (" + selectedMosque + ")"
        }

        // The selection is cleared first so the picker starts empty; NEW_TASK with CLEAR_TASK
        // discards the current task, so Back cannot return to this screen.
        bindTvClick(changeMosqueButton) {
            TvPrefs.clearSelectedMosque(this)
            startActivity(
                Intent(this, MosquePickerActivity::class.java)
                    .putExtra(MosquePickerActivity.EXTRA_FORCE_PICK, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            )
        }

        bindTvClick(downloadLauncherButton) {
            val apkUrl = resolveLauncherApkUrl()
            downloadStatus.visibility = View.VISIBLE
            // The requested address is shown right away, before the installer reports anything.
            downloadStatus.text = getString(R.string.launcher_apk_downloading) + "\n" + apkUrl
            launcherApkInstaller?.startDownload(apkUrl)
        }

        bindTvClick(saveButton) {
            // Whitespace-only input trims to empty and is rejected without storing either setting.
            val url = urlInput.text?.toString()?.trim().orEmpty()
            if (url.isEmpty()) {
                Toast.makeText(this, R.string.settings_url_required, Toast.LENGTH_SHORT).show()
                return@bindTvClick
            }
            TvPrefs.setTvUrl(this, url)
            TvPrefs.setAutoStartOnBoot(this, autoStartCheckbox.isChecked)
            Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show()
            finish()
        }

        bindTvClick(testButton) {
            val url = urlInput.text?.toString()?.trim().orEmpty()
            if (url.isEmpty()) {
                Toast.makeText(this, R.string.settings_url_required, Toast.LENGTH_SHORT).show()
                return@bindTvClick
            }
            // Storing before the restart lets the relaunched app read the new URL.
            TvPrefs.setTvUrl(this, url)
            TvPrefs.setAutoStartOnBoot(this, autoStartCheckbox.isChecked)
            Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show()
            // Reload app via package launcher Intent
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                // If the launch activity is already in the task, CLEAR_TOP finishes the activities
                // above it, this one included.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(launchIntent)
            } else {
                // With no launch intent the settings stay stored and the screen just closes.
                finish()
            }
        }

        // Auto-focus tombol unduh launcher untuk D-Pad.
        downloadLauncherButton.requestFocus()
    }

    /**
     * URL APK launcher dari host yang sama dengan URL masjid di prefs.
     * Endpoint: `{origin}/download/tv-launcher/apk` (ikut origin; tanpa path suffix).
     * Jika host tidak ada atau URL gagal diparse, pakai URL bawaan.
     */
    private fun resolveLauncherApkUrl(): String {
        // Reads the stored URL, not the text field, so unsaved edits in the form do not change the
        // download address.
        val tvUrl = TvPrefs.getTvUrl(this).trim()
        return try {
            val u = Uri.parse(tvUrl)
            val host = u.host?.trim().orEmpty()
            // The origin keeps the saved URL's port, if it names one.
            val port = if (u.port != -1) ":" + u.port else ""
            // A missing scheme defaults to https; text with no scheme at all, such as a bare host
            // name, parses with no host and goes to the fallback.
            val scheme = u.scheme?.takeIf { it.isNotEmpty() } ?: "https"
            if (host.isNotEmpty()) "$scheme://$host$port/download/tv-launcher/apk" else {
                // Fallback order: the configured APK URL if it is not blank, else the API base
                // with trailing slashes removed plus the download path.
                BuildConfig.TV_LAUNCHER_APK_URL.trim().ifEmpty {
                    BuildConfig.API_BASE_URL.trimEnd('/') + "/download/tv-launcher/apk"
                }
            }
        } catch (_: Exception) {
            // A parse exception takes the same fallback as a missing host.
            BuildConfig.TV_LAUNCHER_APK_URL.trim().ifEmpty {
                BuildConfig.API_BASE_URL.trimEnd('/') + "/download/tv-launcher/apk"
            }
        }
    }

    /** Pasang click + ENTER/DPAD_CENTER untuk remote TV. */
    private fun bindTvClick(button: Button, action: () -> Unit) {
        // Focusable in both modes so the D-pad can land on the button.
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        button.isClickable = true
        button.setOnClickListener { action() }
        // Only ACTION_UP fires, so a held key's repeated down events do nothing; consuming the
        // release stops the view's default key handling from also firing the click listener.
        button.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                (
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                )
            ) {
                action()
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy() {
        // Unregister before dropping the reference so the installer's registration does not
        // outlive the activity.
        launcherApkInstaller?.unregister()
        launcherApkInstaller = null
        super.onDestroy()
    }
}
