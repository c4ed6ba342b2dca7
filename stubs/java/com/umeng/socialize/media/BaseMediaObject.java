// Stand-in for Umeng share (com.umeng.socialize, not served): what every shared media has.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    /** The address the media points at, null for content without one. */
    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
