/*
 * Loads the dashboard feed from the network service on the IO dispatcher, converts it to a view
 * model and emits Loading first, then Success or Error.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.view.FeedView
import com.elretra.plus.internal.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DashboardRepositoryImpl @Inject constructor(
    private val elreTraPlusService: ElreTraPlusService,
) : DashboardRepository {

    override suspend fun getFeed(): Flow<Result<FeedView>> = flow {
        emit(Result.Loading)
        try {
            // Exceptions from the request or the conversion are caught below and emitted as Error.
            val res = elreTraPlusService.getFeed().toFeedView()
            emit(Result.Success(res))
        } catch (e: Exception) {
            emit(Result.Error(e))
        }
    }.flowOn(Dispatchers.IO)

}
