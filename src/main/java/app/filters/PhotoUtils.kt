/*
 * Provides small helpers with no shared state: substrings of a TextView's text become clickable
 * links, dp values become pixels, a value maps into the 0..1 range, and random mid-range RGB
 * colors are made. A JSON array of photo records is reduced to one randomly chosen ImageResult,
 * and a download-tracking GET is sent asynchronously through OkHttp. The link spans read
 * MainView.linkColor only when they are drawn.
 */
package app.filters

import android.content.res.Resources
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.core.math.MathUtils
import com.calroren.diana4.MainView
import java.io.IOException
import kotlin.random.Random
import kotlin.random.nextInt
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

object PhotoUtils {
// Turns each given text (first) inside the view's text into a clickable link calling its listener (second).
@JvmStatic
fun makeLinks(view: TextView, vararg spans: Pair<String, View.OnClickListener>) {
        val mSpan = SpannableString(view.text)
        // Search position carries over between links.
        var startIndexOfLink = -1
        for (span in spans) {
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                                val spannable: Any = (widget as TextView).text
                                // Moving the selection to 0 clears the highlight left on the
                                // pressed link before the listener runs.
                                Selection.setSelection(spannable as Spannable, 0)
                                widget.invalidate()
                                span.second.onClick(widget)
                        }
                        override fun updateDrawState(textPaint: TextPaint) {
                                textPaint.color = MainView.linkColor
                                textPaint.isUnderlineText = true
                        }
                }
                val strLink = span.first as String
                startIndexOfLink = view.text.toString().indexOf(strLink, ++startIndexOfLink)
                mSpan.setSpan(
                    clickableSpan,
                    startIndexOfLink,
                    startIndexOfLink + strLink.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        }
        // Without LinkMovementMethod, touches never reach ClickableSpan.onClick.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.setText(mSpan, TextView.BufferType.SPANNABLE)
}


@JvmStatic
fun dpToPx(dp: Int): Int {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // This uses the system density, not the app's resources, and toInt truncates: 16 dp at
        // density 2.75 gives 44.0, so the result is 44.
        return (dp * metrics.density).toInt()
}

@JvmStatic
fun inverseLerp(a: Float, b: Float, value: Float): Float {
        // Values outside a..b are clamped: for a=10 and b=20, a value of 15 gives 0.5, and 25
        // gives 1.5, which is clamped to 1.
        return MathUtils.clamp((value - a) / (b - a), 0f, 1f)
}
}

// Random color whose components avoid being all very bright.
fun randomColor(): Int {
        val one: Int
        val two: Int
        var three: Int

        one = Random.nextInt(60 until 180)
        // The until bounds are exclusive, so every component lies in 60..179.
        two = Random.nextInt(if (one > 160) 60 until 130 else 80 until 180)
        // If either earlier component is above 160, the third stays below 130. For example,
        // one=170 and two=100 force three into 60..129.
        three = Random.nextInt(if (one <= 160 && two <= 160) 80 until 180 else 60 until 130)
        return Color.rgb(one, two, three)
}

// Picks one random entry of the JSON array; any missing or mistyped field yields null.
fun String.parsePhoto(): ImageResult? {
        return try {
                val array = JSONArray(this)
                // An empty array makes nextInt throw, so the catch returns null.
                val index = Random.nextInt(0, array.length())
                val id = array.getJSONObject(index).get("id") as String
                val width = (array.getJSONObject(index).get("width") as Number).toInt()
                val height = (array.getJSONObject(index).get("height") as Number).toInt()
                val photo = array.getJSONObject(index).getJSONObject("urls").get("regular") as String
                val downloadLocation = array.getJSONObject(index).getJSONObject("links").get("download_location") as String
                val userId = array.getJSONObject(index).getJSONObject("user").get("id") as String
                val userName = array.getJSONObject(index).getJSONObject("user").get("name") as String
                val userHtmlLink = array.getJSONObject(index).getJSONObject("user").getJSONObject("links").get("html") as String
                return ImageResult(id, width, height, UrlsBlock(photo), LinksBlock(downloadLocation), UserBlock(userId, userName, UserLinksBlock(userHtmlLink)))
        } catch (e: java.lang.Exception) {
                null
        }
}

fun trackDownload(client: OkHttpClient, url: String) {
        // The client id is appended with "&", so url must already carry a query string.
        val request = Request.Builder().url("$url&client_id=YOUR_CLIENT_ID").build()
        // The call runs on OkHttp's dispatcher threads and failures are ignored. Closing the
        // response releases its connection.
        client.newCall(request).enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) { print("d"); response.close() }
        })
}
