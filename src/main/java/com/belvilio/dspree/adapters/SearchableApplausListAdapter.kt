/*
 * Shows a searchable list of Product rows in a RecyclerView and turns a tap on a row into either
 * an external link or a MovieModel handed to IProductItemClick. The filter narrows orginalList by
 * title and pushes the result through submitList, so the rows shown are the ones last published by
 * the filter or submitted by the caller. Each ItemViewholder styles its text once when it is
 * created. Its bind then resolves display values from the product's details, falling back to its
 * locales, and attaches a click listener that captures those values. On click, products that are
 * not of type item also save their locales to shared preferences before the callback runs.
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
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvilio.Model.MovieModel
import com.belvilio.data.movies_applaus.Cast
import com.belvilio.data.movies_applaus.Crew
import com.belvilio.data.movies_applaus.DetailsData
import com.belvilio.data.movies_applaus.LocaleData
import com.belvilio.data.movies_applaus.Product
import com.belvilio.dspree.R
import com.belvilio.utils.AppUtils
import com.belvilio.utils.IProductItemClick
import com.belvilio.utils.TextColorUtils
import com.google.gson.Gson

import kotlinx.android.synthetic.main.group_items.view.*

import java.util.Locale

/**
 * orginalList is the unfiltered source for every search. Within this class, submitList is called
 * only from the filter, so rows appear once the caller submits a list or a filter runs.
 */
