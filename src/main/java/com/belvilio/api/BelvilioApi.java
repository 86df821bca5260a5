/*
 * Retrofit interface declaring six endpoints relative to the base URL that BelvilioApiFactory
 * supplies. Each method returns a Call that must be executed or enqueued before anything is sent,
 * and the response body is converted into the named presenter type. Path values fill the braced
 * URL segments.
 */
package com.belvilio.api;

import com.belvilio.data.moviedata.MovieDataPresenter;
import com.belvilio.data.movies.BusinessPresenter;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.sites.SitesPresenter;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.data.voucher.VoucherBusinessPresenter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BelvilioApi {

    @GET("v1/user/{siteId}")
    Call<MovieDataPresenter> getAllDisneyMovieData(@Path("siteId") String siteId);

    @GET("v1/sites/{siteId}")
    Call<BusinessPresenter> getDataBySiteId(@Path("siteId") String site);

    @GET("v1/sites")
    Call<SitesPresenter> getAllDisneySites();

    /**
     * Although this is a POST, the voucher travels as a query string rather than in the body.
     */
    @POST("v1/voucher")
    Call<VoucherBusinessPresenter> getVoucherDetails(@Query("voucher") String voucher);

    /**
     * Retrofit rejects a null value for any of these four path segments.
     */
    @GET("v1/{subdomain}/play/{vid}/{uuid}/{devicename}")
    Call<VideoDataPresenter> getVideoDataBySubdomain(@Path("subdomain") String subdomain, @Path("vid") String vid, @Path("uuid") String uuid, @Path("devicename") String devicename);

    @GET("v1/store/{subdomain}/preauthtoken/{userid}/{vid}")
    Call<PreAuthoPresenter> getPreAutho(@Path("subdomain") String subdomain, @Path("userid") String userid, @Path("vid") String vid);
}
