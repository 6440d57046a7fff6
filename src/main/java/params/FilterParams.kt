package params

import okhttp3.OkHttpClient

/**
 * What the AI filter's fetches need from their caller: the HTTP client for the API and for the
 * download tracking, and the API's base address (MainView.unsplashApi; null when none is set).
 */
class FilterParams(@JvmField val client: OkHttpClient, @JvmField val apiUrl: String?)
