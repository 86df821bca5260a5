/*
 * Carries the outcome of a BelvilioApi call as an error flag and message plus six presenter slots,
 * one per presenter type that BelvilioApi returns. The flag is public, while the other fields are
 * package-private: code in com.belvilio.api can reach them directly, and other packages must use
 * the getters and setters. toString prints all eight fields, nulls included.
 */
package com.belvilio.api;

import com.belvilio.data.moviedata.MovieDataPresenter;
import com.belvilio.data.movies.BusinessPresenter;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.sites.SitesPresenter;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.data.voucher.VoucherBusinessPresenter;

/**
 * One result type shared by all BelvilioApi calls. Every presenter field starts null, so a receiver
 * must null-check the presenter it expects before using it.
 */
public class BelvilioBusinessEvent {
    /**
     * This public field and isBelvilioAPIException()/setBelvilioAPIException() all refer to the same
     * flag.
     */
    public boolean isBelvilioAPIException = false;
    /**
     * getExceptionMessage returns this default until a setter replaces it, so even a successful
     * event carries it; test the flag rather than the message.
     */
    String exceptionMessage = "Belvilio Unknown Error";
    /**
     * This field has the com.belvilio.data.movies BusinessPresenter type that getDataBySiteId
     * returns, not the applaus type.
     */
    BusinessPresenter searchResponse = null;
    SitesPresenter sitesPresenterResponse = null;
    /**
     * The getter and setter drop the m prefix, while toString prints the field under the name
     * mVoucherBusinessPresenter.
     */
    VoucherBusinessPresenter mVoucherBusinessPresenter = null;
    MovieDataPresenter movieDataPresenter = null;
    VideoDataPresenter videoDataPresenter = null;
    /**
     * This field and its accessors sit ahead of the flag's accessors but follow the same plain get
     * and set pattern.
     */
    PreAuthoPresenter preAuthoPresenter = null;


    public PreAuthoPresenter getPreAuthoPresenter() {

        return preAuthoPresenter;
    }

    public void setPreAuthoPresenter(PreAuthoPresenter preAuthoPresenter) {
        this.preAuthoPresenter = preAuthoPresenter;
    }

    public boolean isBelvilioAPIException() {
        return isBelvilioAPIException;
    }

    public void setBelvilioAPIException(boolean belvilioAPIException) {
        isBelvilioAPIException = belvilioAPIException;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public BusinessPresenter getSearchResponse() {
        return searchResponse;
    }

    public void setSearchResponse(BusinessPresenter searchResponse) {
        this.searchResponse = searchResponse;
    }

    public SitesPresenter getSitesPresenterResponse() {
        return sitesPresenterResponse;
    }

    public void setSitesPresenterResponse(SitesPresenter sitesPresenterResponse) {
        this.sitesPresenterResponse = sitesPresenterResponse;
    }

    public VoucherBusinessPresenter getVoucherBusinessPresenter() {
        return mVoucherBusinessPresenter;
    }

    /**
     * The parameter is named like its type; inside this method that name refers to the parameter,
     * which is then stored in mVoucherBusinessPresenter.
     */
    public void setVoucherBusinessPresenter(VoucherBusinessPresenter VoucherBusinessPresenter) {
        this.mVoucherBusinessPresenter = VoucherBusinessPresenter;
    }

    public MovieDataPresenter getMovieDataPresenter() {
        return movieDataPresenter;
    }

    public void setMovieDataPresenter(MovieDataPresenter movieDataPresenter) {
        this.movieDataPresenter = movieDataPresenter;
    }

    public VideoDataPresenter getVideoDataPresenter() {
        return videoDataPresenter;
    }

    public void setVideoDataPresenter(VideoDataPresenter videoDataPresenter) {
        this.videoDataPresenter = videoDataPresenter;
    }

    /**
     * Each presenter is appended through string concatenation, so it prints via its own toString,
     * and an unset one prints as null.
     */
    @Override
    public String toString() {
        return "BelvilioBusinessEvent{" +
                "isBelvilioAPIException=" + isBelvilioAPIException +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", searchResponse=" + searchResponse +
                ", sitesPresenterResponse=" + sitesPresenterResponse +
                ", mVoucherBusinessPresenter=" + mVoucherBusinessPresenter +
                ", movieDataPresenter=" + movieDataPresenter +
                ", videoDataPresenter=" + videoDataPresenter +
                ", preAuthoPresenter=" + preAuthoPresenter +
                '}';
    }
}
