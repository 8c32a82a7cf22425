/*
 * Dagger qualifier whose simple name matches OkHttp's logging interceptor class, so files that use
 * both need a fully qualified name.
 */
package com.elretra.plus.di.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class HttpLoggingInterceptor
