/*
 * Lombok data holder for config center, metadata report and registry settings.
 */
package io.polaris.framework.core.context.env.vo;

import io.polaris.framework.core.context.env.properties.DubboRegistryConfig;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <p>RegisterConfigVo class.</p>
 *
 */
@Data
public class RegisterConfigVo {
	private String configCenterAddress;
	private String metadataReportAddress;
	/**
	 * Both lists start empty, not null, so entries can be added directly.
	 */
	private List<DubboRegistryConfig> registerServerList = new ArrayList<>();
	private List<DubboRegistryConfig> registerClientList = new ArrayList<>();
}
