/*
 * Stand-in for AndroidX's ViewModelProviders (the served AAR is on no class path): one view model
 * of each class per owner, made with its no-argument constructor. Not AndroidX's code.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final Map<Object, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(Object owner) {
        Map<Class<?>, ViewModel> store = STORES.get(owner);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(owner, store);
        }
        return new ViewModelProvider(store);
    }

    public static class ViewModelProvider {
        private final Map<Class<?>, ViewModel> store;

        ViewModelProvider(Map<Class<?>, ViewModel> store) {
            this.store = store;
        }

        public <T extends ViewModel> T get(Class<T> modelClass) {
            ViewModel viewModel = store.get(modelClass);
            if (viewModel == null) {
                try {
                    viewModel = modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + modelClass, e);
                }
                store.put(modelClass, viewModel);
            }
            return modelClass.cast(viewModel);
        }
    }
}
