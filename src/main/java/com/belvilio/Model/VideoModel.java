/*
 * Mutable holder for one video entry, with every value kept as a String, including both ids. It is
 * either filled all at once by the six-argument constructor, or built empty and filled through the
 * setters. Any field not yet set stays null. Accessor names keep the lowercase s prefix, as in
 * getsId and setsMovieName.
 */
package com.belvilio.Model;

public class VideoModel {

    /**
     * These fields are package-private, so classes in com.belvilio.Model can read or write them
     * without the setters.
     */
    String sId;
    String sMovieId;
    String sMovieName;
    String sMovieDetails;
    String sMovieVideo;
    String sMovieImage;

    /**
     * All six parameters are Strings, so swapping two of them, such as sId and sMovieId, still
     * compiles; keep the argument order matching the fields.
     */
    public VideoModel(String sId, String sMovieId, String sMovieName, String sMovieDetails, String sMovieVideo, String sMovieImage) {
        this.sId = sId;
        this.sMovieId = sMovieId;
        this.sMovieName = sMovieName;
        this.sMovieDetails = sMovieDetails;
        this.sMovieVideo = sMovieVideo;
        this.sMovieImage = sMovieImage;
    }

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public VideoModel() {
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsMovieId() {
        return sMovieId;
    }

    public void setsMovieId(String sMovieId) {
        this.sMovieId = sMovieId;
    }

    public String getsMovieName() {
        return sMovieName;
    }

    public void setsMovieName(String sMovieName) {
        this.sMovieName = sMovieName;
    }

    public String getsMovieDetails() {
        return sMovieDetails;
    }

    public void setsMovieDetails(String sMovieDetails) {
        this.sMovieDetails = sMovieDetails;
    }

    public String getsMovieVideo() {
        return sMovieVideo;
    }

    public void setsMovieVideo(String sMovieVideo) {
        this.sMovieVideo = sMovieVideo;
    }

    public String getsMovieImage() {
        return sMovieImage;
    }

    public void setsMovieImage(String sMovieImage) {
        this.sMovieImage = sMovieImage;
    }
}
