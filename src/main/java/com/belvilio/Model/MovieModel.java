/*
 * Serializable holder for one movie's metadata, filled once through the fifteen-argument
 * constructor and read only through getters, with no setters. Most getters return the stored value
 * unchanged. getBanner and getPoster instead build full image URLs on each call by putting a fixed
 * host before the stored path and fixed crop and quality parameters after it. getColor returns the
 * result of TextColorUtils.getFormattedtextColor().
 */
package com.belvilio.Model;

import com.belvilio.utils.TextColorUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieModel implements Serializable {

    private Integer videotype;
    private Integer videoId;
    private String title;
    private String banner;
    private String poster;
    private String synopsys;
    private String year;
    private String generes;
    private String countryOfOrigin;
    private String universalRating;
    private String orginalSpokenLocale;
    private Integer language;
    private String color;
    /**
     * Both lists are stored as the references passed in, and their getters hand back those same
     * objects, so a change made through either side shows up in the other.
     */
    private ArrayList<String> castList;
    private ArrayList<String> crewList;

    public MovieModel(Integer videotype, Integer videoId, String title, String banner, String poster, String synopsys, String year, String generes, String countryOfOrigin, String universalRating, String orginalSpokenLocale, Integer language, String color, ArrayList<String> castList, ArrayList<String> crewList) {
        this.videotype = videotype;
        this.videoId = videoId;
        this.title = title;
        this.banner = banner;
        this.poster = poster;
        this.synopsys = synopsys;
        this.year = year;
        this.generes = generes;
        this.countryOfOrigin = countryOfOrigin;
        this.universalRating = universalRating;
        this.orginalSpokenLocale = orginalSpokenLocale;
        this.language = language;
        this.color = color;
        this.castList = castList;
        this.crewList = crewList;
    }

    public Integer getVideotype() {
        return videotype;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return "https://images.example/" + banner + "?" + "fit=crop&auto=format&q=60";
    }

    /**
     * Same host as getBanner, but the query also fixes the size at 200 wide by 300 high.
     */
    public String getPoster() {
        return "https://images.example/" + poster + "?" + "w=200&h=300&fit=crop&auto=format&q=60";
    }

    public String getSynopsys() {
        return synopsys;
    }

    public String getYear() {
        return year;
    }

    public String getGeneres() {
        return generes;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public String getUniversalRating() {
        return universalRating;
    }

    public String getOrginalSpokenLocale() {
        return orginalSpokenLocale;
    }

    public Integer getLanguage() {
        return language;
    }

    public String getColor() {
        return TextColorUtils.getFormattedtextColor();
    }

    public ArrayList<String> getCastList() {
        return castList;
    }

    public ArrayList<String> getCrewList() {
        return crewList;
    }
}
