/*
 * Adds a bearer Authorization header only to requests that carry the RequiresLogin annotation,
 * reading the token from Preferences on each call, while other requests pass through unchanged.
 */
package com.elretra.plus.data.network.interceptor

import com.elretra.plus.data.network.annotation.RequiresLogin
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.ext.getAnnotation

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class RequiresLoginInterceptor @Inject constructor(
    private val preferences: Preferences
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.run {

        when (request().getAnnotation(RequiresLogin::class.java)) {
            // With no annotation found, the original request is sent on as is.
            null -> {
                chain.proceed(request())
            }
            else -> {
                // The header is added to a rebuilt copy, and that copy is what proceeds.
                request()
                    .newBuilder()
                    .addHeader("Authorization", "Bearer ${preferences.authToken}")
                    .build()
                    .let {
                        chain.proceed(it)
                    }
            }
        }
    }
}
