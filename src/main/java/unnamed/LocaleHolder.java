package unnamed;

import android.os.LocaleList;

public final class LocaleHolder {
    public final Impl impl;

    public LocaleHolder(LocaleList localeList) {
        this.impl = new Impl(localeList);
    }

    public static final class Impl {
        public final LocaleList localeList;

        public Impl(LocaleList localeList) {
            this.localeList = localeList;
        }
    }
}
