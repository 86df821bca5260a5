// Stand-in for Google Cast: the Cast device. None is connected unless a test's own call connects
// one; then the shared CastContext has a connected session whose media client keeps what it loads.
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class StandInCastDevice {

    private StandInCastDevice() {
    }

    public static CastSession connect(Context context) {
        CastSession session = new CastSession("stand-in-session");
        CastContext.getSharedInstance(context).getSessionManager().start(session);
        return session;
    }

    public static void disconnect(Context context) {
        CastContext.getSharedInstance(context).getSessionManager().end();
    }
}
