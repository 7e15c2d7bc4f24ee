/*
 * Generates Java sources for two stored SQL interfaces through produceSqlInterface!produceSqlCode,
 * compiles them with the JDK compiler and loads the resulting classes. The generated listener must
 * expose a no-login route only for the row with allowNoLogin set. The generated repository, once
 * autowired from the Spring context, must run the stored SQL and return the seeded row. Both rows
 * are keyed by a random prefix that the cleanup deletes.
 */
package cn.nornerio.fapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;
import cn.nornerio.core.listener.DynaConfigListener;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

class ProduceSqlInterfaceTest extends WebTestBase {

    /**
     * Example: p = "t6_0123abcd" gives code "t60123abcd". Class names then start with
     * "Tt60123abcd", and interface codes with "tt60123abcd".
     */
    private final String p = "t6_" + UUID.randomUUID().toString().substring(0, 8);
    private final String code = p.replace("_", "");

    @Autowired
    private ApplicationContext context;

    @AfterEach
    void cleanUp() {
        // The LIKE pattern on the prefix removes both the "a" row and the "b" row.
        jdbc.update("DELETE FROM fapi_data_server_interface WHERE id LIKE ?", p + "%");
    }

    /** downloads the zip of the interface and writes its files under dir; answers path -> content */
    private Map<String, String> produce(String id, String code, Path dir) throws Exception {
        byte[] zip = mvc.perform(signedIn(get("/produceSqlInterface!produceSqlCode").param("id", id)))
                .andExpect(status().isOk())
                .andExpect(header().string("Content-Disposition", "attachment; filename=" + code + ".zip"))
                .andReturn().getResponse().getContentAsByteArray();
        Map<String, String> files = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // getNextEntry returns null after the last entry, and readAllBytes reads only up to
            // the end of the current entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                files.put(entry.getName(), content);
                Path file = dir.resolve(entry.getName());
                // Entry names contain package folders, which must exist before the file is
                // written.
                Files.createDirectories(file.getParent());
                Files.writeString(file, content);
            }
        }
        return files;
    }

    @Test
    void generatedFilesCompileListOpenRouteAndRunTheSql(@TempDir Path dir) throws Exception {
        String open = "T" + code + "a", closed = "T" + code + "b";
        String insert = "INSERT INTO fapi_data_server_interface(id, code, sqlText, allowNoLogin) VALUES (?,?,?,?)";
        jdbc.update(insert, p + "a", "t" + code + "a",
                "select id, code from fapi_data_server_interface\r\nwhere code = :code and 'say \"hi\"' <> ''", 1);
        // allowNoLogin 0 marks this interface as requiring login. Its listener must then yield no
        // open path.
        jdbc.update(insert, p + "b", "t" + code + "b", "select 1", 0);

        Map<String, String> files = produce(p + "a", "t" + code + "a", dir.resolve("src"));
        // Exactly six sources are expected for each interface: listener, controller, service and
        // its implementation, and repository and its implementation.
        assertThat(files).containsOnlyKeys(List.of("listener/" + open + "DynaConfigListener",
                "controller/" + open + "Controller", "service/" + open + "Service", "service/" + open + "ServiceImpl",
                "repository/" + open + "Repository", "repository/" + open + "RepositoryImpl").stream()
                .map(f -> "src/main/java/cn/nornerio/fapi/" + f + ".java").toArray(String[]::new));
        assertThat(files.get("src/main/java/cn/nornerio/fapi/controller/" + open + "Controller.java"))
                .contains("@WebController", "public void querySqlBy" + open + "()");
        // The "b" sources go into the same tree and are compiled together with the "a" sources.
        produce(p + "b", "t" + code + "b", dir.resolve("src"));

        // -proc:none turns off annotation processing. The test JVM's classpath lets the generated
        // code resolve the project's classes.
        List<String> args = new ArrayList<>(List.of("-proc:none", "-classpath", System.getProperty("java.class.path"),
                "-d", dir.resolve("classes").toString()));
        try (var sources = Files.walk(dir.resolve("src"))) {
            sources.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
        }
        // 5 option arguments plus 12 sources, six for each of the two interfaces.
        assertThat(args).hasSize(5 + 12);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        StringWriter errors = new StringWriter();
        // The first five entries are passed as options and the rest as source files. A successful
        // call maps to 0, and the collected diagnostics become the assertion's message.
        int rc = javac.getTask(errors, null, null, args.subList(0, 5), null,
                javac.getStandardFileManager(null, null, null).getJavaFileObjectsFromStrings(args.subList(5, args.size())))
                .call() ? 0 : 1;
        assertThat(rc).as(errors.toString()).isZero();

        // The test's class loader is the parent, so the loaded listeners share the
        // DynaConfigListener class and can be cast to it.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{dir.resolve("classes").toUri().toURL()},
                getClass().getClassLoader())) {
            Class<?> openListener = loader.loadClass("cn.nornerio.fapi.listener." + open + "DynaConfigListener");
            Class<?> closedListener = loader.loadClass("cn.nornerio.fapi.listener." + closed + "DynaConfigListener");
            // The open interface must yield exactly one path: its code, "!querySqlBy", and its
            // class name.
            assertThat(DynaConfigListener.collectNoAuthFilterPath(
                    List.of((DynaConfigListener) openListener.getDeclaredConstructor().newInstance())))
                    .containsExactly("t" + code + "a!querySqlBy" + open);
            assertThat(DynaConfigListener.collectNoAuthFilterPath(
                    List.of((DynaConfigListener) closedListener.getDeclaredConstructor().newInstance()))).isEmpty();

            Class<?> repositoryClass = loader.loadClass("cn.nornerio.fapi.repository." + open + "RepositoryImpl");
            Object repository = repositoryClass.getDeclaredConstructor().newInstance();
            // The repository is created outside Spring, so autowireBean injects its dependencies
            // before the query runs.
            context.getAutowireCapableBeanFactory().autowireBean(repository);
            // The named parameter code matches only the seeded "a" row. The quoted-string
            // comparison in the SQL is always true, so exactly that row is expected back.
            Object rows = repositoryClass.getMethod("querySqlBy" + open, Map.class)
                    .invoke(repository, Map.of("code", "t" + code + "a"));
            assertThat(rows).isEqualTo(List.of(Map.of("id", p + "a", "code", "t" + code + "a")));
        }
    }
}
