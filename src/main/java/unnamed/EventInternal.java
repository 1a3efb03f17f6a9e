/*
 * Holds one event for a transport: its name, an optional code, the encoded payload, wall-clock and
 * uptime timestamps, and string metadata. Metadata is read back as strings or ints with defaults
 * for missing keys. toEventBuilder copies the event into a mutable builder. equals and hashCode
 * cover all six fields, so events with equal contents match.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    public final Map autoMetadata;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final String transportName;

    /**
     * The metadata map is stored as passed, not copied.
     */
    public EventInternal(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, HashMap autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }

    public final String getMetadataString(String key) {
        // Values must be Strings; any other type makes the cast throw ClassCastException.
        String value = (String) this.autoMetadata.get(key);
        return value == null ? "" : value;
    }

    /**
     * A missing key gives 0. A value that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final int getMetadataInt(String key) {
        String value = (String) this.autoMetadata.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Needs a non-null transportName and encodedPayload. If either is null,
     * RequiredFields.reportMissing is called and null is returned. The metadata is copied so
     * changes to the builder leave this event alone.
     */
    public final EventInternalBuilder toEventBuilder() {
        EventInternalBuilder eventBuilder = new EventInternalBuilder();
        if (this.transportName != null) {
            eventBuilder.transportName = this.transportName;
            eventBuilder.code = this.code;
            if (this.encodedPayload != null) {
                eventBuilder.encodedPayload = this.encodedPayload;
                eventBuilder.eventMillis = this.eventMillis;
                eventBuilder.uptimeMillis = this.uptimeMillis;
                eventBuilder.autoMetadata = new HashMap(this.autoMetadata);
                return eventBuilder;
            }
            RequiredFields.reportMissing("Null encodedPayload");
            return null;
        }
        RequiredFields.reportMissing("Null transportName");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventInternal) {
            EventInternal eventInternal = (EventInternal) obj;
            // Only code is compared null-safely; transportName, encodedPayload and autoMetadata
            // are dereferenced and must be non-null here.
            return this.transportName.equals(eventInternal.transportName) && (this.code == null ? eventInternal.code == null : this.code.equals(eventInternal.code)) && this.encodedPayload.equals(eventInternal.encodedPayload) && this.eventMillis == eventInternal.eventMillis && this.uptimeMillis == eventInternal.uptimeMillis && this.autoMetadata.equals(eventInternal.autoMetadata);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order transportName, code, encodedPayload, eventMillis,
        // uptimeMillis and autoMetadata, multiplying by 1000003 between steps. Each long is first
        // reduced to an int by xoring its high and low halves, so equal events always hash alike.
        return ((((((((this.code == null ? 0 : this.code.hashCode()) ^ (((this.transportName.hashCode() ^ 1000003) * 1000003)) * 1000003) ^ this.encodedPayload.hashCode()) * 1000003) ^ ((int) (this.eventMillis ^ (this.eventMillis >>> 32)))) * 1000003) ^ ((int) (this.uptimeMillis ^ (this.uptimeMillis >>> 32)))) * 1000003) ^ this.autoMetadata.hashCode();
    }

    @Override
    public final String toString() {
        return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
    }
}
