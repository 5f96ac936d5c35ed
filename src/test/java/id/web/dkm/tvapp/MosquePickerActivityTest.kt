package id.web.dkm.tvapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MosquePickerActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private var server: HttpServer? = null

    @Before
    fun startPicasso() {
        // The manifest's PicassoProvider gives Picasso.get() its Context on a device.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServer() {
        server?.stop(0)
        System.clearProperty(MosqueApiClient.BASE_URL_PROPERTY)
    }

    /** Serves the list through the stub API and points MosqueApiClient at it. */
    private fun serve(data: Path = Paths.get("stubs/mosques.json")) {
        server = MosqueApiStub.start(0, data)
        System.setProperty(MosqueApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.address.port}")
    }

    private fun startPicker(intent: Intent? = null): Activity =
        Robolectric.buildActivity(MosquePickerActivity::class.java, intent).setup().get()

    /** Starts the picker with nothing listening on the API's port, so its first load fails. */
    private fun startPickerWithApiDown(): Activity {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(MosqueApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:$closedPort")
        return startPicker().also { awaitLoaded(it) }
    }

    /** Runs the main looper until the picker's fetch has ended. */
    private fun awaitLoaded(picker: Activity) {
        val deadline = System.currentTimeMillis() + 10_000
        while (picker.findViewById<View>(R.id.loadingBar).visibility == View.VISIBLE) {
            assertTrue("list still loading", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun rows(picker: Activity): List<View> {
        val list = picker.findViewById<RecyclerView>(R.id.mosqueRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(picker: Activity) = rows(picker).map { it.findViewById<TextView>(R.id.mosqueName).text.toString() }

    private fun errorText(picker: Activity): String? =
        picker.findViewById<TextView>(R.id.errorMessage).text?.toString()
            .takeIf { picker.findViewById<View>(R.id.errorPanel).visibility == View.VISIBLE }

    @Test
    fun listLoadsIntoRows() {
        serve()
        val picker = startPicker()
        awaitLoaded(picker)

        val rows = rows(picker)
        assertEquals(listOf("Masjid Al-Ikhlas", "Masjid Baiturrahman", "Musala Nurul Huda"), names(picker))
        val address = rows[0].findViewById<TextView>(R.id.mosqueAddress)
        assertEquals("Jl. Merdeka No. 1, Bandung", address.text.toString())
        assertEquals(View.VISIBLE, address.visibility)
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.mosqueAddress).visibility)
        assertEquals(null, errorText(picker))
    }

    @Test
    fun searchMatchesNameAddressOrUsername() {
        serve()
        val picker = startPicker()
        awaitLoaded(picker)
        val search = picker.findViewById<EditText>(R.id.searchInput)

        search.setText("  BAITUR ")
        assertEquals(listOf("Masjid Baiturrahman"), names(picker))
        search.setText("bandung")
        assertEquals(listOf("Masjid Al-Ikhlas"), names(picker))
        search.setText("nurulhuda")
        assertEquals(listOf("Musala Nurul Huda"), names(picker))

        search.setText("tidak ada")
        assertEquals(emptyList<String>(), names(picker))
        assertEquals(app.getString(R.string.picker_not_found), errorText(picker))
        assertEquals(View.GONE, picker.findViewById<View>(R.id.retryButton).visibility)

        search.setText("")
        assertEquals(3, names(picker).size)
        assertEquals(null, errorText(picker))
    }

    @Test
    fun searchTypedDuringLoadingStillShowsNotFound() {
        val picker = startPickerWithApiDown()
        serve()
        picker.findViewById<View>(R.id.retryButton).performClick()
        // The fetch's result waits on the main looper, so the list is still loading here.
        picker.findViewById<EditText>(R.id.searchInput).setText("tidak ada")
        awaitLoaded(picker)

        assertEquals(emptyList<String>(), names(picker))
        assertEquals(app.getString(R.string.picker_not_found), errorText(picker))
    }

    @Test
    fun recycledRowWithoutLogoKeepsThePlaceholder() {
        val release = CountDownLatch(1)
        val logoServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        logoServer.createContext("/logo.png") { exchange ->
            release.await()
            val png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_mosque_placeholder.png"))
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        logoServer.start()
        try {
            val logoUrl = "http://127.0.0.1:${logoServer.address.port}/logo.png"
            val adapter = MosqueListAdapter {}
            adapter.submitList(listOf(MosqueItem("A", "", "a", logoUrl, "u"), MosqueItem("B", "", "b", "", "u")))
            val (recycled, other) = List(2) { adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_DkmTv)), 0) }
            adapter.onBindViewHolder(recycled, 0)
            adapter.onBindViewHolder(other, 0)
            adapter.onBindViewHolder(recycled, 1)
            val recycledLogo = recycled.itemView.findViewById<ImageView>(R.id.mosqueLogo)
            val otherLogo = other.itemView.findViewById<ImageView>(R.id.mosqueLogo)
            val placeholder = recycledLogo.drawable
            val pending = otherLogo.drawable

            // Both rows wait on the same logo request; once the other row has it, it is done.
            release.countDown()
            val deadline = System.currentTimeMillis() + 10_000
            while (otherLogo.drawable === pending) {
                assertTrue("logo still loading", System.currentTimeMillis() < deadline)
                Thread.sleep(10)
                // Picasso hands on finished requests in batches after a short delay.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            assertSame(placeholder, recycledLogo.drawable)
        } finally {
            logoServer.stop(0)
        }
    }

    @Test
    fun failedLoadShowsErrorAndRetryLoads() {
        val picker = startPickerWithApiDown()
        assertEquals(app.getString(R.string.picker_load_error), errorText(picker))

        serve()
        picker.findViewById<View>(R.id.retryButton).performClick()
        awaitLoaded(picker)
        assertEquals(3, names(picker).size)
        assertEquals(null, errorText(picker))
    }

    @Test
    fun emptyListShowsEmptyMessageWithRetry() {
        serve(Files.createTempFile("mosques", ".json").also { Files.writeString(it, "[]") })
        val picker = startPicker()
        awaitLoaded(picker)

        assertEquals(app.getString(R.string.picker_empty), errorText(picker))
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.retryButton).visibility)
    }

    @Test
    fun pickingARowSavesTheMosqueAndOpensTheTvPage() {
        serve()
        val picker = startPicker()
        awaitLoaded(picker)

        rows(picker)[1].performClick()

        assertTrue(TvPrefs.hasSelectedMosque(app))
        assertEquals("https://mosque-tv.example/tv/baiturrahman", TvPrefs.getTvUrl(app))
        assertEquals("Masjid Baiturrahman", TvPrefs.getSelectedMosqueName(app))
        assertEquals(MainActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun savedMosqueSkipsThePickerUnlessForced() {
        TvPrefs.setSelectedMosque(app, "https://mosque-tv.example/tv/alikhlas", "Masjid Al-Ikhlas", "alikhlas")
        val skipped = startPicker()
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
        assertTrue(skipped.isFinishing)

        serve()
        val forced = startPicker(Intent(app, MosquePickerActivity::class.java).putExtra(MosquePickerActivity.EXTRA_FORCE_PICK, true))
        awaitLoaded(forced)
        assertEquals(false, forced.isFinishing)
        assertEquals(3, names(forced).size)
    }
}
