/*
 * Holds one process-wide Otto bus and a poster that forwards each event to it through a
 * main-looper handler, so posts from any thread reach subscribers on the main thread in order.
 */
package com.belvilio.api;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class NetworkBusProvider {

    /**
     * ThreadEnforcer.ANY allows registration and direct posts on this bus from any thread.
     */
    private static final Bus NETWORK_BUS = new Bus(ThreadEnforcer.ANY);
    private static final NetworkBusProvider EVENT_NETWORK_BUS = new NetworkBusProvider();
    private static final Handler MAIN_LOOPER_HANDLER = new Handler(Looper.getMainLooper());

    public static Bus getInstance() {
        return NETWORK_BUS;
    }

    //poster that delivers events to the bus on the main thread
    public static NetworkBusProvider getPostEventInstance() {
        return EVENT_NETWORK_BUS;
    }

    public void post(final Object event) {
        MAIN_LOOPER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NETWORK_BUS.post(event);
            }
        });


    }

    private NetworkBusProvider() {
    }
}
