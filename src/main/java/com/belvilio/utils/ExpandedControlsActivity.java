package com.belvilio.utils;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The full-screen controls of a title playing on a Cast device.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
