/*
 * Dagger qualifier marking one SharedPreferences binding so that it is injected separately from
 * the default one.
 */
package com.elretra.plus.di.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ElreTraPlusSharedPreferences
