package unnamed;

import java.util.Arrays;

public final class Path {
    public static final Path ROOT = new Path("");
    public final String[] keys;

    public Path(String path) {
        this(Arrays.stream(path.split("/")).filter(key -> !key.isEmpty()).toArray(String[]::new));
    }

    private Path(String[] keys) {
        this.keys = keys;
    }

    public boolean isEmpty() {
        return keys.length == 0;
    }

    public Path child(Path other) {
        String[] joined = Arrays.copyOf(keys, keys.length + other.keys.length);
        System.arraycopy(other.keys, 0, joined, keys.length, other.keys.length);
        return new Path(joined);
    }

    // null for the root
    public Scope getBack() {
        return isEmpty() ? null : new Scope(keys[keys.length - 1]);
    }

    public Path getParent() {
        return isEmpty() ? null : new Path(Arrays.copyOf(keys, keys.length - 1));
    }

    public Path popFront() {
        return isEmpty() ? this : new Path(Arrays.copyOfRange(keys, 1, keys.length));
    }

    @Override
    public String toString() {
        return isEmpty() ? "/" : "/" + String.join("/", keys);
    }
}
