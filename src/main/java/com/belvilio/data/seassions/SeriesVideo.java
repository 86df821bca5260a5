/*
 * Holds one episode and is stored inside a Season with Gson; it carries no Jackson annotations and
 * is filled through its setters. Gson reads and writes the fields by reflection, so every field,
 * with a getter or not, goes into the stored form under its own name.
 */
package com.belvilio.data.seassions;

import java.util.List;

/**
 * One episode of a season.
 */
public class SeriesVideo {
    private String type;
    /**
     * Integer, so an unset index stays null rather than 0.
     */
    private Integer index;
    private String title;
    private String description;
    private String banner;
    private String poster;
    /**
     * The stored key is this exact name, so renaming jumbtron or generes changes the Gson form and
     * data stored before no longer fills them.
     */
    private String jumbtron;
    private Integer vid;
    private List<String> generes;
    private String year;
    private String productionCompany;
    private String universal;

    public void setType(String type) {
        this.type = type;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setJumbtron(String jumbtron) {
        this.jumbtron = jumbtron;
    }

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public List<String> getGeneres() {
        return generes;
    }

    public void setGeneres(List<String> generes) {
        this.generes = generes;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setProductionCompany(String productionCompany) {
        this.productionCompany = productionCompany;
    }

    public void setUniversal(String universal) {
        this.universal = universal;
    }
}
