// Stand-in for RongCloud IMKit's GroupNotificationMessageItemProvider: the template for group
// notices; a subclass's @ProviderTag says how the conversation screen shows them.
package io.rong.imkit.widget.provider;

public class GroupNotificationMessageItemProvider {
}
