/*
 * Maps the reply to a saved test onto a TestDTO.Res. An empty JSON object becomes the shared
 * SuccessEmpty value, and any other object is matched to a SuccessData subtype by the first of
 * four probed keys it contains. Each key is the @SerializedName of a field looked up by
 * reflection, so renaming one of those fields breaks parsing at runtime with NoSuchFieldException.
 */
package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.internal.exception.BTPException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import javax.inject.Inject

class TestDTOResDeserializer @Inject constructor() : JsonDeserializer<TestDTO.Res> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): TestDTO.Res {
		val jsonObject = json.asJsonObject
		
		// An empty object means success without data; otherwise the subtype is picked by a distinguishing field
		return when {
			// The size check runs first, so {} never reaches the reflective lookups and needs no
			// fields.
			jsonObject.size() == 0 -> TestDTO.Res.SuccessEmpty
			jsonObject.has(TestDTO.Res.SuccessData.Biofeedback::class.java.getDeclaredField("focus").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TestDTO.Res.SuccessData.Biofeedback::class.java)
			}
			jsonObject.has(TestDTO.Res.SuccessData.ANSMonitor::class.java.getDeclaredField("rmssd").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TestDTO.Res.SuccessData.ANSMonitor::class.java)
			}
			jsonObject.has(TestDTO.Res.SuccessData.MUS::class.java.getDeclaredField("musTotalScore").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TestDTO.Res.SuccessData.MUS::class.java)
			}
			// NQ is checked last, so an object holding both the musTotalScore key and the
			// nqTotalScore key decodes as MUS.
			jsonObject.has(TestDTO.Res.SuccessData.NQ::class.java.getDeclaredField("nqTotalScore").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TestDTO.Res.SuccessData.NQ::class.java)
			}
			else -> throw BTPException("Cannot parse $json as ${TestDTO.Res::class.java.simpleName}")
		}
	}
}
