/*
 * Holds one details record that Jackson reads from JSON and that can also be passed between
 * Android components as a Parcelable. Jackson matches each field to its snake_case key, skips
 * unknown keys and leaves missing ones null. The Parcel constructor must read values in exactly
 * the order and layout that writeToParcel writes them, so adding, removing or reordering a field
 * means changing both.
 */
package com.belvilio.data.movies_applaus

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DetailsData(

    @JsonProperty("id")
    var id: Int? = null,
    @JsonProperty("video_id")
    var videoId: Int? = null,
    @JsonProperty("item_id")
    var itemid: Int? = null,
    @JsonProperty("language")
    var language: Int? = null,
    @JsonProperty("title")
    var title: String? = null,
    @JsonProperty("banner")
    var banner: String? = null,
    @JsonProperty("poster")
    var poster: String? = null,
    @JsonProperty("jumbotron")
    var jumbotron: String? = null,
    @JsonProperty("description")
    var description: String? = null,
    @JsonProperty("link")
    var link: String? = null,
    @JsonProperty("created_at")
    var createdAt: String? = null,
    @JsonProperty("updated_at")
    var updatedAt: String? = null,
    @JsonProperty("synopsis")
    var synopsis: String? = null,
    @JsonProperty("ext_info_link")
    var extInfoLink: String? = null,
):Parcelable {
    /**
     * Each nullable Int is read as a presence flag, followed by its value only when the flag is
     * non-zero. The condition runs before the branch, so the flag is consumed first. Example: the
     * stream 0, 1, 7 gives id = null and videoId = 7.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0)  parcel.readInt() else null,
        if (parcel.readInt() != 0)  parcel.readInt() else null,
        if (parcel.readInt() != 0)  parcel.readInt() else null,
        if (parcel.readInt() != 0)  parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present Int is written as 1 and then its value, so id = 7 writes 1, 7. A null Int
        // writes a single 0 and no value, which matches what the constructor expects.
        if (id !== null) {  parcel.writeInt(1); parcel.writeInt(id!!) } else parcel.writeInt(0);
        if (videoId !== null) {  parcel.writeInt(1); parcel.writeInt(videoId!!) } else parcel.writeInt(0);
        if (itemid !== null) {  parcel.writeInt(1); parcel.writeInt(itemid!!) } else parcel.writeInt(0);
        if (language !== null) {  parcel.writeInt(1); parcel.writeInt(language!!) } else parcel.writeInt(0);
        parcel.writeString(title)
        parcel.writeString(banner)
        parcel.writeString(poster)
        parcel.writeString(jumbotron)
        parcel.writeString(description)
        parcel.writeString(link)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(synopsis)
        parcel.writeString(extInfoLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android builds instances from a parcel through this static CREATOR, which hands the parcel
     * to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DetailsData> {
        override fun createFromParcel(parcel: Parcel): DetailsData {
            return DetailsData(parcel)
        }

        override fun newArray(size: Int): Array<DetailsData?> {
            return arrayOfNulls(size)
        }
    }
}
