package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates; it merges this module's mapper with its
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new co.veltador.appformulago.DataBinderMapperImpl());
  }
}
