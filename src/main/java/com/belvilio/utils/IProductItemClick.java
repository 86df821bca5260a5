package com.belvilio.utils;

import com.belvilio.Model.MovieModel;

/**
 * A tap on a title: isPlay is true for a tap on its play icon, false to open its details.
 */
public interface IProductItemClick {
    void onProductItemClick(MovieModel movieModel, Boolean isPlay);
}
