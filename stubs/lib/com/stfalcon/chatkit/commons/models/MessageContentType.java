// Stand-in for the ChatKit library's MessageContentType: marks messages that carry an image.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
