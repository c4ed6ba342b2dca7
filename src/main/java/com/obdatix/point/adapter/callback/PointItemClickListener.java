/*
 * Notified with the task record of the list row that was clicked.
 */
package com.obdatix.point.adapter.callback;

import com.obdatix.point.entity.TaskRecordBean;

public interface PointItemClickListener {
    void onClick(TaskRecordBean bean);
}
