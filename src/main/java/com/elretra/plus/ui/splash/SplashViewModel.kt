/*
 * Supplies splash routing state: login status is fetched once on the IO dispatcher as LiveData.
 */
package com.elretra.plus.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.elretra.plus.data.repository.SplashRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

class SplashViewModel  @Inject constructor(private val splashRepository: SplashRepository) : ViewModel() {

    val isLoggedIn: LiveData<Boolean> = liveData(context = Dispatchers.IO) {
        emit(splashRepository.isLoggedIn())
    }
    /**
     * Read straight from the repository on each access.
     */
    val didSeeIntro: Boolean
        get() = splashRepository.didSeeIntro
}
