/*
 * Case-sensitive prefix test on advertised names; a null name never matches.
 */
package unnamed;

public final class DeviceNameFilter {
    /**
     * Name prefix advertised by the IR devices.
     */
    public static final String IR_NAME_PREFIX = "IR-";

    public static boolean matches(String name) {
        return name != null && name.startsWith(IR_NAME_PREFIX);
    }
}
