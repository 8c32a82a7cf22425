/*
 * Marks service functions that need a logged-in session; Kotlin's default runtime retention keeps
 * it visible to reflection.
 */
package com.elretra.plus.data.network.annotation

@Target(AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class RequiresLogin
