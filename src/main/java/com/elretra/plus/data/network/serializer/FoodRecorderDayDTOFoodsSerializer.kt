/*
 * Serializes the food-entry request as a JSON object with a single foods key holding the entry
 * list.
 */
package com.elretra.plus.data.network.serializer

import com.elretra.plus.data.network.dto.FoodRecorderDayDTO
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import javax.inject.Inject

/**
 * Writes the body of POST food-entries: {"foods":[{"id":1,"date":"…","food_portion":{"id":"1-m"}}]}.
 */
class FoodRecorderDayDTOFoodsSerializer @Inject constructor() : JsonSerializer<FoodRecorderDayDTO.Req.Foods> {
	
	override fun serialize(
		src: FoodRecorderDayDTO.Req.Foods,
		typeOfSrc: Type,
		context: JsonSerializationContext,
	): JsonElement = JsonObject().apply {
		// context.serialize applies the calling Gson's adapters to each entry and its nested
		// portion.
		add("foods", context.serialize(src.foods))
	}
}
