package com.elretra.plus.data.network.serializer

import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Writes the request with the plain Gson, e.g. {"data":[72,75]}. The network Gson is built from this serializer, so it must not be the one given here.
 */
class ANSMonitorSerializer @Inject constructor(
	private val gson: Gson,
) : JsonSerializer<TaskDetailsDTO.Req.ANSMonitor> {
	
	override fun serialize(
		src: TaskDetailsDTO.Req.ANSMonitor,
		typeOfSrc: Type,
		context: JsonSerializationContext,
	): JsonElement = gson.toJsonTree(src)
}
