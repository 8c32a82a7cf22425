/*
 * Turns a TaskDetailsDTO.Req JSON object into its concrete subtype. It checks whether the object
 * has a key that it reads, through reflection, from one field's @SerializedName in each subtype.
 * It then hands the object back to Gson to decode as that class. The branches are tried in order,
 * so the first subtype whose key is present wins.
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

class TaskDetailsDTOReqDeserializer @Inject constructor() : JsonDeserializer<TaskDetailsDTO.Req> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): TaskDetailsDTO.Req {
		val jsonObject = json.asJsonObject
		
		// Picks the subtype whose distinguishing field's serialized name is present in the JSON
		return when {
			// ANSMonitor and Biofeedback both probe their bpm field, and ANSMonitor is checked
			// first. Renaming bpm in either class makes getDeclaredField throw
			// NoSuchFieldException at parse time.
			jsonObject.has(TaskDetailsDTO.Req.ANSMonitor::class.java.getDeclaredField("bpm").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Req.ANSMonitor::class.java)
			}
			jsonObject.has(TaskDetailsDTO.Req.Biofeedback::class.java.getDeclaredField("bpm").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Req.Biofeedback::class.java)
			}
			jsonObject.has(TaskDetailsDTO.Req.Interview::class.java.getDeclaredField("questionnaires").getAnnotation(SerializedName::class.java)?.value) -> {
				context.deserialize(jsonObject, TaskDetailsDTO.Req.Interview::class.java)
			}
			else -> throw BTPException("Cannot parse $json as ${TaskDetailsDTO.Req::class.java.simpleName}")
		}
	}
}
