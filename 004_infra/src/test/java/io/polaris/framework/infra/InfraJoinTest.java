/*
 * Checks what the started application has put in place: the session aspect and CommonService
 * beans, one cache per listed name in the native cache manager, and the implementations chosen for
 * the session service, the RPC auth service, the infra cache service and the dictionary cache. A
 * missing registration shows up here as a null or a wrong type, not as a failure deep inside
 * another test.
 */
package io.polaris.framework.infra;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.framework.core.cache.INativeCacheManager;
import io.polaris.framework.core.cache.spi.IDicCache;
import io.polaris.framework.core.cache.spi.IInfraCacheService;
import io.polaris.framework.core.context.BeanCtx;
import io.polaris.framework.core.rpc.RpcRegistrar;
import io.polaris.framework.core.session.Sessions;
import io.polaris.framework.infra.aspect.AppSessionAspect;
import io.polaris.framework.infra.cache.spi.InfraCacheServiceProvider;
import io.polaris.framework.infra.cache.spi.StandardDicCache;
import io.polaris.framework.infra.service.CommonService;
import io.polaris.framework.infra.session.spi.AppSessionService;
import io.polaris.framework.infra.spi.JtcSrmRpcAuthService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The auto-configuration and the service registrations as the started application sees them.
 */
@ExtendWith(InfraHosts.class)
class InfraJoinTest {

    /**
     * Sixteen cache names: the jtc:dic ones hold the dictionary data and the jtc:cache ones the
     * other cached entries. Each must exist in the cache manager.
     */
    static final String[] CACHE_NAMES = {"jtc:dic:type", "jtc:dic:std", "jtc:dic:tree", "jtc:dic:treeSubs",
            "jtc:cache:bch", "jtc:cache:bchSubs", "jtc:cache:instu", "jtc:cache:user", "jtc:cache:uid", "jtc:cache:tenant",
            "jtc:cache:role", "jtc:cache:menuData", "jtc:cache:menuRoleData", "jtc:cache:app", "jtc:cache:rpc", "jtc:cache:mq"};

    @Test
    void autoConfigurationAndServicesAreJoined() {
        assertNotNull(InfraHosts.app.getBean(AppSessionAspect.class));
        assertNotNull(InfraHosts.app.getBean(CommonService.class));
        INativeCacheManager cacheManager = BeanCtx.cacheManager.getRequired();
        for (String name : CACHE_NAMES) {
            // The name is passed as the assertion message, so a failure says which cache is
            // missing.
            assertNotNull(cacheManager.getCache(name), name);
        }
        assertThat(Sessions.getSessionService().get()).isInstanceOf(AppSessionService.class);
        // JtcSrmRpcAuthService is the implementation that RpcGrantsTest drives through received
        // calls.
        assertThat(RpcRegistrar.instance().getRpcAuthService()).isInstanceOf(JtcSrmRpcAuthService.class);
        assertThat(ServiceProvider.of(IInfraCacheService.class).get()).isInstanceOf(InfraCacheServiceProvider.class);
        assertThat(ServiceProvider.of(IDicCache.class).get()).isInstanceOf(StandardDicCache.class);
    }
}
