/*
 * Product is a movie catalogue entry that Jackson fills from JSON and that Android can pass
 * between components as a Parcelable. The JSON path maps each annotated field to its key. The
 * Parcel path runs writeToParcel on one side and the Parcel constructor on the other. Both walk
 * the fields in the same fixed order, so the byte stream has no field names and relies entirely on
 * that order. Nested Cast, Crew, DetailsData and child Product lists are written by their own
 * writeToParcel and rebuilt through their CREATOR. Child products recurse into this same class.
 */
package com.belvilio.data.movies_applaus

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing deserialization, so new server fields do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Product(
    @field:JsonProperty("tags")                    val tags: List<String>? = null,
    @field:JsonProperty("master_id")               val masterId: Int? = null,
    @field:JsonProperty("itemType")                val itemType: Int? = null,
    @field:JsonProperty("hashid")                  val hashid: String? = null,
    @field:JsonProperty("type")                    var type: String? = null,
    @field:JsonProperty("title")                   var title: String? = null,
    @field:JsonProperty("description")             var description: String? = null,
    @field:JsonProperty("price")                   var price: Int? = null,
    @field:JsonProperty("banner")                  var banner: String? = null,
    @field:JsonProperty("poster")                  var poster: String? = null,
    @field:JsonProperty("jumbotron")               var jumbotron: String? = null,
    @field:JsonProperty("index")                   var index: Int? = null,
    @field:JsonProperty("pid")                     var pid: String? = null,
    @field:JsonProperty("vid")                     var vid: Int? = null,
    @field:JsonProperty("videoType")               var videoType: Int? = null,
    @field:JsonProperty("cast")                    var cast: List<Cast>? = null,
    @field:JsonProperty("crew")                    var crew: List<Crew>? = null,
    @field:JsonProperty("locales")                 var locales: String? = null,
    @field:JsonProperty("details")                 var details: List<DetailsData>? = null,
    @field:JsonProperty("country_of_origin")       var countryOfOrigin: String? = null,
    @field:JsonProperty("original_spoken_locale")  var originalSpokenLocale: String? = null,
    @field:JsonProperty("genres")                  var genres: List<String>? = null,
    @field:JsonProperty("voucher_access")          var voucherAccess: Boolean? = null,
    @field:JsonProperty("rental_hours")            var rentalHours: Int? = null,
    @field:JsonProperty("products")                val products: List<Product>? = null,
    @field:JsonProperty("year")                    var year: String? = null,
    @field:JsonProperty("production_company")      var productionCompany: String? = null,
    @field:JsonProperty("universal_rating")        var universalRating: String? = null,
    @field:JsonProperty("section_id")              val sectionId: Int? = null,
    @field:JsonProperty("tableId")                 val tableId: Int? = null,
    @field:JsonProperty("link")                    val link: String? = null,
    var expireat: String? = null,
) : Parcelable {

  // Kotlin evaluates these arguments left to right, so each read consumes the next value written
  // by writeToParcel. Inserting, removing or reordering a field on only one side shifts every
  // later read onto the wrong value.
  constructor(parcel: Parcel) : this(
    parcel.createStringArrayList(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) {
      // The size is read only after a non-zero presence flag. For example, two cast members arrive
      // as 1, 2 followed by two Cast records, while a null list arrives as a single 0 with nothing
      // after it.
      val size = parcel.readInt()
      ArrayList<Cast>(size).apply {
        repeat(size) { add(Cast.CREATOR.createFromParcel(parcel)) }
      }
    } else null,
    if (parcel.readInt() != 0) {
      val size = parcel.readInt()
      ArrayList<Crew>(size).apply {
        repeat(size) { add(Crew.CREATOR.createFromParcel(parcel)) }
      }
    } else null,
    parcel.readString(),
    if (parcel.readInt() != 0) {
      val size = parcel.readInt()
      ArrayList<DetailsData>(size).apply {
        repeat(size) { add(DetailsData.CREATOR.createFromParcel(parcel)) }
      }
    } else null,
    parcel.readString(),
    parcel.readString(),
    parcel.createStringArrayList(),
    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) {
      // Child products are rebuilt by this same constructor through CREATOR, so nesting depth
      // follows whatever depth was written.
      val size = parcel.readInt()
      ArrayList<Product>(size).apply {
        repeat(size) { add(Product.CREATOR.createFromParcel(parcel)) }
      }
    } else null,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    parcel.readString(),
  )

  // Each nullable Int is written as a presence flag followed by the value. A price of 500 becomes
  // 1, 500, and a null price becomes just 0, which the constructor turns back into null.
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeStringList accepts a null list, and createStringArrayList on the reading side returns
    // null for it, so no separate flag is needed here.
    dest.writeStringList(tags)
    // masterId is a val, so Kotlin smart-casts it after the null check. The var fields below need
    // !! because a var property is not smart-cast.
    if (masterId != null) { dest.writeInt(1); dest.writeInt(masterId) } else dest.writeInt(0)
    if (itemType != null) { dest.writeInt(1); dest.writeInt(itemType) } else dest.writeInt(0)
    dest.writeString(hashid)
    dest.writeString(type)
    dest.writeString(title)
    dest.writeString(description)
    if (price != null) { dest.writeInt(1); dest.writeInt(price!!) } else dest.writeInt(0)
    dest.writeString(banner)
    dest.writeString(poster)
    dest.writeString(jumbotron)
    if (index != null) { dest.writeInt(1); dest.writeInt(index!!) } else dest.writeInt(0)
    dest.writeString(pid)
    if (vid != null) { dest.writeInt(1); dest.writeInt(vid!!) } else dest.writeInt(0)
    if (videoType != null) { dest.writeInt(1); dest.writeInt(videoType!!) } else dest.writeInt(0)
    // Lists use a presence flag, then the element count, then each element in list order, matching
    // the three-step read in the constructor.
    if (cast != null) {
      dest.writeInt(1); dest.writeInt(cast!!.size)
      // Elements are written inline with flags 0, so each element type's own field order becomes
      // part of this stream.
      cast!!.forEach { it.writeToParcel(dest, 0) }
    } else dest.writeInt(0)
    if (crew != null) {
      dest.writeInt(1); dest.writeInt(crew!!.size)
      crew!!.forEach { it.writeToParcel(dest, 0) }
    } else dest.writeInt(0)
    dest.writeString(locales)
    if (details != null) {
      dest.writeInt(1); dest.writeInt(details!!.size)
      details!!.forEach { it.writeToParcel(dest, 0) }
    } else dest.writeInt(0)
    dest.writeString(countryOfOrigin)
    dest.writeString(originalSpokenLocale)
    dest.writeStringList(genres)
    // The Boolean takes two ints: a presence flag and then 1 or 0. So false is 1, 0, true is 1, 1,
    // and null is a single 0.
    if (voucherAccess != null) { dest.writeInt(1); dest.writeInt(if (voucherAccess!!) 1 else 0) } else dest.writeInt(0)
    if (rentalHours != null) { dest.writeInt(1); dest.writeInt(rentalHours!!) } else dest.writeInt(0)
    // products is a val, so it is used without !! after the null check.
    if (products != null) {
      dest.writeInt(1); dest.writeInt(products.size)
      products.forEach { it.writeToParcel(dest, 0) }
    } else dest.writeInt(0)
    dest.writeString(year)
    dest.writeString(productionCompany)
    dest.writeString(universalRating)
    if (sectionId != null) { dest.writeInt(1); dest.writeInt(sectionId) } else dest.writeInt(0)
    if (tableId != null) { dest.writeInt(1); dest.writeInt(tableId) } else dest.writeInt(0)
    dest.writeString(link)
    // expireat is written last and read by the final constructor argument. It has no JsonProperty
    // key, unlike the fields above.
    dest.writeString(expireat)
  }

  // Zero declares that the parcel carries no file descriptors.
  override fun describeContents(): Int = 0

  // Android looks up a static field named CREATOR, and a companion object with this name supplies
  // it. The nested list reads above also call it directly.
  companion object CREATOR : Parcelable.Creator<Product> {
    override fun createFromParcel(parcel: Parcel): Product = Product(parcel)
    /**
     * The array starts as nulls and is filled by the caller.
     */
    override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
  }
}
