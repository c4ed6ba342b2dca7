/*
 * Loads the classification list for a given classificationId and hands it to the view. The request
 * goes through DefaultTransformer and the view's lifecycle binding, and the response data is
 * unwrapped. The list is delivered through onRequestSecondClassifyData, and the loading dialog is
 * dismissed once the stream completes.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.customer.jobs.job.contract.ClassifyContract
import com.obdatix.customer.jobs.job.entity.ClassifyEntity
import com.obdatix.customer.jobs.job.service.JobService
import com.obdatix.disciplehttp.HttpClient
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.lib.base.mvp.AbsPresenter

class ClassifyPresenter(var view: ClassifyContract.ClassifyViewContract, var bundle: Bundle?) : AbsPresenter<ClassifyContract.ClassifyViewContract>(view), ClassifyContract.ClassifyPresenterContract {

    override fun requestSecondClassifyData(classificationId: Long) {
        val params: HashMap<String, String?> = HashMap()
        // The id goes out as its decimal text, so 42L becomes "42".
        params["classificationId"] = classificationId.toString() + ""
        HttpClient.create(JobService::class.java).requestSecondClassifyData(params)
                .compose(DefaultTransformer(view.viewActivity))
                .compose(mView.bindToLifecycle())
                .map { it.data }
                .subscribe(object : ToastObserver<ArrayList<ClassifyEntity>>(view.viewActivity) {
                    override fun onComplete() {
                        // Only the completion callback closes the dialog; the list itself arrives
                        // earlier, in onNext.
                        view.dismissLoadingDialog()
                    }

                    override fun onNext(t: ArrayList<ClassifyEntity>) {
                        view.onRequestSecondClassifyData(t)
                    }
                })
    }
}
