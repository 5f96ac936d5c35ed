package id.web.dkm.tvapp

/** One mosque of the mosque API's list; empty strings stand for missing values. */
data class MosqueItem(
    val name: String,
    val address: String,
    val username: String,
    val logoUrl: String,
    val tvUrl: String,
)
