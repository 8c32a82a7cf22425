/*
 * Models the payloads of one test exchange. Req pairs a session with task details, which Gson
 * writes under "session" and "test_data". Res is a closed hierarchy: each SuccessData variant
 * holds the score fields of one test kind and turns itself into the matching view object, while
 * SuccessEmpty stands for a success that carries no data.
 */
package com.elretra.plus.data.network.dto

import com.elretra.plus.data.view.ANSMonitorView
import com.elretra.plus.data.view.BiofeedbackView
import com.elretra.plus.data.view.MUSView
import com.elretra.plus.data.view.NQView
import com.google.gson.annotations.SerializedName

sealed class TestDTO {

    data class Req(
            @SerializedName("session") val session: SessionDTO,
            @SerializedName("test_data") val data: TaskDetailsDTO.Req
    ) : TestDTO()

    sealed class Res : TestDTO() {
        sealed class SuccessData : Res() {
            data class ANSMonitor(@SerializedName("rmssd") val rmssd: Double) : SuccessData(){
                fun toANSMonitorView() = ANSMonitorView(rmssd)
            }
            /**
             * The JSON field "lf_over_vlf" is exposed as focus and passed as the second
             * BiofeedbackView argument.
             */
            data class Biofeedback(@SerializedName("rmssd") val rmssd: Double, @SerializedName("lf_over_vlf") val focus: Double) : SuccessData(){
                fun toBiofeedbackView() = BiofeedbackView(rmssd, focus)
            }
            data class MUS(@SerializedName("mus_total_score") val musTotalScore: Int, @SerializedName("mus_count") val musCount: Int) : SuccessData(){
                fun toMUSView() = MUSView(musTotalScore, musCount)
            }
            data class NQ(@SerializedName("nq_total_score") val nqTotalScore: Int) : SuccessData(){
                fun toNQView() = NQView(nqTotalScore)
            }
        }
        object SuccessEmpty : Res()
    }
}
