/*
 * Shows a searchable list of products in a RecyclerView and passes a tapped product to a click
 * callback. Each holder styles its text once when it is created. On every bind it then fills the
 * title, details and poster from the product's locale data, or from its details data when locales
 * is null. Tapping a row of type "item" opens its link. Tapping any other row stores the locale
 * parameters in default shared preferences, builds a MovieModel and calls the callback. The filter
 * narrows orginalList by a case-insensitive title match and hands the result to submitList.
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
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvilio.Model.MovieModel
import com.belvilio.data.movies.Product
import com.belvilio.dspree.R
import com.belvilio.utils.AppUtils
import com.belvilio.utils.IProductItemClick
import com.belvilio.utils.TextColorUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.search_list_item_new.view.*

class SearchableListAdapter(
    var orginalList: ArrayList<Product>, var context: Context,
    var callback: IProductItemClick,
    var isMovie: Boolean
) : ListAdapter<Product, SearchableListAdapter.ItemViewholder>(
    SearchListDiffCallback()
), Filterable {


    // Keeps callback and isMovie so that the click listener set in bind can reach them without
    // going back to the adapter.
    class ItemViewholder(
        itemView: View, context: Context, var callback: IProductItemClick,
        var isMovie: Boolean
    ) : RecyclerView.ViewHolder(itemView) {


        /**
         * Fonts and colours do not depend on the product, so they are applied once per holder
         * instead of on every bind; the colour strings from TextColorUtils are parsed by
         * Color.parseColor.
         */
        init {
            AppUtils.setTypeFace(itemView.title_name, context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.tvAlbumDetails, context, "Lato-Regular")
            AppUtils.setTypeFace(itemView.countryyear, context, "Rajdhani-Medium")
            itemView.title_name.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            itemView.tvAlbumDetails.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()));
            itemView.countryyear.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()));
        }

        fun bind(product: Product) {
            var banner = ""
            var poster = ""
            var heading = ""
            var synopsis = ""
            var jumbotron = ""
            var link = ""
            var videoId = 0
            var language = 0

            // Locales takes priority when both sources are present. Synopsis is filled only from
            // locales and link only from details, so a row built from locales always keeps link
            // empty.
            if (product.locales != null) {
                var defaultdata = AppUtils.getDefaultLocaleData(product.locales!!.parameters)
                banner = defaultdata!!.banner ?: ""
                poster = defaultdata.poster ?: ""
                jumbotron = (defaultdata.jumbotron ?: "") as String
                videoId = defaultdata.videoId ?: 0
                heading = defaultdata.title ?: ""
                synopsis = defaultdata.synopsis ?: ""
                language = defaultdata.language ?: 0

            } else if (product.details != null) {
                var defaultdata = AppUtils.getDefaultDetailsData(product.details!!.parameters)
                banner = defaultdata!!.banner ?: ""
                poster = defaultdata.poster ?: ""
                jumbotron = defaultdata.jumbotron ?: ""
                videoId = defaultdata.videoId ?: 0
                heading = defaultdata.title ?: ""
                language = defaultdata.language ?: 0
                link = defaultdata.link ?: ""
            }

            // Movie rows show country and year, put the expiry text in the details line and show a
            // white arrow; other rows hide both views and show the description instead.
            if (isMovie) {
                itemView.countryyear.visibility = View.VISIBLE
                itemView.countryyear.text = product.countryOfOrigin + " / " + product.year
                AppUtils.setTypeFace(itemView.countryyear, itemView.context, "Rajdhani-Medium")
                itemView.tvAlbumDetails.text = product.expireat
                itemView.title_name.text = heading
                itemView.arrowlayout.visibility = View.VISIBLE
                itemView.arrow.setColorFilter(Color.parseColor("#FFFFFF"))
            } else {
                itemView.arrowlayout.visibility = View.GONE
                itemView.countryyear.visibility = View.GONE
                itemView.title_name.text = heading
                itemView.tvAlbumDetails.text = product.description
            }

            // The poster path is placed into a fixed image URL that asks for a 200 by 300 crop;
            // the portrait placeholder is shown until Glide loads the image.
            Glide.with(itemView.context)
                .load("https://media.example/${poster}?w=200&h=300&fit=crop&auto=format&q=60")
                .placeholder(
                    R.drawable.defaulticon_potrait
                )
                .into(itemView.findViewById<ImageView>(R.id.movie_icon))

            // Copies the link into a val so the click lambda captures the value bind computed.
            val link1 = link
            itemView.setOnClickListener {
                // A product of type "item" with an empty link does nothing when tapped.
                if (product.type == "item") {

                    if (link1 != "") {
                        val webIntent: Intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(link1)
                        )
                        itemView.context.startActivity(webIntent)
                    }
                } else {


                    val videoType = product.videoType
                    val castNames = ArrayList<String>()
                    if (product.cast != null) {
                        for (item in product.cast!!) {
                            castNames.add(item.displayName!!)
                        }
                    }
                    val crewNames =
                        ArrayList<String>()
                    if (product.crew != null) {
                        for (item in product.crew!!) {
                            // Roles are joined with a trailing comma, and the last character is
                            // then cut off, so roles Director and Writer give "Director,Writer". A
                            // crew member with no roles gets "Name ()".
                            var roles = ""
                            for (temp in item.roles!!) {
                                roles = roles + temp + ","
                            }
                            // Drop the trailing separator
                            if (roles != "") {
                                roles = roles.substring(0, roles.length - 1)
                            }
                            crewNames.add(item.displayName + " ($roles)")
                        }
                    }

                    // Genres are joined with " / ", and the last three characters are then
                    // removed, so Drama and Comedy become "Drama / Comedy".
                    var genre = ""
                    if (product.genres != null) {
                        for (item in product.genres!!) {
                            genre = genre + item + " / "
                        }
                    }

                    if (genre != "") {
                        genre = genre.substring(0, genre.length - 3)
                    }


                    // Keep the product's locale data for the next screen
                    if (product.locales != null) {
                        // commit writes synchronously, so the value is stored before the callback
                        // runs. When locales is null, any earlier stored "locales" value is left
                        // in place.
                        val settings =
                            PreferenceManager.getDefaultSharedPreferences(itemView.context)

                        val editorsignin = settings?.edit()
                        val json = Gson().toJson(product.locales!!.parameters)
                        editorsignin?.putString("locales", json)
                        editorsignin?.commit()
                    }


                    // Combines the values gathered in bind with the crew, cast and genre strings
                    // and the current text colour; the callback always receives false as its
                    // second argument.
                    val model = MovieModel(
                        videoType, videoId, heading, banner,
                        poster, synopsis, product.year, genre, product.countryOfOrigin,
                        product.universalRating, product.originalSpokenLocale, language,
                        TextColorUtils.getFormattedtextColor(), castNames, crewNames
                    )
                    callback.onProductItemClick(model, false)


                }

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewholder {
        val layoutInflater = LayoutInflater.from(parent.context)
        var binding: View = layoutInflater.inflate(R.layout.search_list_item_new, parent, false)
        // The holder is given the adapter's own context for its font setup, not the parent's.
        return ItemViewholder(binding, context, callback, isMovie)
    }

    override fun onBindViewHolder(holder: ItemViewholder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matches on item.title, not on the localized heading shown in the row. An empty or
             * null query returns orginalList itself rather than a copy.
             */
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                var filteredList: ArrayList<Product> = ArrayList()
                var filterKey = charSequence.toString().toLowerCase()

                if (charSequence == null || charSequence.isEmpty()) {
                    filteredList = orginalList
                } else {
                    for (item in orginalList) {
                        var titleName = item.title!!.toLowerCase()
                        if (titleName.contains(filterKey))
                            filteredList.add(item)
                    }
                }
                return FilterResults().apply {
                    values = filteredList
                    count = filteredList.size
                }
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // notifyDataSetChanged after submitList makes every visible row rebind, not only
                // the rows the diff callback reports as changed.
                submitList(filterResults?.values as ArrayList<Product>)
                notifyDataSetChanged()
            }

        }
    }

}
