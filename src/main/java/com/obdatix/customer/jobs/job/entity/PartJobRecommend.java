package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** Jobs offered together with a job on its detail page. */
public class PartJobRecommend implements Serializable {
}
