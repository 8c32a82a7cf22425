/*
 * Height and weight validation failures that PatientInfoActivity shows as field errors.
 */
package com.elretra.plus.ui.task.foodrecorder.patient

enum class PatientInfoEvent {
    ERROR_NULL_HEIGHT,
    ERROR_INVALID_HEIGHT,
    ERROR_NULL_WEIGHT,
    ERROR_INVALID_WEIGHT
}
