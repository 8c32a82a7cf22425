package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.TaskTypeDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Reads the numeric application id through TaskTypeDTO.get, so an unknown id gives UNKNOWN.
 */
class TaskTypeDTODeserializer @Inject constructor() : JsonDeserializer<TaskTypeDTO> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): TaskTypeDTO = TaskTypeDTO.get(json.asInt)
}
