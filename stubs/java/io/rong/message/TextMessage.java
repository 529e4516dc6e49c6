// Stand-in for RongCloud's TextMessage: the text that the conversation screen sends.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    @Override
    public String getSummary() {
        return content;
    }
}
