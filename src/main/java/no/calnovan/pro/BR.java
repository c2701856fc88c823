package no.calnovan.pro;

/**
 * Binding-variable ids, as DataBinderMapperImpl.InnerBrLookup names them. _all stands for a
 * change of the whole object.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
