/*
 * Builds one shared Retrofit client for the Applaus base URL, with an OkHttp stack that adds
 * device and authorization headers to every request. getInstance hands out the single factory. Its
 * init block builds the HTTP client first, then Retrofit, then the BelvilioApiApplaus proxy that
 * callers reach through belvilioApi.
 */
package com.belvilio.api

import com.belvilio.player.player.device.DrmDeviceInformation
import com.belvilio.utils.DspreeConstant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class BelvilioApiFactoryApplaus(drmDeviceInformation: DrmDeviceInformation) {

    var retrofit: Retrofit? = null
    var belvilioApi: BelvilioApiApplaus? = null
    private var httpClient: OkHttpClient

    companion object {
        private var belvilioAPIFactory: BelvilioApiFactoryApplaus? = null

        /**
         * Synchronized so that concurrent first calls create only one instance; later calls ignore
         * their argument, so the headers keep the first device's values.
         */
        @Synchronized
        fun getInstance(drmDeviceInformation: DrmDeviceInformation): BelvilioApiFactoryApplaus {
            if (belvilioAPIFactory == null) {
                belvilioAPIFactory = BelvilioApiFactoryApplaus(drmDeviceInformation)
            }
            return belvilioAPIFactory!!
        }
    }

    init {
        // Added first, so it sees each request before the headers below are attached; at its
        // default NONE level it logs nothing.
        val interceptor = HttpLoggingInterceptor()
        httpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names sends it twice.
                    val original: Request = chain.request()

                    // Customize the request
                    val request: Request = original.newBuilder()
                        .addHeader("uuid", drmDeviceInformation.deviceId)
                        .addHeader("X-Authorization", DspreeConstant.AUTH_ID)
                        .addHeader("devicename", drmDeviceInformation.deviceFriendlyName)
                        .build()

                    return chain.proceed(request)
                }
            })
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(DspreeConstant.BASE_APPLAUS_URL)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(httpClient)
            .build()
        belvilioApi = retrofit?.create(BelvilioApiApplaus::class.java)
    }

}
