package com.zendelia.lib.net.retrofit

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The HTTP client: every request goes to baseUrl, with the headers of headerProvider read as it is sent.
 */
object RetrofitClient {
    lateinit var baseUrl: String
    private var headerProvider: () -> Map<String, String> = { emptyMap() }

    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            // header() replaces any same-named header already on the request.
            headerProvider().forEach { (name, value) -> builder.header(name, value) }
            chain.proceed(builder.build())
        }
        .build()

    fun init(baseUrl: String, headerProvider: () -> Map<String, String>) {
        this.baseUrl = baseUrl
        this.headerProvider = headerProvider
    }

    /**
     * A form POST to path under baseUrl; null values are left out.
     */
    fun post(path: String, vararg params: Pair<String, Any?>): RetrofitRequest {
        val body = FormBody.Builder()
        // Values are sent as toString(). A null value drops the field entirely rather than sending
        // it empty.
        params.forEach { (name, value) -> value?.let { body.add(name, it.toString()) } }
        // path is joined to baseUrl as plain text, so baseUrl needs its trailing slash.
        return RetrofitRequest(Request.Builder().url(baseUrl + path).post(body.build()).build())
    }
}
