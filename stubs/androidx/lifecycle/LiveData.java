/*
 * Stand-in for AndroidX's LiveData (the served AAR is on no class path). Keeps its value; observe
 * delivers the current value, if one was set, and every later change; the same observer
 * registered twice is kept once. Owners are not tracked. Not AndroidX's code.
 */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {

    private final List<Observer<? super T>> observers = new ArrayList<>();
    private boolean valueSet;
    private T value;

    public void observe(Object owner, Observer<? super T> observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (valueSet) {
            observer.onChanged(value);
        }
    }

    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        this.value = value;
        valueSet = true;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    protected void postValue(final T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            });
        }
    }
}
