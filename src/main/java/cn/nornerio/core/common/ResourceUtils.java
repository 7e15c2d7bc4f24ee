/*
 * Static helpers that read configuration from the Spring Environment of the running context and
 * copy classpath resources out to the file system as temporary files.
 */
package cn.nornerio.core.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 配置与类路径资源
 */
public class ResourceUtils {

    /**
     * 上传文件目录（sys.uploadfile.path）
     */
    public static String getUploadfilePath() {
        return getProperty("sys.uploadfile.path");
    }

    public static String getProperty(String key) {
        // Goes through SpringContext, so it only works once the application context is available;
        // a missing key gives null, as Environment.getProperty does.
        return SpringContext.getContext().getEnvironment().getProperty(key);
    }

    /**
     * 把类路径下匹配的资源（Ant 模式，如模板目录下的 ftl）复制成临时文件，文件名不变
     */
    public static List<File> listClasspathCopyFiles(String pattern) {
        List<File> files = new ArrayList<>();
        try {
            // The classpath*: prefix searches every classpath root, jars included, so one pattern
            // can match resources from several modules.
            Resource[] resources = new PathMatchingResourcePatternResolver().getResources("classpath*:" + pattern);
            for (Resource resource : resources) {
                // Unreadable entries, such as directories, and resources with no file name are
                // skipped rather than copied.
                if (!resource.isReadable() || resource.getFilename() == null) {
                    continue;
                }
                // Each resource gets its own temporary directory. Two matches with the same file
                // name from different jars therefore do not clash on Files.copy, which fails if
                // the target already exists.
                Path dir = Files.createTempDirectory("res");
                Path target = dir.resolve(resource.getFilename());
                try (InputStream in = resource.getInputStream()) {
                    Files.copy(in, target);
                }
                File file = target.toFile();
                // deleteOnExit deletes in reverse order of registration, so registering the
                // directory first removes the file before its directory.
                dir.toFile().deleteOnExit();
                file.deleteOnExit();
                files.add(file);
            }
        } catch (IOException e) {
            // Any IO failure aborts the whole listing; files already copied stay until the JVM
            // exits.
            throw new UncheckedIOException(e);
        }
        return files;
    }
}
