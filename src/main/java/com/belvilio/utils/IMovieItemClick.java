package com.belvilio.utils;

import com.belvilio.data.seassions.SeriesVideo;

/**
 * A tap on an episode of a series.
 */
public interface IMovieItemClick {
    void onMovieItemClick(SeriesVideo video);
}
