package cn.quarofen.atom.scheduling.service;

import cn.quarofen.atom.scheduling.config.Task;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * Tasks are keyed by job name: set replaces a task with the same name, while add keeps the
 * existing one. Removal matches names exactly, by prefix, suffix, substring or regular expression.
 */
public interface TaskService {

	/**
	 * 设置单个任务，覆盖已有值
	 * @param task
	 */
	void setTask(Task task);

	/**
	 * 设置任务列表，覆盖已有值
	 * @param tasks
	 */
	void setTasks(List<Task> tasks);

	/**
	 * 添加任务，只会在job名称不存在时，才会添加
	 * @param task
	 */
	void addTask(Task task);

	/**
	 * 添加任务列表，只会在job名称不存在时，才会添加
	 * @param tasks
	 */
	void addTasks(List<Task> tasks);

	/**
	 * 根据job name移除任务
	 * @param jobName
	 */
	void removeTask(String jobName);

	/**
	 * 根据job name列表移除任务
	 * @param jobNames
	 */
	void removeTasks(List<String> jobNames);

	/**
	 * 根据job name的前缀移除任务
	 * @param prefix
	 */
	void removeTasksPrefix(String prefix);

	/**
	 * 根据job name的后缀移除任务
	 * @param suffix
	 */
	void removeTasksSuffix(String suffix);

	/**
	 * 根据job name包含的内容移除任务
	 * @param content
	 */
	void removeTasksContains(String content);

	/**
	 * 根据job name的正则表达式移除任务
	 * @param regex
	 */
	void removeTasksRegex(String regex);

	/**
	 * 清空所有任务
	 */
	void clear();

	/**
	 * 获取内部jobMap对象
	 */
	Map<String, ScheduledFuture<?>> getJobMap();
}
