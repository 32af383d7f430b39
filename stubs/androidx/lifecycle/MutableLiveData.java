/* Stand-in for AndroidX's MutableLiveData (the served AAR is on no class path). Not AndroidX's code. */
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
