/*
 * App-wide constants: preference file and key names, task timings, Bluetooth UUIDs, network
 * timeouts, URLs, thresholds and request codes.
 */
package com.elretra.plus.utils

/**
 * All BTP_PREF_KEY_* keys below begin with this file name, which keeps them from clashing with
 * keys from other sources.
 */
const val BTP_PREF_NAME = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES"

const val BTP_PREF_KEY_DID_SEE_INTRO : String = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES.DID_SEE_INTRO"
const val BTP_PREF_KEY_ACCESS_CODE : String = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES.BTP_PREF_KEY_ACCESS_CODE"
const val BTP_PREF_KEY_IS_LOGGED_IN : String = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES.IS_LOGGED_IN"
const val BTP_PREF_KEY_AUTH_TOKEN : String = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES.AUTH_TOKEN"

const val BTP_PREF_KEY_TESTS_CACHE : String = "com.elretra.plus.ELRETRA_PLUS_PREFERENCES.TESTS_CACHE"

/**
 * 5000 ms is a 5-second calibration, and 300000 ms is a 5-minute task. The ANS monitor uses the
 * same two values.
 */
const val TASK_BIOFEEDBACK_CALIBRATION_DURATION: Long = 5000 // millis
const val TASK_BIOFEEDBACK_DURATION: Long = 300000 // millis

const val TASK_ANS_MONITOR_CALIBRATION_DURATION: Long = 5000 // millis
const val TASK_ANS_MONITOR_DURATION: Long = 300000 // millis

/**
 * 30000 ms means the breath rate is refreshed every 30 seconds during a 5-minute biofeedback task,
 * which gives 10 refreshes.
 */
const val TASK_BIOFEEDBACK_BREATH_RATE_REFRESH_INTERVAL: Long = 30000 // millis

/**
 * These are the standard Bluetooth GATT Heart Rate service (0x180D) and Heart Rate Measurement
 * characteristic (0x2A37), written in full 128-bit base-UUID form.
 */
const val UUID_SERVICE_HEART_RATE = "0000180D-0000-1000-8000-00805F9B34FB"
const val UUID_CHARACTERISTIC_HEART_RATE_MEASUREMENT = "00002A37-0000-1000-8000-00805F9B34FB"

const val NUMBER_OF_DAYS_IN_A_WEEK: Int = 7

const val NOTIFICATIONS_CHANNEL_ID_TASKS : String = "com.elretra.plus.NOTIFICATIONS_TASKS"

const val OK_HTTP_CLIENT_CONNECT_TIMEOUT = 15L
const val OK_HTTP_CLIENT_READ_TIMEOUT = 15L
const val OK_HTTP_CLIENT_WRITE_TIMEOUT = 15L

/**
 * Uses a 24-hour clock (HH) with zero-padded fields, so the text sorts in time order.
 */
const val BTP_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

const val ONE_SECOND_MILLIS = 1000L
const val ONE_MINUTE_MILLIS: Long = 60000

const val BTP_URL_PRIVACY_POLICY = "https://www.vendor-it.example/mobile/app/?p=privacy"
const val BTP_URL_TERMS_AND_CONDITIONS = "https://www.vendor-it.example/mobile/app/?p=terms"
const val BTP_URL_HELP_ANS_CONTROL_IT = "https://www.vendor.example/share/Help_ANS.pdf"
const val BTP_URL_HELP_ANS_CONTROL_EN = "https://www.vendor.example/share/Help_ANS_EN.pdf"
const val ELRETRA_WEBSITE_URL = "https://www.vendor.example"

const val BIOFEEDBACK_THRESHOLD_BREATH_RATE_GREAT = 0.2
const val BIOFEEDBACK_THRESHOLD_BREATH_RATE_AVERAGE = 0.4

/**
 * These three request codes have distinct values, so their results can be told apart in
 * onActivityResult and onRequestPermissionsResult.
 */
const val REQUEST_CODE_APP_UPDATE = 777;
const val REQUEST_CODE_BLE_BLUETOOTH_SCAN_PERMISSIONS = 1001;
const val REQUEST_CODE_BLE_ALLOW_LOCATION_PERMISSIONS = 1000;

const val BTP_EMAIL_SUPPORT = "support@vendor.example"
