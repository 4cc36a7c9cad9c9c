/*
 * The app-wide data-binding mapper that DataBindingUtil creates by name (the data-binding compiler
 * generates it into each app that uses layout data binding; it is not part of databinding-runtime):
 * it merges the app's own mapper, com.lanvedex.androidapp.app.DataBinderMapperImpl, which maps the
 * podcast and episode layouts to their *BindingImpl classes.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lanvedex.androidapp.app.DataBinderMapperImpl());
    }
}
