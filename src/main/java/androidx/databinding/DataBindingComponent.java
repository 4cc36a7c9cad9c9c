/*
 * The app's data-binding component interface, which the data-binding compiler generates into each
 * app that uses layout data binding (it is not part of databinding-runtime). The app's binding
 * adapters (adapters/BindingAdapters.kt) are all static, so it declares no getters, as the
 * compiler generates it then. The podcast *BindingImpl classes take it in their constructors.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
