package com.belvilio.data.seassions;

import java.util.List;

/**
 * One season of a series, rebuilt from a product's "seasons" and stored with Gson for
 * SeriesActivity.
 */
public class Season {
    private Integer id;
    private Integer index;
    private String title;
    private List<SeriesVideo> seriesVideoList;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SeriesVideo> getSeriesVideoList() {
        return seriesVideoList;
    }

    public void setSeriesVideoList(List<SeriesVideo> seriesVideoList) {
        this.seriesVideoList = seriesVideoList;
    }
}
