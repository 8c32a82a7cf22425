package com.elretra.plus.data.db.typeconverter

import androidx.room.TypeConverter
import java.time.LocalDateTime

/**
 * Stores LocalDateTime as its ISO-8601 text. toString() drops zero seconds and nanoseconds, and
 * parse() accepts both the short and long forms, so values read back unchanged.
 */
object LocalDateTimeTypeConverter {
	
	/**
	 * Throws DateTimeParseException if the stored text is not ISO-8601.
	 */
	@TypeConverter
	@JvmStatic
	fun stringToLocalDateTime(string: String): LocalDateTime = LocalDateTime.parse(string)
	
	@TypeConverter
	@JvmStatic
	fun localDateTimeToString(date: LocalDateTime): String = date.toString()
}
