// Stand-in for com.google.firebase.messaging.FirebaseMessaging (push service): blockingGetToken()
// gives the token it was made with, or fails when it has none.
package com.google.firebase.messaging;

import java.io.IOException;

public class FirebaseMessaging {
    public final String token;

    /**
     * Public constructor here; the library hands out instances only through getInstance().
     */
    public FirebaseMessaging(String token) {
        this.token = token;
    }

    public String blockingGetToken() throws IOException {
        if (this.token == null) {
            throw new IOException("No push token");
        }
        return this.token;
    }
}
