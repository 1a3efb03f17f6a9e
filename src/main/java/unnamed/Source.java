package unnamed;

/** Where an operation came from. */
public enum Source {
    USER,
    SERVER
}
