/*
 * Fulfils IInfraCacheService by passing user and branch lookups to BrmCaches and dictionary
 * lookups to DicStdCaches. Each result is returned only through the Codeable view.
 */
package io.polaris.framework.infra.cache.spi;

import io.polaris.framework.core.cache.spi.IInfraCacheService;
import io.polaris.framework.core.data.domain.Codeable;
import io.polaris.framework.infra.cache.BrmCaches;
import io.polaris.framework.infra.cache.DicStdCaches;

public class InfraCacheServiceProvider implements IInfraCacheService {

    @Override
    public Codeable getUser(String key) {
        return BrmCaches.getUser(key);
    }

    @Override
    public Codeable getBch(String key) {
        return BrmCaches.getBch(key);
    }

    @Override
    public Codeable getDic(String dicType, String dicCode) {
        // Returns the same CacheDicStdVo entry that StandardDicCache reads, here seen as a
        // Codeable.
        return DicStdCaches.getVo(dicType, dicCode);
    }
}
