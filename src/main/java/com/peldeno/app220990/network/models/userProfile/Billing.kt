/*
 * A billing address that can be looked up by field name and passed through a Parcel. The Parcel
 * carries eleven unnamed strings, so writeToParcel and createFromParcel must use the same field
 * order, or values land in the wrong fields.
 */
package com.peldeno.app220990.network.models.userProfile

import android.os.Parcel
import android.os.Parcelable

/**
 * A billing address; Parcelable because the cart hands it back in a fragment result.
 */
data class Billing(
    val first_name: String? = "",
    val last_name: String? = "",
    val company: String? = "",
    val email: String? = "",
    val phone: String? = "",
    val address_1: String? = "",
    val address_2: String? = "",
    val city: String? = "",
    val postcode: String? = "",
    val country: String? = "",
    val state: String? = ""
) : Parcelable {

    /** The value under its JSON name, for the checkout fields' prefill. */
    fun valueOf(key: String): String? = when (key) {
        "first_name" -> first_name
        "last_name" -> last_name
        "company" -> company
        "email" -> email
        "phone" -> phone
        "address_1" -> address_1
        "address_2" -> address_2
        "city" -> city
        "postcode" -> postcode
        "country" -> country
        "state" -> state
        else -> null
    }

    /**
     * Writes the eleven fields in constructor order and ignores flags; a null field is written as
     * null and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(first_name, last_name, company, email, phone, address_1, address_2, city, postcode, country, state)
            .forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Billing> {
        /**
         * Reads the strings back by position into the constructor, so adding or moving a field
         * means changing this and writeToParcel together.
         */
        override fun createFromParcel(parcel: Parcel): Billing = Billing(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        /**
         * Arrays for the platform's Parcelable handling start filled with nulls.
         */
        override fun newArray(size: Int): Array<Billing?> = arrayOfNulls(size)
    }
}
