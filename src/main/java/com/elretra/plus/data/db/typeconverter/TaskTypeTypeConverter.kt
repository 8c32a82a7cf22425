package com.elretra.plus.data.db.typeconverter

import androidx.room.TypeConverter
import com.elretra.plus.data.db.entity.Task

/**
 * Stores Task.Type as its remoteDbValue, so the column holds the same numbers the server uses.
 */
object TaskTypeTypeConverter {
	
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
