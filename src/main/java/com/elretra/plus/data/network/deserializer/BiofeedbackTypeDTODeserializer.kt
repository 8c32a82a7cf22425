package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.BiofeedbackTypeDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Reads the numeric biofeedback type through BiofeedbackTypeDTO.get, so an unknown id gives UNKNOWN.
 */
class BiofeedbackTypeDTODeserializer @Inject constructor() : JsonDeserializer<BiofeedbackTypeDTO> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): BiofeedbackTypeDTO = BiofeedbackTypeDTO.get(json.asInt)
}