class SearchableApplausListAdapter(
    var orginalList: ArrayList<Product>,
    var context: Context,
    var callback: IProductItemClick
) :
    ListAdapter<Product, SearchableApplausListAdapter.ItemViewholder>(SearchDiffCallback()), Filterable {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewholder {
        return ItemViewholder(
            LayoutInflater.from(parent.context).inflate(R.layout.group_items, parent, false),
            context,
            callback
        )
    }

    override fun onBindViewHolder(holder: ItemViewholder, position: Int) {
        val movieData: Product = getItem(position)
        holder.bind(movieData)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this off the main thread. Matching is a case-insensitive substring test
             * on the title: for example, the query "Star" becomes "star" and matches the title
             * "Lone Star". A null or empty query returns orginalList itself rather than a copy.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val results = FilterResults()
                var filterList: ArrayList<Product> = ArrayList()
                val charString = charSequence.toString().lowercase(Locale.getDefault())
                if (charSequence == null || charSequence.isEmpty()) {
                    filterList = orginalList
                } else {
                    for (product: Product in orginalList) {
                        // Every product needs a non-null title here, because !! throws otherwise
                        // and the whole filter pass fails.
                        val movie_title = product.title!!.lowercase(Locale.getDefault())
                        if (movie_title.contains(charString)) {
                            filterList.add(product)
                        }
                    }
                }
                results.count = filterList.size
                results.values = filterList
                return results
            }

            /**
             * This runs on the main thread. submitList ignores a list that is the same instance as
             * the current one, as happens when an empty query returns orginalList again.
             * notifyDataSetChanged still forces every row to rebind in that case.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                submitList(filterResults?.values as ArrayList<Product>)
                notifyDataSetChanged()
            }
        }
    }

    class ItemViewholder(itemView: View, context: Context, var callback: IProductItemClick) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Typeface and text colour are applied once per holder rather than on every bind, so
         * recycled rows keep them without the work being repeated.
         */
        init {
            AppUtils.setTypeFace(itemView.movie_title, context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.movie_year_and_rating, context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.description, context, "Lato-Regular")
            itemView.movie_title.setTextColor(
                Color.parseColor(
                    TextColorUtils.getFormattedtextColor()
                )
            )
            itemView.movie_year_and_rating.setTextColor(
                Color.parseColor(
                    TextColorUtils.getFormattedtextColor()
                )
            )
            itemView.description.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        }

        /**
         * Values start as empty strings and zeros, then are filled from details if present,
         * otherwise from locales. When both are null the row shows an empty title and a banner URL
         * with an empty path.
         */
        fun bind(product: Product) {
            var videoId: Int? = 0
            var title: String = ""
            var banner: String = ""
            var poster: String = ""
            var jumbotron: String = ""
            var synopsis: String = ""
            var language: Int? = 0
            var description: String? = null
            var filmLink: String = ""
            if (product.details != null) {
                val defaultDetailsData: DetailsData? =
                    AppUtils.getDefaultApplausDetailsData(product.details!!)
                banner = defaultDetailsData!!.banner ?: ""
                poster = defaultDetailsData.poster ?: ""
                if (defaultDetailsData.jumbotron != null) {
                    jumbotron = defaultDetailsData.jumbotron as String
                }
                videoId = defaultDetailsData.videoId ?: 0
                title = defaultDetailsData.title ?: ""
                synopsis = defaultDetailsData.synopsis ?: ""
                language = defaultDetailsData.language ?: 0
                if (defaultDetailsData.description != null) {
                    description = defaultDetailsData.description
                }
                // Link and description come only from details. A product resolved through locales
                // therefore keeps an empty link, and tapping it does nothing when its type is
                // item.
                filmLink = defaultDetailsData.link ?: ""
            } else if (product.locales != null) {
                val defaultLocaleData: LocaleData? =
                    AppUtils.getDefaultApplausLocaleData(product.locales!!)
                banner = defaultLocaleData!!.banner ?: ""
                poster = defaultLocaleData.poster ?: ""
                if (defaultLocaleData.jumbotron != null) {
                    jumbotron = defaultLocaleData.jumbotron as String
                }
                videoId = defaultLocaleData.videoId ?: 0
                title = defaultLocaleData.title ?: ""
                synopsis = defaultLocaleData.synopsis ?: ""
                language = defaultLocaleData.language ?: 0
            }
            // For videos the description always comes from the product itself, replacing any
            // description taken from details.
            if (product.type.equals("video")) {
                itemView.movie_year_and_rating.visibility = View.VISIBLE
                itemView.play_icon.visibility = View.VISIBLE
                itemView.movie_year_and_rating.text =
                    "| ${product.year} | ${product.universalRating}"
                description = product.description
            } else {
                itemView.movie_year_and_rating.visibility = View.GONE
                itemView.play_icon.visibility = View.GONE
            }

            itemView.movie_title.text = title
            itemView.description.text = description
            // The banner value becomes the path of the image URL, which requests a 420 by 300
            // crop. Glide shows the landscape placeholder until the image loads.
            val url = "https://media.example/${banner}?w=420&h=300&fit=crop&auto=format&q=60"
            Glide.with(itemView.context).load(url)
                .placeholder(R.drawable.defaulticon_landscape)
                .crossFade()
                .into(itemView.image_name)
            // videoId and language start at 0, and every branch assigns them with an elvis
            // default, so these !! conversions never throw. Capturing them as vals fixes the
            // values the click listener uses.
            val finalVideoId: Int = videoId!!
            val finalTitle: String = title
            val finalBanner: String = banner
            val finalPoster: String = poster
            val finalSynopsis: String = synopsis
            val finalLanguage: Int = language!!
            val finalLink = filmLink
            itemView.setOnClickListener {
                // Only type item opens a link. Every other type, video included, builds a
                // MovieModel instead.
                if (product.type.equals("item")) {
                    if (finalLink != "") {
                        var i = Intent(Intent.ACTION_VIEW, Uri.parse(finalLink))
                        itemView.context.startActivity(i)
                    }
                } else {
                    val videoType = product.videoType
                    val castList: ArrayList<String> = ArrayList()
                    // Each cast entry must have a display name, because !! throws on null.
                    product.cast?.forEach { cast: Cast ->
                        castList.add(cast.displayName!!)
                    }
                    val crewList: ArrayList<String> = ArrayList()
                    product.crew?.forEach { crew: Crew ->
                        var roles = ""
                        // For roles Director and Writer this builds "Director,Writer,". After the
                        // trim below, it adds "Name (Director,Writer)", while a crew member with
                        // no roles gets "Name ()". The roles list must be non-null.
                        crew.roles!!.forEach { role ->
                            roles += role + ","
                        }
                        // Drop the trailing comma
                        if (roles.isNotEmpty()) {
                            roles = roles.substring(0, roles.length - 1)
                        }
                        crewList.add("${crew.displayName}" + " ($roles)")
                    }
                    var genre: String = ""
                    product.genres?.forEach { genres ->
                        genre += genres + " / "
                    }
                    if (genre != "") {
                        // Dropping three characters turns "Drama / Comedy / " into "Drama / Comedy".
                        genre = genre.substring(0, genre.length - 3)
                    }
                    // commit writes synchronously, so the locales JSON is already stored under the
                    // key locales when the callback below runs.
                    if (product.locales != null) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(itemView.context)
                        val editor = prefs.edit()
                        editor.putString("locales", Gson().toJson(product.locales))
                        editor.commit()
                    }
                    var movie = MovieModel(
                        videoType,
                        finalVideoId,
                        finalTitle,
                        finalBanner,
                        finalPoster,
                        finalSynopsis,
                        product.year,
                        genre,
                        product.countryOfOrigin,
                        product.universalRating,
                        product.originalSpokenLocale,
                        finalLanguage,
                        TextColorUtils.getFormattedtextColor(),
                        castList,
                        crewList
                    )
                    if (callback != null)
                        callback.onProductItemClick(movie, false)
                }

            }
        }

    }

}
