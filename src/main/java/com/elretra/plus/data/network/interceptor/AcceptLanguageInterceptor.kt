/*
 * Adds an Accept-Language header to each outgoing request, holding the default locale's language
 * code, which is read again on every call.
 */
package com.elretra.plus.data.network.interceptor

import java.util.Locale

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        with(Locale.getDefault().language) {
            // Inside run, this is the chain, so the header value uses this@with.
            chain.run {
                proceed(
                    request()
                        .newBuilder()
                        .addHeader("Accept-Language", this@with)
                        .build()
                )
            }
        }
}
