/*
 * Models an operation's state as loading, success carrying non-null data, or failure carrying an
 * exception, each with a readable toString.
 */
package com.elretra.plus.internal

sealed class Result<out R> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
