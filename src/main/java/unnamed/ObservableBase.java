package unnamed;

import java.util.LinkedHashSet;

public abstract class ObservableBase extends StateHolder {
    /**
     * LinkedHashSet keeps listeners in insertion order and ignores duplicate adds.
     */
    public final LinkedHashSet listeners = new LinkedHashSet();
}
