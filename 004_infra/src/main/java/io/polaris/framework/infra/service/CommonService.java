/*
 * Runs caller code inside Spring-managed transactions and reports the outcome as a ReturneeDto
 * instead of throwing. The doTransaction methods use REQUIRED, joining a transaction already in
 * progress or starting one. The doNewTransaction methods use REQUIRES_NEW, suspending any current
 * transaction and running in their own. The annotations only take effect when these methods are
 * called through the Spring proxy, for example from another bean.
 */
package io.polaris.framework.infra.service;

import io.polaris.framework.core.data.domain.ReturneeDto;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class CommonService {

    private static final Logger log = LoggerFactory.getLogger(CommonService.class);

    /**
     * The exception is caught and returned in the result, so it never leaves this method; the
     * transaction is marked rollback-only instead. Callers must check the returned ReturneeDto.
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public <V> ReturneeDto<V> doTransaction(Callable<V> callable) {
        try {
            return ReturneeDto.with(callable.call());
        } catch (Exception e) {
            // Under REQUIRED this marks the shared transaction, so an outer transaction that this
            // call joined will also roll back.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ReturneeDto.with(e);
        }
    }

    /**
     * Runnable variant of doTransaction; on success the result holds true.
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public ReturneeDto<Boolean> doTransaction(Runnable runnable) {
        // Only Exceptions are caught; an Error propagates out of the method and is left to
        // Spring's rollback rules.
        try {
            runnable.run();
            return ReturneeDto.with(true);
        } catch (Exception e) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ReturneeDto.with(e);
        }
    }

    /**
     * REQUIRES_NEW suspends the caller's transaction, so a commit or rollback here never affects
     * it.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public <V> ReturneeDto<V> doNewTransaction(Callable<V> callable) {
        try {

            return ReturneeDto.with(callable.call());
        } catch (Exception e) {

            // Rolls back only this new transaction; the suspended outer one resumes untouched.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ReturneeDto.with(e);
        }
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public ReturneeDto<Boolean> doNewTransaction(Runnable runnable) {
        try {
            runnable.run();
            return ReturneeDto.with(true);
        } catch (Exception e) {

            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ReturneeDto.with(e);
        }
    }
}
