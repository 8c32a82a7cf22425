package com.elretra.plus.data.db

import androidx.room.TypeConverter
import com.elretra.plus.data.db.entity.Task
import java.time.LocalDateTime

/**
 * Room's converters for PlusDatabase.
 */
object Converters {

	/**
	 * Stores LocalDateTime as its ISO-8601 text. toString() drops zero seconds and nanoseconds, and
	 * parse() accepts both the short and long forms, so values read back unchanged.
	 * Throws DateTimeParseException if the stored text is not ISO-8601.
	 */
	@TypeConverter
	@JvmStatic
	fun stringToLocalDateTime(string: String): LocalDateTime = LocalDateTime.parse(string)
	
	@TypeConverter
	@JvmStatic
	fun localDateTimeToString(date: LocalDateTime): String = date.toString()

	/**
	 * Stores Task.Type as its remoteDbValue, so the column holds the same numbers the server uses.
	 */
	@TypeConverter
	@JvmStatic
	fun fromTaskType(value: Task.Type): Int = value.remoteDbValue
	
	/**
	 * An unrecognised number maps to UNKNOWN instead of throwing. Saving that row again writes
	 * UNKNOWN's own value, so the unrecognised number is lost.
	 */
	@TypeConverter
	@JvmStatic
	fun toTaskType(value: Int): Task.Type = Task.Type.values().find { it.remoteDbValue == value } ?: Task.Type.UNKNOWN
}
