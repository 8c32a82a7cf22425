/*
 * Gson response shape holding a title and a description, which toContentView copies directly into
 * a GenericContentView without any change.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.GenericContentView
import com.google.gson.annotations.SerializedName

sealed class GenericContentDTO {

    data class Res(
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String,
    ): GenericContentDTO() {
        fun toContentView(): GenericContentView = GenericContentView(
            title = title,
            description = description
        )
    }

}
