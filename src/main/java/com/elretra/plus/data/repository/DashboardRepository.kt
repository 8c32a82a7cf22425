/*
 * Declares the contract for loading the dashboard feed as a Result flow.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.FeedView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow

interface DashboardRepository {
    suspend fun getFeed(): Flow<Result<FeedView>>
}
