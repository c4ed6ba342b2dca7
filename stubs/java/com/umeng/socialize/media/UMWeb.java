// Stand-in for Umeng share (com.umeng.socialize, not served): a web page card.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
