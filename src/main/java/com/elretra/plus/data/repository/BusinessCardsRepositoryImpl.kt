/*
 * Fetches business cards from the network service, maps each one to a view model and wraps the
 * outcome in a flow that emits Loading, then Success or Error.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.view.BusinessCardView
import com.elretra.plus.internal.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BusinessCardsRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService
) : BusinessCardsRepository {

    override suspend fun getBusinessCards(): Flow<Result<List<BusinessCardView>>> = flow {
        emit(Result.Loading)
        try {
            // An exception from the call or from the mapping becomes an Error emission and does
            // not fail the flow.
            val res = elreTraPlusService.getBusinessCards().map { it.toBusinessCardView() }
            emit(Result.Success(res))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)

}
