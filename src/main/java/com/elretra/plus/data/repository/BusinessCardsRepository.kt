/*
 * Declares the contract for loading business cards as a flow of Result states.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.BusinessCardView
import com.elretra.plus.internal.Result
import kotlinx.coroutines.flow.Flow

interface BusinessCardsRepository {
    suspend fun getBusinessCards(): Flow<Result<List<BusinessCardView>>>
}
