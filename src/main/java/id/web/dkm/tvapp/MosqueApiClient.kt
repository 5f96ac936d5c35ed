package id.web.dkm.tvapp

import org.json.JSONArray

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object MosqueApiClient {
    /** The system property that points the API at another server, such as the stub in stubs/. */
    const val BASE_URL_PROPERTY = "dkm.api.base.url"

    /**
     * Fetches the mosque list with one blocking GET of `{base}/api/mosques`, a JSON array of
     * objects with name, address, username, logo_url and tv_url. Throws on any failure.
     */
    fun fetchMosques(): List<MosqueItem> {
        val baseUrl = System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.API_BASE_URL
        val connection = URL(baseUrl.trimEnd('/') + "/api/mosques").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Accept", "application/json")
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Mosque API answered HTTP ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val array = JSONArray(body)
            return (0 until array.length()).map { i ->
                val json = array.getJSONObject(i)
                MosqueItem(
                    name = json.optString("name"),
                    address = json.optString("address"),
                    username = json.optString("username"),
                    logoUrl = json.optString("logo_url"),
                    tvUrl = json.optString("tv_url"),
                )
            }
        } finally {
            connection.disconnect()
        }
    }
}
