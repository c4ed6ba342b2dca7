package com.obdatix.point.entity;

import java.io.Serializable;

/** One row of the point task list (see PointViewHolder). */
public class TaskRecordBean implements Serializable {
    public String title;
    public String subHead;
    public int coin;
    /** 0 while the task is still to do. */
    public int down;
    public int type;
    public String downMsg;
    public String plan;
}
