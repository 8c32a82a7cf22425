/*
 * Selects which of the two legal documents the menu opens.
 */
package com.elretra.plus.ui.main.menu

enum class Document {
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS
}
