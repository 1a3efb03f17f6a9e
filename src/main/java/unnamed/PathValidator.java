package unnamed;

public final class PathValidator {
    public static void validatePathString(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (".#$[]".indexOf(c) >= 0 || c < 0x20 || c == 0x7f) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + path);
            }
        }
    }

    // the root may also name the .info tree
    public static void validateRootPathString(String path) {
        if (path.startsWith(".info")) {
            validatePathString(path.substring(5));
        } else if (path.startsWith("/.info")) {
            validatePathString(path.substring(6));
        } else {
            validatePathString(path);
        }
    }
}
