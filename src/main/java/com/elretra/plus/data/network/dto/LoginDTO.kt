/*
 * Carries the login exchange: Req sends the activation code, and Res holds the returned token.
 */
package com.elretra.plus.data.network.dto

import com.google.gson.annotations.SerializedName

sealed class LoginDTO {
    data class Req(
        @SerializedName("activation_code")
        val accessCode: String
    ) : LoginDTO()

    data class Res(
        @SerializedName("token")
        val authToken: String
    ) : LoginDTO()
}
