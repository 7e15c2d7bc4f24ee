/*
 * Packs generated code files into a zip written to the caller's stream. Each CodeDetail's content
 * is encoded as UTF-8 and stored under its generate path. Closing the zip stream at the end also
 * closes the given output stream.
 */
package cn.nornerio.fapi.util;

import cn.nornerio.fapi.code.CodeDetail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CodeDownloadUtil {

    public static void zipCodeInfo(Collection<CodeDetail> codes,OutputStream outputStream) throws IOException {
        Iterator<CodeDetail> iterator = codes.iterator();
        /* 用于记录已写入的文件*/
        Set<String> record = new HashSet<>();
        InputStream input = null;
        ZipOutputStream zipOut = new ZipOutputStream(outputStream);
        /*
        每个文件按生成路径写入压缩包，同一路径只写入一次。
         */
        while (iterator.hasNext()) {

            CodeDetail ci = iterator.next();
            // Set.add returns false for a path already written, so a later entry with the same
            // path is skipped and the first one wins; this also keeps putNextEntry from receiving
            // a duplicate name.
            if(!record.add(ci.getGeneratePath())){
                continue;
            }
            input = new ByteArrayInputStream(ci.getFileContent().getBytes("UTF-8"));
            ZipEntry en = new ZipEntry( ci.getGeneratePath());
            en.setSize(input.available());
            zipOut.putNextEntry(en);
            int len = 0;
            byte[] buffer = new byte[1024];
            while (-1 != (len = input.read(buffer))) {
                zipOut.write(buffer, 0, len);

            }
        }

        zipOut.close();

    }
}
