/*
 * Serializable value object holding six Long counts, both totals and increments, for planned,
 * successful and failed deliveries; Lombok generates its accessors, equals, hashCode, toString,
 * both constructors and a builder.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import java.io.Serializable;

/**
* @Description: job分组状态统计
*/
@lombok.Data
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
@lombok.Builder
public class JobShardingStatusCountVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	* 计划投放总数
	*/
	private Long dealCount;

	/**
	* 投放成功数
	*/
	private Long successCount;

	/**
	* 投放失败数
	*/
	private Long errorCount;

	/**
	* 新增计划数
	*/
	private Long dealCountInc;

	/**
	* 新增投放成功数
	*/
	private Long successCountInc;

	/**
	* 新增投放失败数
	*/
	private Long errorCountInc;

}
