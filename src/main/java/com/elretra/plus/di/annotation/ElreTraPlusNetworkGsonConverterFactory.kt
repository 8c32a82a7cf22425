package com.elretra.plus.di.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * Formatter used in Network Layer: converter from Gson to Retrofit request or response body.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ElreTraPlusNetworkGsonConverterFactory
