/* Stand-in for the short name of AndroidX's MutableLiveData: a(owner, observer) observes, b(value) sets. */
package androidx.lifecycle;

public class q<T> extends MutableLiveData<T> {

    public void a(Object owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public void b(T value) {
        setValue(value);
    }
}
