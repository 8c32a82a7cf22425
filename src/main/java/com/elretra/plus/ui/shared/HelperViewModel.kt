/*
 * Base view model that turns failures into Event values for the UI to observe. handleThrowable
 * maps lost connectivity and HTTP 401, 500 and 503 to specific events. Every other throwable goes
 * to onUnhandledThrowable, which reports it to Crashlytics and posts ErrorUnhandled.
 */
package com.elretra.plus.ui.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.internal.exception.NoConnectivityException
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import retrofit2.HttpException

open class HelperViewModel(private val helperRepository: HelperRepository) : ViewModel() {
    /**
     * Events are sent with postValue, so these methods can be called from background threads.
     * Several quick posts may collapse into only the last value being delivered.
     */
    val _event = MutableLiveData<Event>()
    val event: LiveData<Event> = _event

    fun handleThrowable(throwable: Throwable) {
        when (throwable) {
            is NoConnectivityException -> _event.postValue(Event.ErrorNoConnectivity)
            is HttpException -> when (throwable.code()) {
                401 -> {
                    _event.postValue(Event.ErrorUnauthorized)
                    // After posting ErrorUnauthorized, a 401 also logs the user out through the
                    // repository.
                    helperRepository.logOut()
                }
                500 -> _event.postValue(Event.ErrorServer)
                503 -> _event.postValue(Event.ErrorServiceUnavailable)
                else -> onUnhandledThrowable(throwable)
            }
            else -> onUnhandledThrowable(throwable)
        }
    }

    fun onUnhandledThrowable(throwable: Throwable) {
        Firebase.crashlytics.recordException(throwable)
        _event.postValue(Event.ErrorUnhandled)
    }
}
