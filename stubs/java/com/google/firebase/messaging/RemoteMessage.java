// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here
// serves: no push service delivers messages; the start, a test or a run hands one to the
// service. See README.md.
package com.google.firebase.messaging;

/** A push: with a notification (which may have a body), or data only when that is null. */
public class RemoteMessage {
    /**
     * No data map, unlike Firebase's RemoteMessage.
     */
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
