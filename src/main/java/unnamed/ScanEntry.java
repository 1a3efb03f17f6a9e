package unnamed;

public final class ScanEntry {
    public final int rssi;
    public final String name;
    public final String address;

    public ScanEntry(int rssi, String name, String address) {
        this.rssi = rssi;
        this.name = name;
        this.address = address;
    }

    @Override
    public final String toString() {
        return this.name + " (" + this.address + ") " + this.rssi + " dBm";
    }
}
