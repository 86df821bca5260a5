/*
 * Pairs a cast member's display name with the character they play; it is parsed from JSON and
 * passed between Android components as a Parcel.
 */
package com.belvilio.data.movies_applaus

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Cast (

    @JsonProperty("character_name")
    val characterName : String? =null,
    @JsonProperty("display_name")
    val displayName : String? =null
): Parcelable {

    /**
     * The write order must match the reads in createFromParcel: character name first, then display
     * name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(characterName)
        parcel.writeString(displayName)
    }


    override fun describeContents(): Int {
        return 0
    }


    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild these objects
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Cast> {
        override fun createFromParcel(parcel: Parcel): Cast {
            return Cast(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Cast?> {
            return arrayOfNulls(size)
        }
    }


}
