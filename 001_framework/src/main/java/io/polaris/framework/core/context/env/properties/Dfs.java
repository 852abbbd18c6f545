/*
 * Selects a file storage service by name and carries settings for two backends, FastDFS and MinIO.
 * Each backend is nested so its fields bind under its own prefix.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class Dfs {
    /**
     * 存储服务类型, 默认fastdfs
     */
    private String service = "fastdfs";
    /**
     * Created eagerly so the defaults below apply when no matching properties are set.
     */
    @NestedConfigurationProperty
    private FastDfs fastdfs = new FastDfs();
    @NestedConfigurationProperty
    private Minio minio = new Minio();

    @Data
    public static class FastDfs {
        private String uploadUrl = "http://localhost:8080/group1/upload";
        private boolean tokenEnabled = false;
    }

    @Data
    public static class Minio {
        private String accessKey;
        private String secretKey;
        private String endpoint = "http://localhost:9000";
        private String bucket;
        private String accessUrl;
    }
}
