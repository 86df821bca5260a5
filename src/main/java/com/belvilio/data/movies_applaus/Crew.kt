/*
 * Pairs a crew member's display name with their list of roles; it is parsed from JSON and sent
 * through Android Parcels.
 */
package com.belvilio.data.movies_applaus

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Crew (
    @JsonProperty("roles") val roles : List<String>? =null,
    @JsonProperty("display_name") val displayName : String? =null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a marker that createStringArrayList turns back into null
        // rather than an empty list.
        parcel.writeStringList(roles)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Crew> {
        override fun createFromParcel(parcel: Parcel): Crew {
            // Reads the roles before the name, in the same order that writeToParcel writes them.
            return Crew(parcel.createStringArrayList(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Crew?> {
            return arrayOfNulls(size)
        }
    }
}
