/*
 * Schedules cron jobs by name on a Spring TaskScheduler and keeps each job's ScheduledFuture in a
 * shared map. Adding keeps an existing job with the same name, while setting replaces it. All
 * removals go through one predicate-based helper that drops matching entries and cancels their
 * futures.
 */
package cn.quarofen.atom.scheduling.service.impl;

import cn.quarofen.atom.scheduling.config.Task;
import cn.quarofen.atom.scheduling.service.TaskService;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** 定时任务服务 */
@RequiredArgsConstructor
public class TaskServiceImpl implements TaskService {

	private final TaskScheduler taskScheduler;

	@Getter
	private final Map<String, ScheduledFuture<?>> jobMap = new ConcurrentHashMap<>();

	public void setTask(Task task) {
		// Removing first makes the following add schedule the new task even if the name already
		// exists.
		removeTask(task.getJobName());
		addTask(task);
	}

	public void setTasks(List<Task> tasks) {
		tasks.forEach(this::setTask);
	}

	public void addTask(Task task) {
		// computeIfAbsent schedules only when the name is free. A duplicate name leaves the
		// running job and its future untouched.
		jobMap.computeIfAbsent(task.getJobName(), jobName -> taskScheduler.schedule(task.getRunnable(), new CronTrigger(task.getCron())));
	}

	public void addTasks(List<Task> tasks) {
		tasks.forEach(this::addTask);
	}

	public void removeTask(String jobName) {
		remove(jobName::equals);
	}

	public void removeTasks(List<String> jobNames) {
		remove(jobNames::contains);
	}

	public void removeTasksPrefix(String prefix) {
		remove(jobName -> jobName.startsWith(prefix));
	}

	public void removeTasksSuffix(String suffix) {
		remove(jobName -> jobName.endsWith(suffix));
	}

	public void removeTasksContains(String content) {
		remove(jobName -> jobName.contains(content));
	}

	public void removeTasksRegex(String regex) {
		// asMatchPredicate needs the whole name to match. For example, "f\d" removes "f2" but not
		// "f23".
		remove(Pattern.compile(regex).asMatchPredicate());
	}

	public void clear() {
		remove(jobName -> true);
	}

	private void remove(Predicate<String> matches) {
		// ConcurrentHashMap iteration tolerates removals during the loop.
		jobMap.forEach((jobName, future) -> {
			// The two-argument remove only succeeds if the name still maps to the same future, so
			// a job replaced in the meantime is not cancelled. cancel(false) lets a run already in
			// progress finish.
			if (matches.test(jobName) && jobMap.remove(jobName, future)) {
				future.cancel(false);
			}
		});
	}
}
