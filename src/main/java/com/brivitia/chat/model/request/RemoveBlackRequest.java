/*
 * Wraps the list of user ids to take off the blacklist; BlackListPresenter fills it with a single
 * id. It does not extend BaseRequest.
 */
package com.brivitia.chat.model.request;

import java.util.List;

public class RemoveBlackRequest {

    private List<String> blackUserId;

    public RemoveBlackRequest(List<String> blackUserId) {
        this.blackUserId = blackUserId;
    }

    public List<String> getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(List<String> blackUserId) {
        this.blackUserId = blackUserId;
    }
}
