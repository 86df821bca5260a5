/*
 * Builds the bundle screen from the product in the extras: showGroup sets the header text and
 * colour, a back button that finishes, the banner, and a list of the bundle's titles in which
 * distinctBy keeps the first product of each vid, so two entries with vid 5 become one.
 */
package com.belvilio.dspree

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvilio.api.BelvilioBusinessEvent
import com.belvilio.data.movies_applaus.Product
import com.belvilio.dspree.adapters.MovieGroupListApplausAdapter
import com.belvilio.utils.CustomRecyclerView
import com.belvilio.utils.TextColorUtils
import com.belvilio.utils.VerticalSpaceItemDecoration
import com.bumptech.glide.Glide
import com.squareup.otto.Subscribe

/**
 * A bundle of the applaus site: the same screen as MovieGroupActivity, from the applaus product
 * that the "product" extra carries as a Parcelable.
 */
class MovieGroupApplausActivity : MovieGroupActivity() {

    // Otto looks for @Subscribe among the registered class's own methods only.
    @Subscribe
    override fun onDataAvailable(belvilioBusinessEvent: BelvilioBusinessEvent) =
        super.onDataAvailable(belvilioBusinessEvent)

    override fun showGroup() {
        // Both !! throw NullPointerException when the activity starts without extras or without a
        // product.
        val product = intent.extras!!.getParcelable<Product>("product")!!
        val groupHeader = findViewById<TextView>(R.id.group_title)
        groupHeader.text = product.title
        groupHeader.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
        findViewById<ImageView>(R.id.group_back).setOnClickListener { finish() }
        // A null banner puts the text null into the path; the placeholder shows until the load
        // ends or fails.
        Glide.with(this)
            .load("https://images.example/${product.banner}?fit=crop&auto=format&q=60")
            .placeholder(R.drawable.defaulticon_landscape)
            .crossFade()
            .into(findViewById<ImageView>(R.id.group_icon))

        val emptyText = findViewById<TextView>(R.id.emptytext)
        val groupList = findViewById<CustomRecyclerView>(R.id.groupList)
        groupList.layoutManager = LinearLayoutManager(this)
        groupList.setEmptyView(emptyText)
        val groupAdapter = MovieGroupListApplausAdapter(applicationContext, this)
        groupList.adapter = groupAdapter
        // RecyclerView stacks every decoration added, so running showGroup twice on the same list
        // would double the spacing.
        groupList.addItemDecoration(VerticalSpaceItemDecoration(16))
        // each title once, as MovieGroupActivity lists them
        groupAdapter.submitList(product.products!!.distinctBy { it.vid })
        emptyText.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()))
    }
}
