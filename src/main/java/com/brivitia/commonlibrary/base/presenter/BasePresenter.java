/*
 * Base for presenters: keeps the view through a WeakReference and collects network subscriptions
 * in one CompositeDisposable, so they can all be cancelled together.
 */
package com.brivitia.commonlibrary.base.presenter;

import com.brivitia.commonlibrary.base.observer.BaseObserver;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 所有presenter的基类。The view is held weakly; the screen's onDestroy calls removeDisposable and
 * then detachView, so no callback reaches a destroyed screen.
 */
public class BasePresenter<V> {
    protected WeakReference<V> mView;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
    }

    /**
     * 添加网络请求队列：子线程访问网络，回调到主线程
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        // Created lazily, and created again after removeDisposable has set it to null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Work runs on the IO scheduler and results arrive on the main thread, so observer
        // callbacks may touch views.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * 取消所有未完成的请求
     */
    public void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            // A disposed CompositeDisposable immediately disposes anything added later, so setting
            // it to null lets a later addDisposable start a working one.
            compositeDisposable = null;
        }
    }

    public void detachView() {
        // After this, mView.get() returns null, so callbacks must check for null before using the
        // view.
        mView.clear();
    }
}
