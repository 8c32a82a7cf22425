/*
 * Stops requests before they reach the network when the device has no usable connection, throwing
 * NoConnectivityException instead of proceeding. isOnline chooses its check by API level: from
 * Android Q it inspects the active network's transports, and below that it uses the older
 * NetworkInfo connected flag.
 */
package com.elretra.plus.data.network.interceptor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.elretra.plus.internal.exception.NoConnectivityException

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor @Inject constructor(
    @ApplicationContext val context: Context
) : Interceptor {

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If there is no active network, or it reports no capabilities, the device counts as
            // offline.
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?: return false
            // Any one of these five transports is enough to count as online.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } else {
            // A null NetworkInfo means there is no active network, so the result is false.
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response = chain.run {
        // The throw comes before proceed, so no later interceptor runs and no request is sent.
        if (!isOnline()) throw NoConnectivityException()
        proceed(request())
    }
}
