// Stand-in for the ad SDK's flag key (play-services-ads, not served): a name and a default value.
// Its value is held by the one flag registry, AdClientContext.instance.flags.
package ads.internal;

public final class ConfigFlag<T> {

    public final String name;
    public final T defaultValue;

    public ConfigFlag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The flag's value in the registry, for holders whose flags are read directly. */
    public T get() {
        return AdClientContext.instance.flags.getValue(this);
    }
}
