/*
 * Lets the user pick a mosque from a list fetched on a background thread, with a search box that
 * filters the list as the user types. When a mosque is already saved and the force-pick extra is
 * not set, the picker skips its UI and goes straight to the TV screen. After a fetch, the result
 * lands in allMosques on the UI thread, and every filter pass reads from that list. The loading
 * bar, error panel and list visibility are switched by showLoading and showError, and
 * filterMosques checks the loading bar so that it never overrides a load in progress.
 */
package id.web.dkm.tvapp

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MosquePickerActivity : AppCompatActivity() {

    private lateinit var adapter: MosqueListAdapter
    private lateinit var searchInput: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorPanel: View
    private lateinit var errorMessage: TextView
    private lateinit var retryButton: Button
    /**
     * Has a single thread, so repeated retries run one after another, and shutdownNow in onDestroy
     * interrupts a fetch that is still running.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Holds the full, unfiltered result of the last successful fetch. It is written only inside
     * runOnUiThread, so filtering on the UI thread always sees a complete list.
     */
    private var allMosques: List<MosqueItem> = emptyList()

    companion object {
        // Intent extra that forces the picker to show even when a mosque is already saved, for
        // example so the user can change their choice.
        const val EXTRA_FORCE_PICK = "extra_force_pick"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val forcePick = intent.getBooleanExtra(EXTRA_FORCE_PICK, false)
        // Returns before setContentView, so none of the lateinit views are set on this path, and
        // no code may touch them after this point.
        if (!forcePick && TvPrefs.hasSelectedMosque(this)) {
            openTvScreen()
            return
        }

        setContentView(R.layout.activity_mosque_picker)

        searchInput = findViewById(R.id.searchInput)
        recyclerView = findViewById(R.id.mosqueRecyclerView)
        progressBar = findViewById(R.id.loadingBar)
        errorPanel = findViewById(R.id.errorPanel)
        errorMessage = findViewById(R.id.errorMessage)
        retryButton = findViewById(R.id.retryButton)

        adapter = MosqueListAdapter { mosque -> openMosque(mosque) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        retryButton.setOnClickListener { loadMosques() }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Runs on every edit, so each keystroke filters the list again from allMosques.
            override fun afterTextChanged(s: Editable?) {
                filterMosques(s?.toString().orEmpty())
            }
        })

        loadMosques()
        searchInput.requestFocus()
    }

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    private fun loadMosques() {
        showLoading(true)
        showError(false)

        executor.execute {
            try {
                val mosques = MosqueApiClient.fetchMosques()
                runOnUiThread {
                    allMosques = mosques
                    showLoading(false)
                    // Applies whatever the user has already typed, so text entered during loading
                    // is not lost when the data arrives.
                    filterMosques(searchInput.text?.toString().orEmpty())
                    if (mosques.isEmpty()) {
                        showError(true, getString(R.string.picker_empty))
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    showLoading(false)
                    showError(true, getString(R.string.picker_load_error))
                }
            }
        }
    }

    private fun filterMosques(query: String) {
        // Matching is case-insensitive and ignores surrounding spaces. For example, the query "
        // Raya " becomes "raya" and matches a name, address or username that contains "RAYA".
        val normalized = query.trim().lowercase(Locale.getDefault())
        val filtered = if (normalized.isEmpty()) {
            allMosques
        } else {
            allMosques.filter { mosque ->
                mosque.name.lowercase(Locale.getDefault()).contains(normalized) ||
                    mosque.address.lowercase(Locale.getDefault()).contains(normalized) ||
                    mosque.username.lowercase(Locale.getDefault()).contains(normalized)
            }
        }
        adapter.submitList(filtered)

        // For example, with 3 loaded mosques and a query that matches none of them, the panel
        // shows the not-found text with retry hidden. With an empty allMosques, neither branch
        // runs, so the empty or error panel set by loadMosques stays.
        if (!progressBar.isShown && filtered.isEmpty() && allMosques.isNotEmpty()) {
            errorPanel.visibility = View.VISIBLE
            errorMessage.text = getString(R.string.picker_not_found)
            retryButton.visibility = View.GONE
        } else if (!progressBar.isShown && allMosques.isNotEmpty()) {
            showError(false)
        }
    }

    private fun openMosque(mosque: MosqueItem) {
        // The choice is saved before the TV screen starts, so the next launch of the picker finds
        // it through hasSelectedMosque.
        TvPrefs.setSelectedMosque(this, mosque.tvUrl, mosque.name, mosque.username)
        openTvScreen()
    }

    private fun openTvScreen() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // Clears any activities above an existing TV screen, and finish then removes the
                // picker, so Back does not return here.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
        finish()
    }

    private fun showLoading(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * An empty message keeps the text already shown, and retry is always made visible again,
     * undoing the hidden state left by the not-found branch.
     */
    private fun showError(visible: Boolean, message: String = "") {
        errorPanel.visibility = if (visible) View.VISIBLE else View.GONE
        if (message.isNotEmpty()) {
            errorMessage.text = message
        }
        retryButton.visibility = View.VISIBLE
        // The list and the panel are shown one at a time, so showing an error hides the results.
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
    }
}
