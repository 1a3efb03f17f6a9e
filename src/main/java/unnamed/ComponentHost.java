package unnamed;

public final class ComponentHost {
    public static int sequence;
}
