/*
 * Gson model for a paged reply. The JSON "response" array becomes a list of Response entries, each
 * holding page identifiers, timestamps, per-type ad counts and a nested meme_tages list of
 * MemeTag. Fields are public so Gson fills them directly, and the accessors read or write those
 * same fields. Any other fields are inherited from CommenResponse.
 */
package com.vt.speedtest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageData extends CommenResponse {

    /**
     * Stays null when the JSON has no "response" key, because Gson leaves unmatched fields at
     * their default.
     */
    @SerializedName("response")
    public List<Response> response;

    @Override
    public String toString() {
        return "PageData{" +
                "response=" + response +
                '}';
    }

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * JSON key fpt_name is stored in a field called tag, so Java code and the JSON use different
     * names for it.
     */
    public static class MemeTag{


        @SerializedName("fpt_id")
        public String fpt_id;

        @SerializedName("fpt_name")
        public String tag;


    }

    public static class Response {

        /**
         * The JSON key pl_fb_image is stored in icon, which getIcon and setIcon read and write.
         */
        @SerializedName("pl_fb_image")
        public String icon;

        @SerializedName("pl_id")
        public String pl_id;

        @SerializedName("pl_fb_id")
        public String pl_fb_id;

        @SerializedName("pl_fb_name")
        public String pl_fb_name;

        @SerializedName("addedon")
        public String addedOn;

        @SerializedName("updatedon")
        public String updatedOn;

        /**
         * Ad counts arrive as strings. Callers must parse them, for example "3" through
         * Integer.parseInt gives 3, and a missing key stays null.
         */
        @SerializedName("adcount_post")
        public String adcountPost;

        @SerializedName("adcount_video")
        public String adcountVideo;

        @SerializedName("adcount_meme")
        public String adcountMeme;

        @SerializedName("adcount_chat")
        public String adcountChat;

        @SerializedName("adcount_image")
        public String adcountImage;

        /**
         * The key is spelled meme_tages in the JSON; changing the annotation breaks parsing of the
         * tag list.
         */
        @SerializedName("meme_tages")
        public List<MemeTag> memeTages;

        public List<MemeTag> getMemeTages() {
            return memeTages;
        }

        public void setMemeTages(List<MemeTag> memeTages) {
            this.memeTages = memeTages;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Returns pl_id, not the page id; use getPageId for pl_fb_id.
         */
        public String getId() {
            return pl_id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

    public String getPageId() {
        return pl_fb_id;
    }

    /**
     * Its name differs in case from getPageId, but both use pl_fb_id.
     */
    public void setPageID(String pageId) {
        this.pl_fb_id = pageId;
    }


    public String getPl_fb_name() {
        return pl_fb_name;
    }

        /**
         * Writes pl_fb_name, which is read back through getPl_fb_name.
         */
        public void setPageName(String pageName) {
            this.pl_fb_name = pageName;
        }

        public String getAddedOn() {
            return addedOn;
        }

        public void setAddedOn(String addedOn) {
            this.addedOn = addedOn;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public String getAdcountPost() {
            return adcountPost;
        }

        public void setAdcountPost(String adcountPost) {
            this.adcountPost = adcountPost;
        }

        public String getAdcountVideo() {
            return adcountVideo;
        }

        public void setAdcountVideo(String adcountVideo) {
            this.adcountVideo = adcountVideo;
        }

        public String getAdcountMeme() {
            return adcountMeme;
        }

        public void setAdcountMeme(String adcountMeme) {
            this.adcountMeme = adcountMeme;
        }

        public String getAdcountChat() {
            return adcountChat;
        }

        public void setAdcountChat(String adcountChat) {
            this.adcountChat = adcountChat;
        }

        public String getAdcountImage() {
            return adcountImage;
        }

        public void setAdcountImage(String adcountImage) {
            this.adcountImage = adcountImage;
        }
    }
}
