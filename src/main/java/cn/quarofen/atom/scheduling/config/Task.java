/*
 * A scheduled job: its unique name, a Spring cron expression and the Runnable to run.
 */
package cn.quarofen.atom.scheduling.config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 定时任务 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Task {

	private String jobName;

	private String cron;

	private Runnable runnable;
}
