package android.databinding;

/**
 * What the data binding compiler generates: DataBindingUtil instantiates this class, which hands
 * the app's bound layouts on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Registers the app's mapper, so the app's layouts resolve through the merged lookup.
   */
  DataBinderMapperImpl() {
    addMapper(new com.drametia.cucumber.pulseofthenation.DataBinderMapperImpl());
  }
}
