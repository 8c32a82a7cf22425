/*
 * Contract for logging in with an access code, reporting progress as a flow.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow

interface LoginRepository {
  suspend fun logIn(accessCode: String): Flow<Result<Unit>>
}
