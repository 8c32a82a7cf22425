package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.ReportTypeDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Reads the numeric report type through ReportTypeDTO.get, so an unknown value gives UNKNOWN.
 */
class ReportTypeDTODeserializer @Inject constructor() : JsonDeserializer<ReportTypeDTO> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): ReportTypeDTO = ReportTypeDTO[json.asInt]
}
