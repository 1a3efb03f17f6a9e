package unnamed;

public final class ProtoUtil {
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "DISCONNECTED";
            case 2:
                return "SCANNING";
            case 3:
                return "CONNECTING";
            case 4:
                return "CONNECTED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
