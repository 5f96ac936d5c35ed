package id.web.dkm.tvapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Starts the TV page after the device boots, when the settings screen's auto-start is on. */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (TvPrefs.isAutoStartOnBoot(context)) {
            context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
