/*
 * Binds the voucher response; only data is read, into a MovieVoucher, and getData returns null
 * when that key is missing.
 */
package com.belvilio.data.voucher;

import com.belvilio.data.moviedata.MovieVoucher;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of POST v1/voucher: what the voucher gives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherBusinessPresenter {
    @JsonProperty("data")
    private MovieVoucher data;

    public MovieVoucher getData() {
        return data;
    }
}
