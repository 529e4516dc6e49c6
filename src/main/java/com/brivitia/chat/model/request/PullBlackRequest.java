/*
 * Wraps a list of user id strings to add to the blacklist; unlike most request types here, it does
 * not extend BaseRequest.
 */
package com.brivitia.chat.model.request;

import java.util.List;

public class PullBlackRequest {

    private List<String> blackUserId;

    public PullBlackRequest(List<String> blackUserId) {
        this.blackUserId = blackUserId;
    }

    public List<String> getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(List<String> blackUserId) {
        this.blackUserId = blackUserId;
    }

}
