/*
 * Feedback categories; each selects its own email subject in FeedbackOptionsFragment.
 */
package com.elretra.plus.ui.feedback

enum class FeedbackOption {
    APP, ANS_CONTROL
}
