package com.elretra.plus.data.network.serializer

import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Writes the runtime subtype's own fields ({"data":[…]} or {"questionnaires":[…]}), the keys
 * TaskDetailsDTOReqDeserializer picks the subtype by. Registered for the declared type only, so
 * serializing the subtype class does not come back here.
 */
class TaskDetailsDTOReqSerializer @Inject constructor() : JsonSerializer<TaskDetailsDTO.Req> {
	
	override fun serialize(
		src: TaskDetailsDTO.Req,
		typeOfSrc: Type,
		context: JsonSerializationContext,
	): JsonElement = context.serialize(src, src.javaClass)
}
