/*
 * Checks the voucher endpoint end to end under Robolectric. The API is built by BelvilioApiFactory
 * from the application's device information. It is expected to return a voucher's terms for a
 * known code and an HTTP 404 response for an unknown one, with StoreRule in force for the test.
 */
package com.belvilio.api;

import static org.junit.Assert.assertEquals;

import com.belvilio.StoreRule;
import com.belvilio.data.voucher.VoucherBusinessPresenter;
import com.belvilio.player.player.device.DrmDeviceInformation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BelvilioApiTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void voucherGivesItsTermsOrIsRefused() throws Exception {
        BelvilioApi api = BelvilioApiFactory.getInstance(new DrmDeviceInformation(RuntimeEnvironment.getApplication()))
                .getBelvilioApi();

        VoucherBusinessPresenter voucher = api.getVoucherDetails("KINO2024").execute().body();
        assertEquals("3", voucher.getData().getMovie_limit());
        // Here the Response itself is kept rather than its body, so the status code of a refused
        // code can be checked.
        Response<VoucherBusinessPresenter> unknown = api.getVoucherDetails("NOPE").execute();
        assertEquals(404, unknown.code());
    }
}
