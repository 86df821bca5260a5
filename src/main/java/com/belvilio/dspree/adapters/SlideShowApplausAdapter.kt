/*
 * Binds a list of Product entries to pages of an auto image slider, showing each product's
 * jumbotron image and reacting to taps on it. The adapter inflates one pager layout per page and
 * hands each Product to its view holder, which resolves display fields from the product's details
 * or, failing that, its locales. A tap routes by product type: bundles open
 * MovieGroupApplausActivity, items open their link in an external viewer, and anything else is
 * assembled into a MovieModel and passed to the IProductItemClick listener.
 */
package com.belvilio.dspree.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.belvilio.Model.MovieModel
import com.belvilio.data.movies_applaus.Datum
import com.belvilio.data.movies_applaus.Product
import com.belvilio.data.movies_applaus.Crew
import com.belvilio.dspree.MovieGroupApplausActivity
import com.belvilio.dspree.R
import com.belvilio.utils.AppUtils
import com.belvilio.utils.IProductItemClick
import com.belvilio.utils.TextColorUtils
import com.google.gson.Gson
import com.smarteist.autoimageslider.SliderViewAdapter

/**
 * The activity is used to start MovieGroupApplausActivity for bundles, while context loads images,
 * opens item links and reaches shared preferences; datum is stored but not read by the shown code.
 */
