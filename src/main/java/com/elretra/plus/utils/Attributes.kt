/*
 * Holds one shared formatter for BTP_DATE_TIME_PATTERN; java.time needs API 26 (O).
 */
package com.elretra.plus.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.format.DateTimeFormatter

@RequiresApi(Build.VERSION_CODES.O)
val btpDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(BTP_DATE_TIME_PATTERN)
