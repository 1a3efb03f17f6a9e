package unnamed;

/** A layout widget. */
public class of {
}
