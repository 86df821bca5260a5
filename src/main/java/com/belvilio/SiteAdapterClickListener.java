/*
 * Callback that receives the SiteModel of a chosen list item.
 */
package com.belvilio;

import com.belvilio.Model.SiteModel;

public interface SiteAdapterClickListener {
    void onItemClick(SiteModel siteModel);
}
