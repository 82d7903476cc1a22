package cn.quarofen.atom.example;

import cn.quarofen.atom.scheduling.config.Task;
import cn.quarofen.atom.scheduling.service.TaskService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/** The example: one of each job. */
@Slf4j
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    ApplicationRunner task(TaskService taskService) {
        return args -> taskService.setTask(new Task("ping", "*/2 * * * * *", () -> log.info("task ran")));
    }
}
