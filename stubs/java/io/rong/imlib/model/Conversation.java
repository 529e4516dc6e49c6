// Stand-in for RongCloud IMLib's Conversation (the conversation types the app names); see io.rong.imkit.RongIM.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, ENCRYPTED;

        /** The lower-case name used in rong:// URIs, e.g. "private", "group". */
        public String getName() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }
}
