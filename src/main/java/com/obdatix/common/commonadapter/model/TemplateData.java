package com.obdatix.common.commonadapter.model;

/** One row of a mixed list: its type and its data. */
public class TemplateData {
    public final int templateType;
    public final Object data;

    public TemplateData(int templateType, Object data) {
        this.templateType = templateType;
        this.data = data;
    }

    public int getTemplate() {
        return templateType;
    }
}
