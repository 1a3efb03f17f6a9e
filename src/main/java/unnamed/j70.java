package unnamed;

public enum j70 {
    DEFAULT
}
