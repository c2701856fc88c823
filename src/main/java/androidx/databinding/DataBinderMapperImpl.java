package androidx.databinding;

/**
 * What the data binding compiler generates for the app: DataBindingUtil creates this class and
 * it hands every lookup on to the app's own mapper, which in turn brings in the library adapters'
 * mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new no.calnovan.pro.DataBinderMapperImpl());
  }
}
