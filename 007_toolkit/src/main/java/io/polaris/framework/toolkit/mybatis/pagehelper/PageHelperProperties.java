package io.polaris.framework.toolkit.mybatis.pagehelper;

import java.util.Properties;

/**
 * PageHelper's own settings (helperDialect, reasonable, supportMethodsArguments, ...), handed as
 * they are to the page interceptor and to each dynamic dialect.
 */
public class PageHelperProperties extends Properties {
}
