/*
 * Holds one page of a Nacos configuration listing; counters default to zero and pageItems to an
 * empty list when the JSON omits them.
 */
package io.polaris.framework.nacos.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置列表信息
 */
@lombok.Data
public class NacosConfigListDto {
	@JsonProperty("totalCount")
	private int totalCount = 0;
	@JsonProperty("pageNumber")
	private int pageNumber = 0;
	@JsonProperty("pagesAvailable")
	private int pagesAvailable = 0;
	@JsonProperty("pageItems")
	private List<NacosConfigDataDto> pageItems = new ArrayList<>();
}
