/*
 * An RxJava Observer whose four callbacks all do nothing, so an error reaching onError is ignored
 * unless a subclass overrides it.
 */
package com.lorrelix.baselibrary.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
