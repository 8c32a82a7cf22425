/*
 * Groups four non-null text fields: name, holder, phone and email.
 */
package com.elretra.plus.data.view

data class BusinessCardView(
    val name : String,
    val holder : String,
    val phone : String,
    val email : String
);
