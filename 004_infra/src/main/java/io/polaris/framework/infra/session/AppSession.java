/*
 * Holds the state of one logged-in session as a plain data object that both fastjson2 and Jackson
 * can read and write as JSON. Each field carries matching annotations for both libraries, so JSON
 * names, accepted alternate names and the skipping of nulls stay the same whichever library runs.
 * On read, keys that match no declared field go into the ext map through the any-setter. On write,
 * those entries come back out flat beside the declared fields, through Jackson's any-getter or
 * fastjson2's unwrapped flag. Lombok @Data generates the other accessors, equals and hashCode.
 */
package io.polaris.framework.infra.session;

import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.session.ISession;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The class-level NON_NULL makes Jackson leave out every null property. fastjson2 gets the same
 * result from NotWriteDefaultValue on each field, because for these object-typed fields the
 * default value is null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class AppSession implements ISession {
    /**
     * Each value is itself an AppSession, so nested entries are read and written recursively with
     * the same names, aliases and null rules.
     */
    @JSONField(name = "preSessions", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("preSessions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Map<String, AppSession> preSessions;
    @JSONField(name = "sessionId", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("sessionId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String sessionId;
    @JSONField(name = "authcChannel", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("authcChannel")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String authcChannel;
    @JSONField(name = "authcCode", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("authcCode")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String authcCode;
    @JSONField(name = "userId", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long userId;
    @JSONField(name = "custId", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("custId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String custId;

    /**
     * The alias only widens what is accepted on read; writing always uses tenantId. For example,
     * {"perSystem":"T1"} sets tenantId to "T1" and is written back as {"tenantId":"T1"}.
     */
    @JSONField(name = "tenantId", alternateNames = {"perSystem"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("tenantId")
    @JsonAlias({"perSystem"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String tenantId;
    @JSONField(name = "authcTenantId", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("authcTenantId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String authcTenantId;
    @JSONField(name = "bizDate", alternateNames = {"openday"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("bizDate")
    @JsonAlias({"openday"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String bizDate;

    @JSONField(name = "userName", alternateNames = {"currentUserId"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userName")
    @JsonAlias({"currentUserId"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userName;
    @JSONField(name = "userRealName", alternateNames = {"currentUserName"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userRealName")
    @JsonAlias({"currentUserName"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userRealName;

    /**
     * Either of the two alternate keys fills this field on read, but output always uses the key
     * userInstu.
     */
    @JSONField(name = "userInstu", alternateNames = {"instuCde", "artiOrganNo"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userInstu")
    @JsonAlias({"instuCde", "artiOrganNo"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userInstu;

    @JSONField(name = "userBch", alternateNames = {"organNo"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userBch")
    @JsonAlias({"organNo"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userBch;
    @JSONField(name = "userBchName", alternateNames = {"organName"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userBchName")
    @JsonAlias({"organName"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userBchName;
    /**
     * No explicit name is given here, so both libraries use the property name userBizBch as the
     * JSON key, and no alias is accepted.
     */
    @JSONField(serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userBizBch;
    @JSONField(serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userBizBchName;


    /**
     * The Java property is createTimeMills, but the JSON key in both libraries is createTime.
     * Renaming this field therefore leaves the wire format unchanged only while the annotations
     * keep that key.
     */
    @JSONField(name = "createTime", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("createTime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long createTimeMills;
    @JSONField(name = "lastActiveTime", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("lastActiveTime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long lastActiveTime;


    @JSONField(name = "dutyNoList", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("dutyNoList")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String dutyNoList;
    @JSONField(name = "dutyNameList", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("dutyNameList")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String dutyNameList;
    /**
     * Stored as a single comma-separated string; getRoleIdArray below is what splits it into
     * entries.
     */
    @JSONField(name = "roleNoList", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("roleNoList")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String roleNoList;
    @JSONField(name = "roleNameList", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("roleNameList")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String roleNameList;

    @JSONField(name = "external", alternateNames = {"extInd"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("external")
    @JsonAlias({"extInd"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String external;
    @JSONField(name = "sessionCtrl", serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("sessionCtrl")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String sessionCtrl;

    @JSONField(name = "userHost", alternateNames = {"userIp"}, serializeFeatures = JSONWriter.Feature.NotWriteDefaultValue)
    @JsonProperty("userHost")
    @JsonAlias({"userIp"})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userHost;
    /**
     * Holds every JSON key not bound to a declared field. Because of unwrapped, fastjson2 writes
     * these entries at the top level of the object instead of under an "ext" key.
     */
    @JSONField(unwrapped = true)
    private Map<String, Object> ext;

    /**
     * Stores the given map reference as is and replaces any entries collected earlier.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Jackson writes each entry of this map as a top-level property; when the map is null, nothing
     * extra is written.
     */
    @JsonAnyGetter
    public Map<String, Object> getExt() {
        return ext;
    }

    /**
     * Creates a HashMap on the first unknown key, then adds to it. A repeated key overwrites the
     * earlier value. For example, reading {"sessionId":"s","foo":1} sets sessionId and calls this
     * with ("foo", 1), so ext becomes {foo=1}.
     */
    @JsonAnySetter()
    @JSONField(unwrapped = true)
    public void setExt(String key, Object val) {
        Map<String, Object> map;
        if (this.ext == null) {
            this.ext = map = new HashMap<>();
        } else {
            map = this.ext;
        }
        map.put(key, val);
    }

    /**
     * Returns null both when no map exists and when the key is absent or mapped to null, so
     * callers cannot tell these cases apart.
     */
    public Object getExt(String key) {
        return ext == null ? null : ext.get(key);
    }


    /**
     * Empty only when ext is null, meaning no map was assigned and no unknown key has been read.
     */
    public Optional<Map<String, Object>> ext() {
        return Optional.ofNullable(ext);
    }

    /**
     * Both libraries ignore this getter, so the derived array is never written as a JSON property.
     * A blank roleNoList gives an empty array. Otherwise split gives, for example, "r1,r2" →
     * ["r1","r2"], and "r1,,r2," → ["r1","","r2"] because trailing empty strings are dropped. No
     * trimming happens, so "r1, r2" gives " r2".
     */
    @JsonIgnore
    @com.alibaba.fastjson2.annotation.JSONField(serialize = false, deserialize = false)
    public String[] getRoleIdArray() {
        if (Strings.isBlank(roleNoList)) {
            return new String[0];
        }
        return roleNoList.split(",");
    }

}
