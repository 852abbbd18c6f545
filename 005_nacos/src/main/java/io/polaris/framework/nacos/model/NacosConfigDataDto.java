/*
 * Maps one Nacos configuration entry to and from JSON, leaving null fields out of the output.
 * Besides the raw fields, it offers a deleted-tag check on configTags and a lazily parsed view of
 * dataId.
 */
package io.polaris.framework.nacos.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.polaris.framework.nacos.NacosDataIdPatterns;

/**
 * 配置DTO
 */
@lombok.Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NacosConfigDataDto {
	@JsonProperty("id")
	private String id;
	@JsonProperty("tenant")
	private String tenant;
	@JsonProperty("appName")
	private String appName;
	@JsonProperty("group")
	private String group;
	@JsonProperty("dataId")
	private String dataId;
	@JsonProperty("type")
	private String type;
	@JsonProperty("content")
	private String content;
	@JsonProperty("md5")
	private String md5;
	@JsonProperty("encryptedDataKey")
	private String encryptedDataKey;
	/**
	 * Accepts both the camelCase and the snake_case key on input, but is always written back as
	 * configTags.
	 */
	@JsonProperty("configTags")
	@JsonAlias("config_tags")
	private String configTags;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("createTime")
	private Long createTime;
	@JsonProperty("modifyTime")
	private Long modifyTime;
	@JsonProperty("use")
	private String use;
	@JsonProperty("effect")
	private String effect;
	@JsonProperty("schema")
	private String schema;
	/**
	 * Transient and JSON-ignored, so the cached parse result is neither serialized nor read back.
	 */
	@JsonIgnore
	private transient NacosDataIdDto nacosDataIdDto;

	public boolean hasDeletedTags() {
		return NacosDataIdPatterns.isDeleteTags(configTags);
	}

	public NacosDataIdDto getNacosDataIdDto() {
		// Parsed on the first call and cached; later changes to dataId made through the setter do
		// not refresh it.
		if (nacosDataIdDto == null) {
			nacosDataIdDto = NacosDataIdDto.buildNacosDataIdDto(dataId);
		}
		return nacosDataIdDto;
	}
}
