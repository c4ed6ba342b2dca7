/*
 * Shows a list with several kinds of row over TemplateData. Each item's templateType selects the
 * holder class registered for that type, and the item's data field is what that holder binds.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;

import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonadapter.model.TemplateData;

/** A list of several kinds of row: each TemplateData's type picks its row. */
public class CommonMuliteAdapter extends BaseCommonAdapter<TemplateData> {

    public CommonMuliteAdapter(Context context) {
        super(context);
    }

    public void registerItemHolder(int type, Class<? extends BaseItemViewHolder> holder, Class<?> dataType) {
        // A templateType with no registered holder fails when a row of that type is created.
        registerHolder(type, holder);
    }

    @Override
    protected int typeOf(TemplateData item) {
        return item.templateType;
    }

    @Override
    protected Object dataOf(TemplateData item) {
        return item.data;
    }
}
