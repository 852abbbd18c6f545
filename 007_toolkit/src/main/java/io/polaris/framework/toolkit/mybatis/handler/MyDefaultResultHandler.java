/*
 * Collects every row MyBatis passes to it into a list and logs a warning as that list grows very
 * large. Warnings start at 50,000 rows and repeat on every further multiple of 10,000; only the
 * first names the mapped statement. The collected rows are returned as-is by getResultList.
 */
package io.polaris.framework.toolkit.mybatis.handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.reflection.factory.ObjectFactory;
import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyDefaultResultHandler implements ResultHandler<Object> {
    private final static Logger log = LoggerFactory.getLogger("SQL");

    /**
     * Set only by the MappedStatement constructor; otherwise null, and the first warning then
     * prints an empty statement id.
     */
    private MappedStatement ms;

    private final List<Object> list;

    public MyDefaultResultHandler() {
        list = new ArrayList<>();
    }

    public MyDefaultResultHandler(MappedStatement ms) {
        this.ms = ms;
        list = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public MyDefaultResultHandler(ObjectFactory objectFactory) {
        // The list type comes from the ObjectFactory's create(List.class), so a custom factory
        // decides which implementation holds the results.
        list = (List<Object>) objectFactory.create(List.class);
    }

    @Override
    public void handleResult(ResultContext<?> context) {
        list.add(context.getResultObject());
        int count = list.size();
        // The counter is the list size after adding, so warnings fire at 50,000, 60,000, 70,000
        // and so on; 55,000 is not a multiple of 10,000 and logs nothing.
        if (count >= 50000 && (count % 10000) == 0) {
            if (count == 50000) {
                log.warn("当前SQL查询结果集超过{}条，为防止OOM请尽快调整程序！！！  SQL:{}", count, ms != null ? ms.getId() : "");
            } else {
                log.warn("当前SQL查询结果集超过{}条，为防止OOM请尽快调整程序！！！  ", count);
            }
        }
    }

    public List<Object> getResultList() {
        return list;
    }
}