class SlideShowApplausAdapter(
    val context: Context,
    private val slideShowProductList: List<Product>,
    var listener: IProductItemClick,
    var activity: Activity,
    var datum: Datum
) :
    SliderViewAdapter<SlideShowApplausAdapter.SliderApplausAdapterVH>() {

    /**
     * Each page inflates pager_item without a parent and shares the adapter's listener with its
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): SliderApplausAdapterVH {
        val inflate: View =
            LayoutInflater.from(parent.context).inflate(R.layout.pager_item, null)
        return SliderApplausAdapterVH(inflate, listener)
    }

    override fun onBindViewHolder(viewHolder: SliderApplausAdapterVH, position: Int) {
        viewHolder.bind(slideShowProductList[position])
    }

    override fun getCount(): Int {
        return slideShowProductList.size
    }

    /**
     * The holder's listener shadows the adapter's, but it always receives the adapter's listener
     * from onCreateViewHolder.
     */
    inner class SliderApplausAdapterVH(var itemView: View, var listener: IProductItemClick?) :
        SliderViewAdapter.ViewHolder(itemView) {
        var imageViewBackground: ImageView
        /**
         * Fields are resolved once per bind and captured by the click listener, so a tap uses the
         * values from the most recent bind of this holder.
         */
        fun bind(product: Product) {
            // Every field starts as empty text or 0, so the image and the MovieModel still get
            // values when a product has neither details nor locales.
            var banner: String
            var poster: String
            var jumbotron: String = ""
            var videoId: Int = 0
            var title: String
            var synopsis: String
            var langId: Int? = 0
            var url: String
            // Details take priority over locales; the default entry returned by AppUtils is
            // assumed non-null, and a null result throws at the !! below.
            if (product.details != null) {
                val applausDetailsData =
                    AppUtils.getDefaultApplausDetailsData(product.details!!)
                banner = applausDetailsData!!.banner ?: ""
                poster = applausDetailsData.poster ?: ""
                jumbotron = applausDetailsData.jumbotron ?: ""
                videoId = applausDetailsData.videoId ?: 0
                title = applausDetailsData.title ?: ""
                synopsis = applausDetailsData.synopsis ?: ""
                if (applausDetailsData.language != null) {
                    langId = applausDetailsData.language
                }
                url = applausDetailsData.link ?: ""
            } else {
                // With no details and no locales, every text field is empty and videoId is 0, and
                // langId keeps its initial 0.
                if (product.locales == null) {
                    banner = ""
                    poster = ""
                    title = ""
                    url = ""
                    synopsis = ""
                    videoId = 0
                } else {
                    val applausLocaleData =
                        AppUtils.getDefaultApplausLocaleData(product.locales)
                    banner = applausLocaleData!!.banner ?: ""
                    poster = applausLocaleData.poster ?: ""
                    if (applausLocaleData.jumbotron != null) {
                        jumbotron = applausLocaleData.jumbotron as String
                    }
                    videoId = applausLocaleData.videoId ?: 0
                    title = applausLocaleData.title ?: ""
                    synopsis = applausLocaleData.synopsis ?: ""
                    if (applausLocaleData.language != null) {
                        langId = applausLocaleData.language
                    }
                    // Locale data supplies no link here, so item products without details never
                    // open a URL on tap.
                    url = ""
                }
            }
            // With an empty jumbotron the path segment is blank, and the placeholder drawable
            // shows until the load finishes.
            Glide.with(context)
                .load("https://cdn.example/${jumbotron}?fit=crop&auto=format&q=60")
                .placeholder(R.drawable.defaulticon_jumbtorn)
                .crossFade().into(imageViewBackground)
            // The listener is replaced on each bind, so a recycled holder only reacts to its
            // current product.
            imageViewBackground.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (product.type == "bundle") {
                        val intent = Intent(activity, MovieGroupApplausActivity::class.java)
                        val bundle = Bundle()
                        // The bundle screen receives the resolved banner by writing it back onto
                        // the product before it is parceled.
                        product.banner = banner
                        bundle.putParcelable("product", product)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else if (product.type == "item") {
                        // An empty url makes a tap on an item do nothing.
                        if (url != "") {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            context.startActivity(intent)
                        }
                    } else {
                        // Any other type requires videoType to be set, otherwise the !! throws
                        // when the page is tapped.
                        val videoType = product.videoType!!
                        //collect cast display names
                        val castList = ArrayList<String>()
                        if (product.cast != null) {
                            for (cast in product.cast!!) {
                                castList.add(cast.displayName ?: "")
                            }
                        }
                        //crew entries as "name (role1,role2)"
                        val crewList = ArrayList<String>()
                        if (product.crew != null) {
                            for (i in product.crew!!.indices) {
                                val roleString = StringBuilder()
                                val itemCrew: Crew = product.crew!![i]
                                // A crew member with a null roles list throws here, while an empty
                                // list produces "Name ()".
                                for (role in itemCrew.roles!!) {
                                    roleString.append(role).append(",")
                                }
                                var result: String = roleString.toString()
                                // The trailing comma is removed: roles ["Director","Writer"]
                                // become "Director,Writer,", then "Director,Writer", giving "Name
                                // (Director,Writer)".
                                if (result.isNotEmpty()) {
                                    result = result.substring(0, result.length - 1)
                                }
                                crewList.add("${itemCrew.displayName} ($result)")
                            }
                        }

                        //join genres with " / "
                        var genres = ""
                        if (product.genres != null) {
                            for (gen in product.genres!!) {
                                genres += "$gen / "
                            }
                        }
                        // Each genre is followed by " / ", so the last three characters are cut:
                        // ["Drama","Comedy"] gives "Drama / Comedy / ", which becomes "Drama /
                        // Comedy".
                        genres = if (genres != "") {
                            genres.substring(0, genres.length - 3)
                        } else {
                            genres
                        }
                        // Locales are stored as JSON under the "locales" key with commit, which
                        // writes synchronously, before the listener is notified; products without
                        // locales leave any earlier value in place.
                        if (product.locales != null) {
                            val prefs: SharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(context)
                            val editor = prefs.edit()
                            editor.putString("locales", Gson().toJson(product.locales))
                            editor.commit()
                        }

                        // MovieModel takes the resolved fields in this order, mixed with raw
                        // product fields such as year and rating, which are passed through
                        // unchanged.
                        val movie = MovieModel(
                            videoType,
                            videoId,
                            title,
                            banner,
                            poster,
                            synopsis,
                            product.year,
                            genres,
                            product.countryOfOrigin,
                            product.universalRating,
                            product.originalSpokenLocale,
                            langId,
                            TextColorUtils.getFormattedtextColor(),
                            castList,
                            crewList
                        )
                        // The movie is always reported with false as the second argument.
                        if (listener != null) {
                            listener!!.onProductItemClick(movie, false)
                        }
                    }
                }
            })
        }

        /**
         * The image view is looked up once when the holder is created and then reused by every
         * bind.
         */
        init {
            imageViewBackground = itemView.findViewById(R.id.img_pager_item)
        }
    }

}
