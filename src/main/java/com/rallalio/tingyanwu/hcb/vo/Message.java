/*
 * Chat message model for the chatkit library: implementing MessageContentType.Image lets a message
 * carry an imageUrl besides its text, and every field has a setter, so instances are built in code
 * rather than only read.
 */
package com.rallalio.tingyanwu.hcb.vo;

import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

public class Message implements MessageContentType.Image {
    private String id;
    private String text;
    private String imageUrl;
    private Date createdAt;
    private Author author;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The interface asks for an IUser, so the Author stored by setAuthor is returned as one; it is
     * null until setAuthor runs.
     */
    @Override
    public IUser getUser() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }
}
