/*
 * Reuses RongIM's group notification item rendering unchanged; the annotation binds it to
 * GroupNotificationMessage and shows items centered, without portrait, progress or a name summary.
 */
package com.brivitia.chat.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.GroupNotificationMessageItemProvider;
import io.rong.message.GroupNotificationMessage;

@ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, showProgress = false, showSummaryWithName = false, centerInHorizontal = true)
public class SealGroupNotificationMessageItemProvider extends GroupNotificationMessageItemProvider {

}
