package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Runs a request off the main thread and hands its body to the main thread. An HTTP error or a
 * failed network becomes a BadNetException; a body that isErrorResponse rejects becomes a
 * LoginException (codes 4004 and 4010) or a BusinessException.
 */
public class DefaultTransformer<T> implements ObservableTransformer<Response<T>, T> {

    public static final int CODE_NOT_LOGIN = 4004;
    public static final int CODE_LOGIN_EXPIRED = 4010;

    protected final Context context;

    public DefaultTransformer(Context context) {
        this.context = context;
    }

    /** True when the envelope is a failure that the caller should get as an error. */
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return success == null || !success;
    }

    @Override
    public ObservableSource<T> apply(Observable<Response<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable e) -> Observable.error(
                        e instanceof IOException ? new BadNetException(-1, e.getMessage()) : e))
                .map(response -> {
                    T body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new BadNetException(response.code(), response.message());
                    }
                    if (body instanceof BaseResponse) {
                        BaseResponse<?> envelope = (BaseResponse<?>) body;
                        if (isErrorResponse(envelope.getCode(), envelope.getMsg(), envelope.getSuccess())) {
                            int code = envelope.getCode() == null ? -1 : envelope.getCode();
                            if (code == CODE_NOT_LOGIN || code == CODE_LOGIN_EXPIRED) {
                                throw new LoginException(code, envelope.getMsg());
                            }
                            throw new BusinessException(code, envelope.getMsg());
                        }
                    }
                    return body;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
