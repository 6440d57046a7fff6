package app.filters

import app.utils.CoroutineScope
import com.calroren.diana4.MainView
import d2.CachePolicy
import d2.ImageRequest
import ha.Call
import ha.Callback
import ha.Response
import m.launch
import r9.Dispatchers
import t1.ImageLoader
import u6.toBitmap
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AiFilterCallback(
    private val continuation: Continuation<Any?>,
    extra: Any?,
    private val width: Int,
    private val height: Int,
    private val requester: ImageLoader
) : Callback {
    /**
     * A network failure resumes the caller with null instead of throwing.
     */
    override fun onFailure(call: Call, e: IOException) {
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body()
        if (responseBody == null) {
            continuation.resume(null)
            return
        }
        val body = responseBody.string()
        val photo = parsePhoto(body)
        if (photo == null) {
            continuation.resume(null)
            return
        }

        // Every path in this coroutine resumes the continuation exactly once, with a bitmap or
        // null.
        CoroutineScope(Dispatchers.b).launch {
            // Any failure while loading the image resumes with null
            try {
                // These entries are recorded before loading, so they stay even if loading fails.
                pendingItems.add(photo.user)
                filterNames.add(photo.links.linkUrl)

                val loadRequest = ImageRequest.Builder(MainView.instance!!).data(photo.urls.imageUrl).size(width, height)
                    .a(false).c(CachePolicy.DISABLED).build()
                // A null drawable throws here and ends in the null result below.
                val drawable = requester.execute(loadRequest).drawable!!
                continuation.resume(drawable.toBitmap())
            } catch (e: Exception) {
                continuation.resume(null)
            }
        }
    }
}
