/*
 * Holds one row of the CRM_JOB_ENV table: the ZooKeeper registry settings (address, namespace,
 * registration path, retry, timeouts, digest) for an application in a given profile, plus
 * logical-delete and audit columns. Lombok generates the accessors, builder and both constructors.
 * Annotations drive the table mapping, Bean Validation by operation group, and the OpenAPI schema.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.annotation.Column;
import io.polaris.core.jdbc.annotation.Id;
import io.polaris.core.jdbc.annotation.Table;
import io.polaris.validation.group.Create;
import io.polaris.validation.group.Delete;
import io.polaris.validation.group.Retrieve;
import io.polaris.validation.group.Update;
import io.polaris.validation.group.UpdateEntire;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Table(JobEnvEntity.TABLE)
public class JobEnvEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The table annotation on the class reads this constant, so the table name is defined in one
     * place.
     */
    public static final String TABLE = "CRM_JOB_ENV";

    /**
     * The primary key is required in every validation group, including partial Update, Delete and
     * Retrieve, because each of those operations locates the row by it.
     */
    @Schema(description = "ID")
    @Id
    @Column("ID")
    @NotNull(message = "ID[id]不能为空",groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class})
    private String id;

    /**
     * This and the other required settings are checked only for Create and UpdateEntire, so a
     * partial Update may leave them null.
     */
    @Schema(description = "环境")
    @Column("PROFILE")
    @NotNull(message = "环境[profile]不能为空",groups = {Create.class, UpdateEntire.class})
    private String profile;

    @Schema(description = "应用标识")
    @Column("SYS_ID")
    @NotNull(message = "应用标识[sysId]不能为空",groups = {Create.class, UpdateEntire.class})
    private String sysId;

    @Schema(description = "zk地址")
    @Column("ZK_ADDRESS")
    @NotNull(message = "zk地址[zkAddress]不能为空",groups = {Create.class, UpdateEntire.class})
    private String zkAddress;

    @Schema(description = "zk命名空间")
    @Column("ZK_JOB_NAMESPACE")
    @NotNull(message = "zk命名空间[zkJobNamespace]不能为空",groups = {Create.class, UpdateEntire.class})
    private String zkJobNamespace;

    @Schema(description = "zk节点注册路径")
    @Column("ZK_REG_PATH")
    @NotNull(message = "zk节点注册路径[zkRegPath]不能为空",groups = {Create.class, UpdateEntire.class})
    private String zkRegPath;

    @Schema(description = "等待重试的间隔时间的初始值")
    @Column("BASE_SLEEP_TIME")
    private Integer baseSleepTime = 1000;

    @Schema(description = "等待重试的间隔时间的最大值")
    @Column("MAX_SLEEP_TIME")
    private Integer maxSleepTime = 3000;

    @Schema(description = "最大重试次数")
    @Column("MAX_RETRIES")
    private Integer maxRetries = 3;

    /**
     * Both timeouts have no default here, so a null value means no timeout was stored for this
     * row.
     */
    @Schema(description = "会话超时时间")
    @Column("SESSION_TIMEOUT")
    private Integer sessionTimeout;

    @Schema(description = "连接超时时间")
    @Column("CONNECTION_TIMEOUT")
    private Integer connectionTimeout;

    @Schema(description = "连接Zookeeper的权限令牌")
    @Column("DIGEST")
    private String digest;

    /**
     * Extra attributes are kept in a single string column, not in separate columns.
     */
    @Schema(description = "扩展属性表")
    @Column("CTX_ATTRS")
    private String ctxAttrs;

    /**
     * Flagged as the mapping's logical-delete column, and required on Create and UpdateEntire so
     * the flag is never stored empty.
     */
    @Schema(description = "是否删除")
    @Column(value = "DELETED",logicDeleted = true)
    @NotNull(message = "是否删除[deleted]不能为空",groups = {Create.class, UpdateEntire.class})
    private Boolean deleted;

    /**
     * The creator columns are marked updatable = false. The update columns below are not, so they
     * can change with each edit.
     */
    @Schema(description = "创建用户")
    @Column(value = "CREATE_USER",updatable = false)
    private Long createUser;

    /**
     * Shares its description with createUser, but this column holds a name while createUser holds
     * a numeric Long.
     */
    @Schema(description = "创建用户")
    @Column(value = "CREATE_USER_NAME",updatable = false)
    private String createUserName;

    /**
     * Marked as the creation timestamp through createTime, as updateDate is marked through
     * updateTime.
     */
    @Schema(description = "创建时间")
    @Column(value = "CREATE_DATE",updatable = false,createTime = true)
    private Date createDate;

    @Schema(description = "更新用户")
    @Column("UPDATE_USER")
    private Long updateUser;

    @Schema(description = "更新用户")
    @Column("UPDATE_USER_NAME")
    private String updateUserName;

    @Schema(description = "更新时间")
    @Column(value = "UPDATE_DATE",updateTime = true)
    private Date updateDate;

    /**
     * String constants naming each bean property, for code that refers to properties by name. They
     * are not derived from the fields, so they must be renamed by hand along with them.
     */
    public static final class Fields {

        public static final String id = "id";

        public static final String profile = "profile";

        public static final String sysId = "sysId";

        public static final String zkAddress = "zkAddress";

        public static final String zkJobNamespace = "zkJobNamespace";

        public static final String zkRegPath = "zkRegPath";

        public static final String baseSleepTime = "baseSleepTime";

        public static final String maxSleepTime = "maxSleepTime";

        public static final String maxRetries = "maxRetries";

        public static final String sessionTimeout = "sessionTimeout";

        public static final String connectionTimeout = "connectionTimeout";

        public static final String digest = "digest";

        public static final String ctxAttrs = "ctxAttrs";

        public static final String deleted = "deleted";

        public static final String createUser = "createUser";

        public static final String createUserName = "createUserName";

        public static final String createDate = "createDate";

        public static final String updateUser = "updateUser";

        public static final String updateUserName = "updateUserName";

        public static final String updateDate = "updateDate";

        /**
         * The private constructor keeps this constants holder from being instantiated.
         */
        private Fields() {

        }
    }
}
