/*
 * Shows a list of Product entries as rows in a RecyclerView, each with a title, description,
 * banner image and, for videos, a year and rating line and a play icon. ListAdapter compares items
 * with GooupApplausDiffCallback, onCreateViewHolder makes one ItemViewholder per row, and
 * onBindViewHolder hands each row's Product to ItemViewholder.bind. bind takes the display fields
 * from the product's details data, or from its locale data when there are no details, and fills
 * the views. Clicking a row either opens the product's link or builds a MovieModel and passes it
 * to the shared IProductItemClick callback, after saving the product's locales as JSON in the
 * default shared preferences.
 */
package com.belvilio.dspree.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvilio.Model.MovieModel
import com.belvilio.data.movies_applaus.DetailsData
import com.belvilio.data.movies_applaus.LocaleData
import com.belvilio.data.movies_applaus.Product
import com.belvilio.dspree.R
import com.belvilio.utils.AppUtils
import com.belvilio.utils.IProductItemClick
import com.belvilio.utils.TextColorUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.group_items.view.*

class MovieGroupListApplausAdapter(
    var context : Context,
    var callback: IProductItemClick
) : ListAdapter<Product, MovieGroupListApplausAdapter.ItemViewholder>(GooupApplausDiffCallback()) {
    // Each holder gets the adapter's own context and callback, not the parent's context, so every
    // row reports clicks to the same callback.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewholder {
        return ItemViewholder(
            LayoutInflater.from(parent.context).inflate(R.layout.group_items, parent, false),
            context,
            callback
        )
    }

    override fun onBindViewHolder(holder: ItemViewholder, position: Int) {
        holder.bind(getItem(position))
    }

    // Holds one inflated group_items row and is rebound with a different Product each time
    // RecyclerView recycles it.
    class ItemViewholder(itemView: View, context: Context, callback: IProductItemClick) :
        RecyclerView.ViewHolder(itemView) {

        var callback: IProductItemClick = callback

        /**
         * Sets fonts and text colours once, when the holder is created; they stay in place across
         * rebinds, so bind does not set them again.
         */
        init {
            AppUtils.setTypeFace(itemView.movie_title,context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.movie_year_and_rating,context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.description,context, "Lato-Regular")
            itemView.movie_title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
            itemView.movie_year_and_rating.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
            itemView.description.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
        }

        /**
         * Starts every field at a default ("", 0 or null) and then overwrites it from one data
         * source. Values from the previous rebind therefore never carry over.
         */
        fun bind(product: Product) {
            var banner = ""
            var poster = ""
            var videoId = 0
            var jumbotron = ""
            var title: String? = ""
            var synopsis = ""
            var description : String? = null
            var language = 0
            var link = ""

            // Details take precedence, and locales are read only when details is null. If both are
            // null, every field keeps its default: the title is empty and the image URL is built
            // with an empty banner path.
            if (product.details != null) {
                // AppUtils chooses the entry to use. The !! means it must return non-null here, or
                // bind throws NullPointerException.
                val data: DetailsData = AppUtils.getDefaultApplausDetailsData(product.details!!)!!
                banner = if (data.banner != null)
                    data.banner!!
                else
                    ""
                poster = if (data.poster != null)
                    data.poster!!
                else
                    ""
                jumbotron = if (data.jumbotron != null)
                    data.jumbotron as String
                else
                    ""
                videoId = if (data.videoId != null)
                    data.videoId!!
                else
                    0
                title = if (data.title != null)
                    data.title
                else
                    ""
                synopsis = if (data.synopsis != null)
                    data.synopsis!!
                else
                    ""
                language = if (data.language != null)
                    data.language!!
                else
                    0
                description = if (data.description != null)
                    data.description
                else
                    null
                link = if (data.link != null)
                    data.link!!
                else
                    ""
            } else if (product.locales != null) {
                // This branch sets neither description nor link, so they stay null and "". A
                // non-video row built from locales shows no description, and clicking an "item"
                // row opens nothing.
                val data: LocaleData = AppUtils.getDefaultApplausLocaleData(product.locales)!!
                banner = if (data.banner != null)
                    data.banner
                else
                    ""
                poster = if (data.poster != null)
                    data.poster
                else
                    ""
                jumbotron = if (data.jumbotron != null)
                    data.jumbotron as String
                else
                    ""
                videoId = if (data.videoId != null)
                    data.videoId
                else
                    0
                title = if (data.title != null)
                    data.title
                else
                    ""
                synopsis = if (data.synopsis != null)
                    data.synopsis
                else
                    ""
                language = if (data.language != null)
                    data.language
                else
                    0
            }

            // Only "video" rows show the year and rating line and the play icon. For these rows
            // the description comes from the product itself and replaces any value from details.
            // For example, year 2019 and rating U give "| 2019 | U".
            if (product.type == "video") {
                itemView.movie_year_and_rating.setVisibility(View.VISIBLE)
                itemView.play_icon.setVisibility(View.VISIBLE)
                itemView.movie_year_and_rating.text =
                    "| " + product.year + " | " + product.universalRating
                description = product.description
            } else {
                itemView.play_icon.setVisibility(View.GONE)
                itemView.movie_year_and_rating.setVisibility(View.GONE)
            }

            itemView.movie_title.setText(title)
            itemView.description.text = description

            // Appends the banner path to a fixed base address and adds query parameters for a 420
            // by 300 cropped image. Glide shows the landscape placeholder until the image loads.
            val imageUrl = "https://media-cdn.example/" + banner + "?w=420&h=300&fit=crop&auto=format&q=60"
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.defaulticon_landscape)
                .crossFade()
                .into(itemView.image_name)

            // Copies the bound values into vals that the click lambda captures. The !! on title
            // cannot fail here, because each branch replaces a null title with "".
            val id: Int = videoId
            val finalTitle: String = title!!
            val finalSynopsis: String = synopsis
            val finalLanguage: Int = language
            val bannerUrl: String = banner
            val posterUrl: String = poster
            val finalLink: String = link

            // A row of type "item" opens its link with ACTION_VIEW, but only when the link is
            // non-empty. Any other type, not only "video", builds a MovieModel for the callback.
            itemView.setOnClickListener {
                if (product.type == "item") {
                    if (finalLink != "") {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalLink))
                        itemView.context.startActivity(intent)
                    }
                } else {
                    val videoType = product.videoType
                    val castNames = ArrayList<String>()
                    if (product.cast != null) {
                        for (cast in product.cast!!) {
                            // Each cast entry must have a display name, because !! throws on a
                            // null one.
                            val castName: String = cast.displayName!!
                            castNames.add(castName)
                        }
                    }
                    val crewNames = ArrayList<String>()
                    if (product.crew != null) {
                        for (crew in product.crew!!) {
                            val roleBuilder = StringBuilder()
                            // Each crew entry must have a non-null roles list, because !! throws
                            // otherwise.
                            for (role in crew.roles!!) {
                                roleBuilder.append(role)
                                roleBuilder.append(",")
                            }
                            val roles = roleBuilder.toString()
                            // Roles are comma-joined and the trailing comma cut, so roles Director
                            // and Writer give "Name (Director,Writer)", and no roles "Name ()".
                            val name = crew.displayName + " (" + roles.removeSuffix(",") + ")"

                            crewNames.add(name)
                        }
                    }
                    var genres = ""
                    if (product.genres != null) {
                        for (genre in product.genres!!) {
                            genres += "$genre / "
                        }
                    }
                    if (!genres.equals("")) {
                        // Drops the last " / " of the joined list, so "Drama / Comedy / " becomes
                        // "Drama / Comedy".
                        genres = genres.substring(0, genres.length - 3)
                    }
                    // Saves the locale list as JSON under "locales" before the callback runs.
                    // commit writes synchronously, so the value is already stored when
                    // onProductItemClick is called. When locales is null, any earlier saved value
                    // is left in place.
                    if (product.locales != null) {
                        val preferences = PreferenceManager.getDefaultSharedPreferences(
                            itemView.context
                        )
                        val editor = preferences.edit()
                        editor.putString("locales", Gson().toJson(product.locales))
                        editor.commit()
                    }

                    // The arguments are positional, so their order must match MovieModel's
                    // constructor. The text colour is read again at click time rather than taken
                    // from the values used in init.
                    val data: MovieModel = MovieModel(
                        videoType,
                        id,
                        finalTitle,
                        bannerUrl,
                        posterUrl,
                        finalSynopsis,
                        product.year,
                        genres,
                        product.countryOfOrigin,
                        product.universalRating,
                        product.originalSpokenLocale,
                        finalLanguage,
                        TextColorUtils.getFormattedtextColor(),
                        castNames,
                        crewNames
                    )
                    if (callback != null) {
                        callback.onProductItemClick(data, false)
                    }
                }
            }
        }
    }
}
