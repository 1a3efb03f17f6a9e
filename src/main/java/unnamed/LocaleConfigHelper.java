/*
 * Static helpers that read a Configuration's LocaleList, and copy the list held inside a
 * LocaleHolder back into a Configuration.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleConfigHelper {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleHolder localeHolder) {
        configuration.setLocales(localeHolder.impl.localeList);
    }
}
