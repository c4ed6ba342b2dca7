/*
 * Binds the job view contract to BasePresenter and implements JobPresenterContract, with no
 * requests or state of its own.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle
import com.obdatix.customer.jobs.job.contract.JobContract
import com.obdatix.lib.base.mvp.BasePresenter

class JobPresenter(var view: JobContract.JobViewContract, bundle: Bundle?) : BasePresenter<JobContract.JobViewContract>(view),
    JobContract.JobPresenterContract {
}
