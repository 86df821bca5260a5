/*
 * getInstance creates a single shared factory on its first call and returns that same instance
 * afterwards. The constructor builds an OkHttp client with a logging interceptor followed by a
 * header interceptor. It then binds Retrofit, with Jackson JSON conversion, to
 * DspreeConstant.BASE_URL and creates the BelvilioApi that getBelvilioApi returns.
 */
package com.belvilio.api;

import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.DspreeConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds one Retrofit BelvilioApi whose OkHttp client adds device and auth headers to every request.
 */
public class BelvilioApiFactory {

    private static final String BELVILIO_API_BASE_URL = DspreeConstant.BASE_URL;
    private static BelvilioApiFactory belvilioAPIFactory;
    private BelvilioApi belvilioApi = null;
    private OkHttpClient httpClient;

    public BelvilioApiFactory(final DrmDeviceInformation drmDeviceInformation) {
        // HttpLoggingInterceptor starts at level NONE, so it logs nothing unless setLevel is
        // called.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        httpClient = new OkHttpClient.Builder().addInterceptor(logging).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Device id and friendly name are read from the DrmDeviceInformation on each
                // request, not once. addHeader appends, so a header of the same name already on
                // the request ends up with two values.
                builder.addHeader("uuid", drmDeviceInformation.getDeviceId());
                builder.addHeader("X-Authorization", DspreeConstant.AUTH_ID);
                builder.addHeader("devicename", drmDeviceInformation.getDeviceFriendlyName());
                return chain.proceed(builder.build());
            }
        }).build();
        // The base URL comes from a static constant and cannot vary between instances.
        belvilioApi = new Retrofit.Builder().baseUrl(BELVILIO_API_BASE_URL).addConverterFactory(JacksonConverterFactory.create()).client(httpClient).build().create(BelvilioApi.class);


    }

    /**
     * synchronized stops two threads from each building a factory. The argument is used only on
     * the first call; later calls return the existing instance and ignore whatever device
     * information they pass.
     */
    public static synchronized BelvilioApiFactory getInstance(DrmDeviceInformation drmDeviceInformation) {

        if (belvilioAPIFactory == null) {
            belvilioAPIFactory = new BelvilioApiFactory(drmDeviceInformation);
        }
        return belvilioAPIFactory;
    }


    public BelvilioApi getBelvilioApi() {
        return belvilioApi;
    }
}
