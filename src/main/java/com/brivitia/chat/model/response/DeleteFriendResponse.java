/*
 * Has no fields or methods and serves only as the data type of a delete-friend reply.
 */
package com.brivitia.chat.model.response;

public class DeleteFriendResponse {
}
