/*
 * Stand-in for Crashlytics Answers' ContentViewEvent: the content name and type of one view.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "name=" + contentName + ", type=" + contentType;
    }
}
