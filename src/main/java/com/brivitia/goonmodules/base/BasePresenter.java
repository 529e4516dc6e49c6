/*
 * Base for presenters that hold one view and the shared API service. addDisposable runs a request
 * on the io scheduler, delivers results on the main thread, and keeps the observer so that
 * detachView can dispose every pending request and drop the view.
 */
package com.brivitia.goonmodules.base;

import com.brivitia.goonmodules.api.GoApiRetrofit;
import com.brivitia.goonmodules.api.GoApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the requests of one screen through the travel client and drops them when the screen goes.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    protected GoApiServer apiServer = GoApiRetrofit.getInstance().getApiService();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        // clear disposes the held requests but leaves the container usable, so later addDisposable
        // calls still work; baseView is null after this.
        compositeDisposable.clear();
        baseView = null;
    }

    @SuppressWarnings("unchecked")
    public void addDisposable(Observable observable, BaseObserver observer) {
        compositeDisposable.add((BaseObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
