/*
 * Dagger qualifier that picks out the accept-language Interceptor binding among the app's several
 * Interceptor bindings.
 */
package com.elretra.plus.di.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class AcceptLanguageInterceptor
