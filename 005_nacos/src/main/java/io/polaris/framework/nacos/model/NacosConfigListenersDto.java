/*
 * Holds a listener status reply; the lisentersGroupkeyStatus map starts empty rather than null,
 * and null fields are omitted from output.
 */
package io.polaris.framework.nacos.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置监听信息
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@lombok.Data
public class NacosConfigListenersDto {
	@JsonProperty("collectStatus")
	private int collectStatus;
	@JsonProperty("lisentersGroupkeyStatus")
	private Map<String, String> lisentersGroupkeyStatus = new HashMap<>();
}
