/*
 * Holds an optional start and end time; either may be null.
 */
package com.elretra.plus.data.view

import java.time.LocalDateTime

data class ANSControlSubscriptionView(
    val start : LocalDateTime?,
    val end : LocalDateTime?
);
