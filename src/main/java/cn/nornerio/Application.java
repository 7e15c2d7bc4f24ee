/*
 * Starts the Spring Boot application from the command line, with auto-configuration, component
 * scanning and scheduled-task support turned on.
 */
package cn.nornerio;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
