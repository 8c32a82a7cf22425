package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.CircadianStatusDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Reads the numeric status through CircadianStatusDTO.get, which has no fallback: an id outside -1..2 throws.
 */
class CircadianStatusDTODeserializer @Inject constructor() : JsonDeserializer<CircadianStatusDTO> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): CircadianStatusDTO = CircadianStatusDTO.get(json.asInt)
}
