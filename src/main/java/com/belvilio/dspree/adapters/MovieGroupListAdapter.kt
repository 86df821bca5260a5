/*
 * Shows a list of products as cards in a RecyclerView and turns a card tap into either an external
 * link or a MovieModel handed to an IProductItemClick callback. ListAdapter diffs the submitted
 * list, onBindViewHolder passes each Product to ItemViewholder.bind, and bind fills title,
 * description, year/rating and a Glide-loaded banner. Display fields come from the product's
 * locale parameters when present, otherwise from its detail parameters. On tap, non-"item"
 * products also save their locale parameters as JSON in default shared preferences under "locales"
 * before the callback runs.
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
import android.widget.TextView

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

import kotlinx.android.synthetic.main.group_items.view.*

class MovieGroupListAdapter(var context: Context,var callback: IProductItemClick) : ListAdapter<Product,MovieGroupListAdapter.ItemViewholder>(GooupDiffCallback()) {


    // The layout is inflated with attachToRoot false because RecyclerView attaches the view
    // itself. The adapter's context and callback are passed to every holder so it can style its
    // text and report clicks.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewholder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.group_items,parent,false)
        return ItemViewholder(view,context,callback)
    }

    override fun onBindViewHolder(holder: ItemViewholder, position: Int) {
        // getItem reads the ListAdapter's current list, which the diff callback keeps updated; all
        // field mapping happens in the holder.
        holder.bind(getItem(position))
    }

    class ItemViewholder(itemView: View,context: Context,var callback: IProductItemClick) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs once per holder, not once per bind, so the typeface and text color stay on recycled
         * rows. Color.parseColor throws IllegalArgumentException if TextColorUtils returns a
         * string it cannot parse.
         */
        init {
            AppUtils.setTypeFace(itemView.findViewById<TextView>(R.id.movie_title),
                    context,"Lato-Regular")
            AppUtils.setTypeFace(itemView.findViewById<TextView>(R.id.movie_year_and_rating),
                    context,"Lato-Regular")
            AppUtils.setTypeFace(itemView.findViewById<TextView>(R.id.description),
                    context,"Lato-Regular")
            itemView.findViewById<TextView>(R.id.movie_title).setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
            itemView.findViewById<TextView>(R.id.movie_year_and_rating).setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
            itemView.findViewById<TextView>(R.id.description).setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
        }

        /**
         * Starts from defaults ("" for strings, 0 for ids, null description) and overwrites them
         * from one data source. Only the details branch sets description and link, and only the
         * locale branch sets synopsis, so a details-only product always sends an empty synopsis.
         */
        fun bind(product: Product) = with(itemView) {
            var jumbotron = ""
            var links = ""
            var title: String? = ""
            var description:String?= null
            var synopsis = ""
            var languageId = 0
            var videoId = 0
            var poster = ""
            var banner=""

            // Locale data wins whenever it exists, even if details are also present; each null
            // field falls back to "" or 0.
            if (product.locales != null){
                val locale = product.locales
                val params=locale.parameters
                val localeData=AppUtils.getDefaultLocaleData(params)
                banner=if (localeData!!.banner != null) localeData.banner else ""
                poster=if (localeData.poster != null) localeData.poster else ""
                jumbotron=if (localeData.jumbotron != null) localeData.jumbotron as String else ""
                videoId=if (localeData.videoId != null) localeData.videoId else 0
                title=if (localeData.title != null) localeData.title else ""
                synopsis=if (localeData.synopsis != null) localeData.synopsis else ""
                languageId=if (localeData.language != null) localeData.language else 0
            }

            else if (product.details != null){
                // Reached only when locales is null; when both are null, every field keeps its
                // default and the card shows an empty title.
                val details = product.details
                val params=details.parameters
                val detailData=AppUtils.getDefaultDetailsData(params)
                banner=if (detailData!!.banner != null) detailData.banner else ""
                poster=if (detailData.poster != null) detailData.poster else ""
                jumbotron=if (detailData.jumbotron != null) detailData.jumbotron as String else ""
                videoId=if (detailData.videoId != null) detailData.videoId else 0
                title=if (detailData.title != null) detailData.title else ""
                languageId=if (detailData.language != null) detailData.language else 0
                description = if (detailData.getdescription() != null) detailData.getdescription() else null

                if (detailData.link!=null){
                    links = detailData.link
                }
            }

            // For "video", year and rating are shown and any description from details is replaced
            // by product.description. For example, year 2010 and rating PG give "| 2010 | PG".
            if (product.type == "video"){

                itemView.movie_year_and_rating.visibility = View.VISIBLE
                itemView.play_icon.visibility = View.VISIBLE
                itemView.movie_year_and_rating.text = "| "+product.year+" | "+product.universalRating

                description=product.description

            }else {
                // Set explicitly because a recycled row may still show these views from an earlier
                // video product; GONE also frees their space.
                itemView.play_icon.visibility = View.GONE
                itemView.movie_year_and_rating.visibility = View.GONE
            }
            itemView.movie_title.text=title
            itemView.description.text=description
            // The banner path is inserted unencoded, and the query asks for a 420x300 crop. The
            // placeholder shows while the image loads.
            var url = "https://dspree.imgix.net/"+banner+"?w=420&h=300&fit=crop&auto=format&q=60"
            Glide.with(itemView.context).load(url).placeholder(R.drawable.defaulticon_potrait)
                    .crossFade().into(itemView.image_name)

            // Copied into vals so the click lambda keeps the values from this bind. Every path
            // above leaves title non-null, so the !! does not throw.
            val finalLink = links
            val finalVideoId = videoId
            val finalTitle = title!!
            val finalBanner = banner
            val finalPoster = poster
            val finalSynoposys = synopsis
            val finalLanguage = languageId

            // Set on every bind, replacing the recycled row's listener so a tap never acts on the
            // previous product.
            setOnClickListener {
                when{
                    product.type == "item" ->{
                        // Taps on items without a link do nothing. Otherwise ACTION_VIEW hands the
                        // URI to whichever app handles it.
                        if (finalLink!= ""){
                            val intent = Intent(Intent.ACTION_VIEW,Uri.parse(finalLink))
                            itemView.context.startActivity(intent)
                        }
                    }else -> {
                        // Every type other than "item", including "video", ends up in this branch.
                        val videoType=product.videoType

                        val cast = ArrayList<String>()
                        if (product.cast != null)
                        for (tag in product.cast){
                            cast.add(tag.displayName)
                        }

                        val crew = ArrayList<String>()
                        if (product.crew != null)

                            for (tag in product.crew){
                                // Roles are joined with commas, so "Ann" with roles Director and
                                // Writer becomes "Ann (Director,Writer)".
                                val roles =StringBuilder()
                                // A crew member with no roles gives "Name ()".
                                for (roleTag in tag.roles) roles.append("$roleTag,")
                                // drop the trailing comma
                                val role=roles.toString().removeSuffix(",")
                                crew.add("${tag.displayName} (${role})")
                            }

                        // Built only when genres is non-null, so a product without genres sends
                        // "".
                        var genre = ""
                        if (product.genres != null)

                            for (genre_tag in product.genres){
                                genre+= "$genre_tag / "
                            }

                        if (genre !=""){
                            // Trims the final " / ", so ["Drama", "Comedy"] gives "Drama / Comedy".
                            genre = genre.substring(0,genre.length-3)
                        }

                        // commit() writes synchronously, so the locales JSON is stored before the
                        // callback below runs.
                        if (product.locales != null){
                            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit()
                            val gson = Gson()
                            sharedPrefs.putString("locales",gson.toJson(product.locales.parameters))
                            sharedPrefs.commit()
                        }

                        // No description is passed to the model, only the synopsis, which is ""
                        // unless locale data supplied it.
                        val doc=
                                MovieModel(videoType,finalVideoId, finalTitle, finalBanner, finalPoster,finalSynoposys, product.year, genre, product.countryOfOrigin, product.universalRating, product.originalSpokenLocale, finalLanguage, TextColorUtils.getFormattedtextColor(), cast, crew)

                        if (callback != null){
                            // The built model is always sent with false as the second argument.
                            callback.onProductItemClick(doc,false)
                        }
                    }
                }
            }
        }
    }
}
