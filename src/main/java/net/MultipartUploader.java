/*
 * Builds a multipart/form-data body in memory and hands it to HttpRequest.send as a POST. Text
 * fields come first, then each file as a part named files, then the closing boundary. If reading a
 * file fails, onError(-1, message) is posted on the main thread and nothing is sent.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传: 文本字段加文件(字段名 "files")
 */
public class MultipartUploader {

    /**
     * fields is iterated without a null check, while files may be null.
     */
    public static void upload(String url, Map<String, String> fields, List<File> files, HttpCallbacks.JsonCallback callback) {
        // The boundary is ----reunion followed by the 32 hex digits of a random UUID with its
        // dashes removed, so it differs per upload.
        String boundary = "----reunion" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n");
            }
            if (files != null) {
                for (File file : files) {
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"files\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // Each file is read whole into memory before anything is sent.
                    body.write(Files.readAllBytes(file.toPath()));
                    write(body, "\r\n");
                }
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException ex) {
            HttpRequest.deliverError(callback, -1, String.valueOf(ex.getMessage()));
            return;
        }
        HttpRequest.send(HttpMethod.POST, url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), callback);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
