/*
 * Defines counter expiry strategies. Each constant pairs a date pattern, used to build a period
 * suffix for keys, with a function that maps a reference date to an expiry date by passing it to
 * Calendars.ceil with the field one unit finer than the period, for example MONTH for YEAR.
 * FOREVER has neither, so both getters return null, and callers treat that as a counter that never
 * expires.
 */
package io.polaris.framework.redis.client.tool;

import io.polaris.core.time.Calendars;
import io.polaris.core.time.Dates;

import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

/**
 * 过期时间类型
 */
public enum RedisExpireType {

    /**
     * 永不过期
     */
    FOREVER(null, null),
    /**
     * 按年度过期,yyyy
     */
    YEAR("yyyy", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.MONTH).getTime()),
    /**
     * 按月度过期,yyyyMM
     */
    MONTH("yyyyMM", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.DATE).getTime()),
    /**
     * 按自然日过期,yyyyMMdd
     */
    DAY("yyyyMMdd", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.HOUR_OF_DAY).getTime()),
    /**
     * 按自然小时过期,yyyyMMdd_HH
     */
    HOUR("yyyyMMdd_HH", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.MINUTE).getTime()),
    /**
     * 按自然分钟过期,yyyyMMdd_HHmm
     */
    MINUTE("yyyyMMdd_HHmm", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.SECOND).getTime()),
    /**
     * 按自然秒过期,yyyyMMdd_HHmmss
     */
    SECOND("yyyyMMdd_HHmmss", d -> Calendars.ceil(Calendars.toCalendar(d), Calendar.MILLISECOND).getTime());

    /**
     * Pattern for Dates.format; only FOREVER leaves it null.
     */
    private final String dateFormat;
    private final Function<Date, Date> dateCalculator;

    RedisExpireType(String dateFormat, Function<Date, Date> expireAtSupplier) {
        this.dateFormat = dateFormat;
        this.dateCalculator = expireAtSupplier;
    }

    public String getDateFormat(Date date) {
        if (dateFormat == null) {
            return null;
        }
        return Dates.format(dateFormat, date);
    }

    /**
     * Returns null for FOREVER; RedisSequence then runs a plain INCRBY and sets no TTL.
     */
    public Date getExpireAt(Date date) {
        if (dateCalculator == null) {
            return null;
        }
        return dateCalculator.apply(date);
    }
}
