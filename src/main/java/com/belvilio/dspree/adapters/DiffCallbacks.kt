package com.belvilio.dspree.adapters

import androidx.recyclerview.widget.DiffUtil
import com.belvilio.data.movies.Product

/** Titles of My Movies, of search and of a bundle: one item per video id and title. */
class SearchListDiffCallback : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product) =
        oldItem.vid == newItem.vid && oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: Product, newItem: Product) = oldItem === newItem
}

typealias GooupDiffCallback = SearchListDiffCallback

/** The same for the applaus site, whose products are data classes. */
class SearchDiffCallback : DiffUtil.ItemCallback<com.belvilio.data.movies_applaus.Product>() {
    override fun areItemsTheSame(
        oldItem: com.belvilio.data.movies_applaus.Product,
        newItem: com.belvilio.data.movies_applaus.Product
    ) = oldItem.vid == newItem.vid && oldItem.title == newItem.title

    override fun areContentsTheSame(
        oldItem: com.belvilio.data.movies_applaus.Product,
        newItem: com.belvilio.data.movies_applaus.Product
    ) = oldItem == newItem
}

typealias GooupApplausDiffCallback = SearchDiffCallback
