/*
 * Room row for a contact card keyed by a given id; name, phone and email are required, while the
 * postal fields may be null.
 */
package com.elretra.plus.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "business_cards")
data class BusinessCard(

    @PrimaryKey val id: Int,

    val title: String,

    val firstName: String,

    val lastName: String,

    val phone: String,

    val email: String,

    val address: String?,

    val zip: String?,

    val town: String?,

    val province: String?
)
