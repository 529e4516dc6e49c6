// Stand-in for RongCloud IMLib's RongIMClient: the callback types and error codes of the IM
// client. The working part of the stand-in is io.rong.imkit.RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        /** RongIM.init was not called before connecting. */
        NOT_INITIALIZED,
        /** No user is connected. */
        NOT_CONNECTED
    }

    public abstract static class ConnectCallback {
        /** The token is not one the backend issued. */
        public abstract void onTokenIncorrect();

        /** Connected; userId is the user the token was issued for. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * A message arrived for the connected user; left is the number of messages still to be
         * delivered after it. Returns whether the app handled it.
         */
        boolean onReceived(Message message, int left);
    }
}
