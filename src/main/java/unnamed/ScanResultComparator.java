package unnamed;

import java.util.Comparator;

/**
 * Kind 0 orders scan entries strongest signal first.
 */
public final class ScanResultComparator implements Comparator {
    public final int kind;

    public ScanResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(((ScanEntry) b).rssi, ((ScanEntry) a).rssi);
    }
}
