/*
 * A LiveData that hands each non-null value to its observers once. Every observer is wrapped, and
 * after delivery the stored value is reset to null, so an observer that attaches later, or one
 * that resumes, does not receive it again.
 */
package com.lorrelix.baselibrary.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

public class SingleLiveData<T> extends MutableLiveData<T> {


    public SingleLiveData() {
        super();
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                dispatchValue(observer, t);
            }

        });
    }

    // Delivers a non-null value once, then resets the stored value to null.
    private void dispatchValue(Observer observer, Object t) {
        if (t == null) {
            return;
        }
        observer.onChanged(t);
        // This setValue starts another dispatch with null, which the null check drops. Like every
        // setValue it must run on the main thread, where observers are called.
        setValue(null);
    }
}
