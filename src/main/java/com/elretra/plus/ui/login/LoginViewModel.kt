/*
 * Validates an access code and runs the login through LoginRepository, turning the results of its
 * flow into LiveData updates for the screen. A null or empty code is rejected at once with
 * ERROR_ACCESS_CODE_EMPTY and no request is made. Otherwise any earlier login job is cancelled and
 * a new one collects the repository flow: Loading raises isLoggingIn, while Success or Error
 * lowers it, posts an outcome and cancels the job.
 */
package com.elretra.plus.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.LoginRepository
import com.elretra.plus.internal.Result
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.ui.shared.HelperViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LoginViewModel @Inject constructor(
    helperRepository: HelperRepository,
    private val loginRepository: LoginRepository
) : HelperViewModel(helperRepository) {

    // region Jobs
    private var loginJob: Job? = null
    // endregion "Jobs"

    // region LiveData
    private val _isLoggingIn = MutableLiveData<Boolean>()
    val isLoggingIn: LiveData<Boolean> = this._isLoggingIn
    private val _loginEvent = MutableLiveData<LoginEvent>()
    val loginEvent: LiveData<LoginEvent> = this._loginEvent
    // endregion "LiveData"

    // region Functions
    fun logIn(accessCode: String?) {
        if (accessCode.isNullOrEmpty()) {
            this._loginEvent.postValue(LoginEvent.ERROR_ACCESS_CODE_EMPTY)
        } else {
            // Cancelling first keeps one login in flight, so a repeated tap cannot leave two flows
            // posting results.
            this.cancelLoginJob()
            this.loginJob = this.viewModelScope.launch {
                this@LoginViewModel.loginRepository.logIn(accessCode)
                    .collect { result ->
                        when (result) {
                            is Result.Loading -> this@LoginViewModel._isLoggingIn.postValue(true)
                            is Result.Success -> {
                                this@LoginViewModel._isLoggingIn.postValue(false)
                                this@LoginViewModel._event.postValue(Event.Success)
                                // Cancelling from inside collect ends the job at its next
                                // suspension point, so nothing after the final result is handled.
                                this@LoginViewModel.cancelLoginJob()
                            }
                            is Result.Error -> {
                                this@LoginViewModel._isLoggingIn.postValue(false)
                                // An HTTP 400 is taken as a wrong code and shown on the field; any
                                // other failure, such as a 503 or an I/O error, goes to
                                // handleThrowable.
                                if (result.exception is HttpException && result.exception.code() == 400) {
                                    this@LoginViewModel._loginEvent.postValue(LoginEvent.ERROR_ACCESS_CODE_INVALID)
                                } else {
                                    this@LoginViewModel.handleThrowable(result.exception)
                                }
                                this@LoginViewModel.cancelLoginJob()
                            }
                        }
                    }
            }
        }
    }

    private fun cancelLoginJob() {
        this.loginJob?.cancel()
        this.loginJob = null
    }
    // endregion "Functions"
}
