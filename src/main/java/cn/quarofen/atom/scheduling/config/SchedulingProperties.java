package cn.quarofen.atom.scheduling.config;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 定时任务配置信息
 */
@ConfigurationProperties(prefix = "atom.scheduling")
@NoArgsConstructor
@Data
public class SchedulingProperties {

	/**
	 * 是否开启定时任务,默认开启
	 */
	private Boolean enabled = true;
}
