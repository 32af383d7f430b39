/* Stand-in for the short name of AndroidX's Observer, which the code also uses. */
package androidx.lifecycle;

public interface r<T> extends Observer<T> {
}
