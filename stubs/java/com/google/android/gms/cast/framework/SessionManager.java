// Stand-in for Google Cast (play-services-cast-framework): the session with the Cast device, if
// one is connected, and who listens to it.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentCastSession;

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.remove(listener);
    }

    void start(CastSession session) {
        currentCastSession = session;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            // Starting and started come back to back on the caller's thread; the library reports
            // them as a real receiver connects, or reports a failure instead.
            listener.onSessionStarting(session);
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    void end() {
        CastSession session = currentCastSession;
        currentCastSession = null;
        if (session != null) {
            for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                listener.onSessionEnding(session);
                listener.onSessionEnded(session, 0);
            }
        }
    }
}
