/*
 * Wraps a Facebook User in a MessageEvent, a plain holder with a read-only getter.
 */
package com.belvilio.dspree;

import com.belvilio.dspree.facebook.User;

public class EventMessage {

    public static class MessageEvent {

        private User user;

        public MessageEvent(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

    }

}
