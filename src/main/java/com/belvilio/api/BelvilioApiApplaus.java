/*
 * Retrofit interface with one GET to store/applaus, converted into the applaus BusinessPresenter.
 */
package com.belvilio.api;

import com.belvilio.data.movies_applaus.BusinessPresenter;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BelvilioApiApplaus {

    @GET("store/applaus")
    Call<BusinessPresenter> getHomeData();
}
