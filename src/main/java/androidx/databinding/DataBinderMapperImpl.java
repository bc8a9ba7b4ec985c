package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name. It hands every layout lookup to the app's
 * mapper, which brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cz.ralranor.wdfleet3d.DataBinderMapperImpl());
  }
}
