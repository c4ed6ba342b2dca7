/*
 * Drives the signed-up jobs screen: it fetches a page of applications filtered by status, time and
 * keyword, deletes an application, and loads complaint details for one. Each method builds a
 * string parameter map and calls JobService through DefaultTransformer and the view's lifecycle
 * binding. It unwraps the response data and reports back to the view through a ToastObserver. The
 * row position passed in is carried through to the view callback.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle
import android.text.TextUtils
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.util.StringUtil2
import com.obdatix.customer.jobs.job.contract.SignJobContract
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp
import com.obdatix.customer.jobs.job.entity.SignBean
import com.obdatix.customer.jobs.job.entity.SignListBean
import com.obdatix.customer.jobs.job.service.JobService
import com.obdatix.disciplehttp.HttpClient
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.lib.base.mvp.BasePresenter

class SignJobPresenter(view: SignJobContract.SignJobViewContract, bundle: Bundle) : BasePresenter<SignJobContract.SignJobViewContract>(view), SignJobContract.SignJobPresenterContract {

    override fun getComplainStatus(position: Int, partJobApplyId: Long) {
        val params = HashMap<String, String>()
        params["partJobApplyId"] = partJobApplyId.toString()
        HttpClient.create(JobService::class.java).getComplainStatusInfo(params)
                .compose(DefaultTransformer(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe { mView.showProgress() }
                .map { t -> t.data }
                .subscribe(object : ToastObserver<ComplainInfoResp>(mView.viewActivity) {
                    override fun onNext(t: ComplainInfoResp) {
                        mView.showComplainDialog(position, t)
                    }

                    override fun onComplete() {
                        mView.hideProgress()
                    }
                })
    }

    override fun deletepartJob(signBean: SignBean, position: Int) {
        val params = HashMap<String, String>()
        params["partJobApplyId"] = signBean.partJobApplyId.toString() + ""
        HttpClient.create(JobService::class.java).deletepartJob(params)
                .compose(DefaultTransformer<Any>(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .map { it.data }
                .subscribe(object : ToastObserver<Any>(mView.viewActivity) {
                    override fun onNext(t: Any) {
                        // Only the position is passed back to the view; the response body is not
                        // used here.
                        mView.onDeletepartJob(position)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 获取工作列表
     */
    override fun getSignJobList(pageNum: Int, pageSize: Int, signType: String, keyWord: String?, timeEnum: String?) {
        // Paging values are always sent. keyWord is sent only when non-empty, and timeEnum falls
        // back to "0" when it is null or empty.
        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString() + ""
        params["pageSize"] = pageSize.toString() + ""
        if (!StringUtil2.isEmpty(keyWord)) {
            params["keyWord"] = keyWord.toString() + ""
        }
        params["timeEnum"] = if (!TextUtils.isEmpty(timeEnum)) timeEnum.toString() + "" else "0"
        // signType picks the status filter: "onGoing" sends status 50, "isOver" sends 100 and
        // "hadSend" sends 30. Any other value sends no status key at all.
        when (signType) {
            "onGoing" -> {
                params["status"] = "50"
            }
            "isOver" -> {
                params["status"] = "100"
            }
            "hadSend" -> {
                params["status"] = "30"
            }
            else -> {}
        }
        // The list request reuses getWorkList with the status-filtered map built above.
        HttpClient.create(JobService::class.java).getWorkList(params)
                .compose(DefaultTransformer(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .map { it.data }
                .subscribe(object : ToastObserver<SignListBean>(mView.viewActivity) {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onNext(t: SignListBean) {
                        mView.onGetSignJobList(t)
                    }

                    // After the base observer's own error handling, the view is notified through
                    // netNull; hideProgress runs only from onComplete.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.netNull()
                    }
                })
    }
}
