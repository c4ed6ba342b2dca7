/*
 * Plain Gson bean for a job tag's detail as TagService returns it; Serializable so it can be put
 * in an Intent or Bundle.
 */
package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

/** A job tag: its name and header image. */
public class JianzhiTagEntity implements Serializable {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
