package cn.quarofen.atom.scheduling.config;

import cn.quarofen.atom.scheduling.service.impl.TaskServiceImpl;

import lombok.NoArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableScheduling;

/** 定时任务自动配置 */
@Import(TaskServiceImpl.class)
@EnableScheduling
@EnableConfigurationProperties(SchedulingProperties.class)
@ConditionalOnProperty(value = "atom.scheduling.enabled", matchIfMissing = true)
@NoArgsConstructor
public class SchedulingAutoConfiguration {}
