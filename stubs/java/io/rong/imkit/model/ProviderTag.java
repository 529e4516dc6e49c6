// Stand-in for RongCloud IMKit's ProviderTag: how the conversation screen shows a message type
// (read from a template registered with RongIM.registerMessageTemplate).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Show the sender's name beside the message. */
    boolean showPortrait() default true;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;

    /** Show the message centred, as a notice. */
    boolean centerInHorizontal() default false;
}
