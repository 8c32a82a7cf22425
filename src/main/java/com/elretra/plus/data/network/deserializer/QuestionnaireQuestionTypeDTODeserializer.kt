package com.elretra.plus.data.network.deserializer

import com.elretra.plus.data.network.dto.QuestionnaireQuestionTypeDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Reads the numeric question type through QuestionnaireQuestionTypeDTO.get, which has no fallback: an unknown id throws.
 */
class QuestionnaireQuestionTypeDTODeserializer @Inject constructor() : JsonDeserializer<QuestionnaireQuestionTypeDTO> {
	
	override fun deserialize(
		json: JsonElement,
		typeOfT: Type,
		context: JsonDeserializationContext,
	): QuestionnaireQuestionTypeDTO = QuestionnaireQuestionTypeDTO[json.asInt]
}
