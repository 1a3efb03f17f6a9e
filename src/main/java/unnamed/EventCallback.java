package unnamed;

/** A Callback that keeps its source; null drops it. */
public class EventCallback implements Callback {
    public Object source;

    @Override
    public void setSource(Object source) {
        this.source = source;
    }
}
