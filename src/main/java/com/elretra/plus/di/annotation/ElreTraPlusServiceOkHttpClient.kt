/*
 * Dagger qualifier; only injection points that carry it receive the binding it marks. It is
 * retained at runtime.
 */
package com.elretra.plus.di.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ElreTraPlusServiceOkHttpClient
