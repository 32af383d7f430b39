/* Stand-in for AndroidX's Observer (the served AAR is on no class path). Not AndroidX's code. */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
