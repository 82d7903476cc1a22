/*
 * Starts the example application and its servers, then waits until MQTT, OPC UA and JWT deliveries
 * show up in the captured log output. It also checks TaskService's add, replace and remove rules
 * against the live job map. Finally it checks that a token with a swapped payload fails
 * verification. The embedded servers start in @BeforeAll, before Spring builds the context.
 */
package cn.quarofen.atom.example;

import cn.quarofen.atom.jwt.service.JwtService;
import cn.quarofen.atom.scheduling.config.Task;
import cn.quarofen.atom.scheduling.service.TaskService;

import com.auth0.jwt.exceptions.JWTVerificationException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTests {

    @Autowired
    private TaskService taskService;

    @Autowired
    private JwtService jwtService;

    @BeforeAll
    static void startStandIns() throws Exception {
        ExampleApplication.startStandIns();
    }

    @Test
    void exampleDeliversAndRulesHold(CapturedOutput output) {
        // Awaitility retries until the scheduled token and the OPC UA values have arrived, because
        // delivery is asynchronous.
        await().untilAsserted(() -> assertThat(output.getOut()).contains("subscriber atom/token: ey",
                "listener atom/token: {user=atom}", "subscriber HelloWorld/Dynamic/Int32: ", "listener HelloWorld/ScalarTypes/String: string value"));

        var jobMap = taskService.getJobMap();
        taskService.addTasks(List.of(task("a.1"), task("b"), task("c"), task("d.x"), task("e.y"), task("f2"), task("g")));
        var first = jobMap.get("a.1");
        // Adding a name that already exists must keep the original future.
        taskService.addTask(task("a.1"));
        assertThat(jobMap).containsEntry("a.1", first);
        // setTasks replaces the job, so the old future is cancelled and a new, live one takes its
        // place.
        taskService.setTasks(List.of(task("a.1")));
        assertThat(first.isCancelled()).isTrue();
        assertThat(jobMap.get("a.1").isCancelled()).isFalse();
        taskService.removeTask("b");
        taskService.removeTasks(List.of("c"));
        taskService.removeTasksPrefix("a.");
        taskService.removeTasksSuffix(".x");
        taskService.removeTasksContains(".");
        taskService.removeTasksRegex("f\\d");
        // Removal trace: "b" by name, "c" from the list, "a.1" by prefix, "d.x" by suffix, "e.y"
        // by contains and "f2" by regex. That leaves "g" and the example's "token" job.
        assertThat(jobMap).containsOnlyKeys("g", "token");
        taskService.clear();
        assertThat(jobMap).isEmpty();

        // Swaps the signed payload segment for another one while keeping the original signature.
        String forged = jwtService.sign(Map.of("user", "atom")).replace(".eyJ1c2VyIjoiYXRvbSJ9.", ".eyJ1c2VyIjoicm9vdCJ9.");
        assertThrows(JWTVerificationException.class, () -> jwtService.parse(forged, Map.class));
    }

    private static Task task(String jobName) {
        // The midnight cron keeps these placeholder jobs from running during the test.
        return new Task(jobName, "0 0 0 * * *", () -> { });
    }
}
