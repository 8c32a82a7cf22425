/*
 * Resolves a TaskDetailsDTO.Res JSON object to Biofeedback, Interview or FoodRecorder by testing,
 * in that order, for the serialized name of one field per subtype, then lets Gson decode it as
 * that class. An object carrying none of the three keys raises BTPException with the raw JSON in
 * its message. Input that is not a JSON object fails earlier, in asJsonObject.
 */
package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.internal.exception.BTPException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

import javax.inject.Inject

class TaskDetailsDTOResDeserializer @Inject constructor() : JsonDeserializer<TaskDetailsDTO.Res> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): TaskDetailsDTO.Res {
		val jsonObject = json.asJsonObject
		
		// Picks the subtype whose distinguishing field's serialized name is present in the JSON
		return when {
			jsonObject.has(TaskDetailsDTO.Res.Biofeedback::class.java.getDeclaredField("biofeedbackType").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Res.Biofeedback::class.java)
			}
			jsonObject.has(TaskDetailsDTO.Res.Interview::class.java.getDeclaredField("questionnaires").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Res.Interview::class.java)
			}
			// FoodRecorder is recognised by its days key, but an object that also has the
			// biofeedbackType or questionnaires key is taken by an earlier branch.
			jsonObject.has(TaskDetailsDTO.Res.FoodRecorder::class.java.getDeclaredField("days").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Res.FoodRecorder::class.java)
			}
			else -> throw BTPException("Cannot parse $json as ${TaskDetailsDTO.Res::class.java.simpleName}")
		}
	}
}
