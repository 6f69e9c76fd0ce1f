/*
 * Holds one ad entry as five strings (id, title, _content, url_m, packagename) with a get/set pair
 * for each. The fields are also public, so callers can bypass the accessors. toString prints all
 * five for logging, and null fields appear as "null".
 */
package com.vt.speedtest.objects;

public class AdsData {


    public String  id;
    public String  title;
    /**
     * get_content and set_content use this underscore name as it stands.
     */
    public String  _content;
    public String  url_m;
    public String  packagename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String getUrl_m() {
        return url_m;
    }

    public void setUrl_m(String url_m) {
        this.url_m = url_m;
    }

    @Override
    public String toString() {
        return "AdsData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", _content='" + _content + '\'' +
                ", url_m='" + url_m + '\'' +
                ", packagename='" + packagename + '\'' +
                '}';
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
