/*
 * Wraps a stream and lets at most 1048577 bytes (1024 × 1024 + 1) through. remaining counts down
 * as bytes are read or skipped, and at 0 every read returns -1 as at end of stream. mark saves the
 * count, and reset restores it along with the wrapped stream's position, so re-read bytes are
 * counted only once.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public long markPosition;
    public long remaining;

    @Override
    public final int available() throws IOException {
        // Clamped to remaining. For example, 5000 available with 10 remaining reports 10.
        return (int) Math.min(this.in.available(), this.remaining);
    }

    @Override
    public final synchronized void mark(int readlimit) {
        this.in.mark(readlimit);
        this.markPosition = this.remaining;
    }

    @Override
    public final int read() throws IOException {
        long left = this.remaining;
        if (left == 0) {
            return -1;
        }
        int b = this.in.read();
        if (b != -1) {
            this.remaining = left - 1;
        }
        return b;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        // -1 means mark was never called.
        if (this.markPosition == -1) {
            throw new IOException("Mark not set");
        }
        this.in.reset();
        this.remaining = this.markPosition;
    }

    @Override
    public final long skip(long n) throws IOException {
        // At most remaining bytes are requested, and only the bytes actually skipped are deducted.
        long skipped = this.in.skip(Math.min(n, this.remaining));
        this.remaining -= skipped;
        return skipped;
    }

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.remaining = 1048577L;
        this.markPosition = -1L;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        long left = this.remaining;
        if (left == 0) {
            return -1;
        }
        // The request is capped at remaining. For example, with 10 left a 4096-byte read asks for
        // at most 10.
        int read = this.in.read(buffer, offset, (int) Math.min(length, left));
        if (read != -1) {
            this.remaining -= read;
        }
        return read;
    }
}
