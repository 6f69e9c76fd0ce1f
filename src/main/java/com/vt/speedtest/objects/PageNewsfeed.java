/*
 * Gson maps a Graph API page reply onto these nested classes, one per JSON object level. The first
 * request fills the page's id, name and picture, with the first batch of posts and their paging
 * under posts. A follow-up request to a paging URL returns the posts directly in the top-level
 * data and paging. Callers must therefore read the posts from getPosts() for the first page and
 * from getData() for later ones.
 */
package com.vt.speedtest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a Graph API page reply. The page request fills id, name, picture and posts; a
 * next-page URL returns only the top-level data and paging.
 */
public class PageNewsfeed {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Nested as picture.data.url in the JSON, reached through Picture and then PictureData.
     */
    @SerializedName("picture")
    private Picture picture;

    /**
     * Holds the first batch of posts together with the paging for the next batch.
     */
    @SerializedName("posts")
    private Posts posts;

    /**
     * Filled only by next-page replies, which carry their posts at the top level.
     */
    @SerializedName("data")
    private List<Data> data;

    /**
     * Paging of a next-page reply; on the first reply the paging sits inside posts instead.
     */
    @SerializedName("paging")
    private Paging paging;

    /**
     * Set by the feed after each load, not read from the reply.
     */
    private transient String nextPageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public Posts getPosts() {
        return posts;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Returns the top-level paging, which is null on a first-page reply.
     */
    public Paging getNextPaging() {
        return paging;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public static class Picture {
        @SerializedName("data")
        private PictureData data;

        public PictureData getData() {
            return data;
        }
    }

    public static class PictureData {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Posts {
        @SerializedName("data")
        private List<Data> data;

        @SerializedName("paging")
        private Paging paging;

        public List<Data> getData() {
            return data;
        }

        /**
         * Lets the caller replace the stored post list, for example with posts merged from later
         * pages.
         */
        public void setData(List<Data> data) {
            this.data = data;
        }

        public Paging getPaging() {
            return paging;
        }
    }

    /**
     * next is the full URL of the following page and is null on the last page.
     */
    public static class Paging {
        @SerializedName("next")
        private String next;

        public String getNext() {
            return next;
        }
    }

    /**
     * One post. A non-null source marks a video post.
     */
    public static class Data {
        @SerializedName("message")
        private String message;

        /**
         * The field name keeps the JSON key's spelling, as its getter does.
         */
        @SerializedName("full_picture")
        private String full_picture;

        @SerializedName("source")
        private String source;

        /**
         * Kept as the raw timestamp string from the reply; nothing here parses it.
         */
        @SerializedName("created_time")
        private String createdTime;

        /**
         * Likes and comments are read only through their summary, which carries the total count.
         */
        @SerializedName("likes")
        private Likes likes;

        @SerializedName("comments")
        private Comments comments;

        @SerializedName("attachments")
        private Attachments attachments;

        public String getMessage() {
            return message;
        }

        public String getFull_picture() {
            return full_picture;
        }

        public String getSource() {
            return source;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public Likes getLikes() {
            return likes;
        }

        public Comments getComments() {
            return comments;
        }

        public Attachments getAttachments() {
            return attachments;
        }
    }

    public static class Likes {
        @SerializedName("summary")
        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Comments {
        @SerializedName("summary")
        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    /**
     * total_count is a number in the reply, kept as a string.
     */
    public static class Summary {
        @SerializedName("total_count")
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class Attachments {
        @SerializedName("data")
        private List<AttachmentsData> attachedData;

        public List<AttachmentsData> getAttachedData() {
            return attachedData;
        }
    }

    /**
     * One attachment of a post: a shared link or media item with its own title, description, type
     * and URL.
     */
    public static class AttachmentsData {
        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("type")
        private String type;

        @SerializedName("url")
        private String url;

        @SerializedName("target")
        private Target target;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public Target getTarget() {
            return target;
        }
    }

    /**
     * A public field, unlike the other models, read directly as the attachment's link target.
     */
    public static class Target {
        @SerializedName("url")
        public String url;
    }
}
