package cn.quarofen.atom.example;

import cn.quarofen.atom.scheduling.config.Task;
import cn.quarofen.atom.scheduling.service.TaskService;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import java.time.Duration;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
@TestMethodOrder(MethodOrderer.MethodName.class)
class ExampleApplicationTests {

    @Autowired
    private TaskService taskService;

    @Test
    void a_exampleLogs(CapturedOutput output) {
        await().atMost(Duration.ofSeconds(20)).untilAsserted(() -> assertThat(output.getOut()).contains("task ran"));
    }

    @Test
    void b_taskRules() {
        var jobMap = taskService.getJobMap();
        taskService.addTasks(List.of(task("a.1"), task("b"), task("c"), task("d.x"), task("e.y"), task("f2"), task("g")));
        var first = jobMap.get("a.1");
        taskService.addTask(task("a.1"));
        assertThat(jobMap).containsEntry("a.1", first);
        taskService.setTasks(List.of(task("a.1")));
        assertThat(jobMap).containsKey("a.1").doesNotContainEntry("a.1", first);
        assertThat(first.isCancelled()).isTrue();
        taskService.removeTask("b");
        taskService.removeTasks(List.of("c"));
        taskService.removeTasksPrefix("a.");
        taskService.removeTasksSuffix(".x");
        taskService.removeTasksContains(".");
        taskService.removeTasksRegex("f\\d");
        assertThat(jobMap).containsOnlyKeys("g", "ping");
        taskService.clear();
        assertThat(jobMap).isEmpty();
    }

    private static Task task(String jobName) {
        return new Task(jobName, "0 0 0 * * *", () -> { });
    }
}
