package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates by name: it hands layouts to this app's
 * mapper, which adds its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * DataBindingUtil looks this class up by name, so its name and package must stay.
     */
    DataBinderMapperImpl() {
        addMapper(new de.blinkt.openvpn.DataBinderMapperImpl());
    }
}
