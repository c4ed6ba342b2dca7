package com.obdatix.customer.jobs.job.contract;

/** The job detail page: WorkDetailContract2 bound to its own presenter type. */
public class PartJobContract {

    public interface PartJobView extends WorkDetailContract2.View<Presenter> {
    }

    public interface Presenter extends WorkDetailContract2.Presenter {
    }
}
