// Stand-in: the data binding compiler generates this interface for each app (it would list the
// app's instance binding adapters). The app has none, so the interface is empty. The bindings and
// DataBinderMapperImpl refer to it; databinding-runtime 9.0.0 does not ship it.
package androidx.databinding;

public interface DataBindingComponent {
}
