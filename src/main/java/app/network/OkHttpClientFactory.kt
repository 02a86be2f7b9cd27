/*
 * Supplies the OkHttpClient that RetrofitManager puts into its Retrofit builder.
 */
package app.network

import okhttp3.OkHttpClient

interface OkHttpClientFactory {
    fun createClient(): OkHttpClient
}
