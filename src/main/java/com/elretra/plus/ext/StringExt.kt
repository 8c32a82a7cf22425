package com.elretra.plus.ext

/**
 * Java "" equivalent in Kotlin
 */
val String.Companion.empty: String get() = ""
