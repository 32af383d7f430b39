/* Stand-in for the short name of AndroidX's ViewModelProviders: a(owner) is of(owner). */
package androidx.lifecycle;

public class z extends ViewModelProviders {

    public static ViewModelProvider a(Object owner) {
        return of(owner);
    }
}
