/* Stand-in for AndroidX's ViewModel (the served AAR is on no class path). Not AndroidX's code. */
package androidx.lifecycle;

public abstract class ViewModel {
}
