/*
 * Reads an annotation off the Retrofit method behind this request; returns null when the
 * annotation is absent or there is no Invocation tag.
 */
package com.elretra.plus.ext

import retrofit2.Invocation
import okhttp3.Request

fun <T : Annotation> Request.getAnnotation(annotationClass: Class<T>): T? {
    return tag(Invocation::class.java)
        ?.method()
        ?.getAnnotation(annotationClass)
}
