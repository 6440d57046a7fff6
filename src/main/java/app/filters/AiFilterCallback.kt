/*
 * Fetches a photo description over HTTP, then loads that photo as a Bitmap for a suspended caller.
 * The caller's continuation is resumed with the Bitmap, or with null when the request, the body,
 * the parse or the image load fails. The body text goes through parsePhoto. The photo's user and
 * download location are appended to the shared photographers and downloadLocations collections.
 * Coil then decodes photo.urls.regular at the given size.
 */
package app.filters

import kotlinx.coroutines.CoroutineScope
import com.calroren.diana4.MainView
import coil.request.CachePolicy
import coil.request.ImageRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import coil.ImageLoader
import androidx.core.graphics.drawable.toBitmap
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
     * A transport failure reaches the caller as null, not as an exception.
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
        // A body that fails to read, as when the connection drops, resumes with null too.
        val body = try { responseBody.string() } catch (e: IOException) { null }
        // A body that yields no photo ends the same way as a failed request.
        val photo = body?.parsePhoto()
        if (photo == null) {
            continuation.resume(null)
            return
        }

        // Loading moves to a new IO-dispatched scope, so this OkHttp callback returns at once
        // while Coil suspends.
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure while loading the image resumes with null
            try {
                // Both entries are recorded before the load starts, so they stay even when the
                // image then fails to load.
                photographers.add(photo.user)
                downloadLocations.add(photo.links.downloadLocation)

                // allowHardware(false) gives a software bitmap whose pixels can be read, and the
                // disabled memory cache forces a fresh decode. A null MainView.instance throws
                // here and lands in the catch.
                val loadRequest = ImageRequest.Builder(MainView.instance!!).data(photo.urls.regular).size(width, height)
                    .allowHardware(false).memoryCachePolicy(CachePolicy.DISABLED).build()
                // A result without a drawable throws on the double bang and also resumes with
                // null.
                val drawable = requester.execute(loadRequest).drawable!!
                continuation.resume(drawable.toBitmap())
            } catch (e: Exception) {
                continuation.resume(null)
            }
        }
    }
}
