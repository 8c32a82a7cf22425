/*
 * Exchanges an access code for an auth token and stores the session in preferences. Collecting the
 * flow emits Loading and then Success or Error, with the work running on the IO dispatcher.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.dto.LoginDTO
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.internal.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginRepositoryImpl @Inject constructor(
  private val elreTraPlusService: ElreTraPlusService,
  private val preferences: Preferences,
) : LoginRepository {

  override suspend fun logIn(accessCode: String): Flow<Result<Unit>> = flow {
    emit(Result.Loading)
    val req = LoginDTO.Req(accessCode)
    try {
      val res = elreTraPlusService.logIn(req)
      // Preferences change only after the service call returns; on any exception none of the three
      // values is written.
      preferences.accessCode = accessCode
      preferences.authToken = res.authToken
      preferences.isLoggedIn = true
      emit(Result.Success(Unit))
    } catch (e: Exception) {
      emit(Result.Error(e))
    }
  }.flowOn(Dispatchers.IO)
}
