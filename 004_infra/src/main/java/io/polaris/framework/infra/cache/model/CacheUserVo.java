/*
 * Holds one cached user record that both fastjson2 and Jackson can read from either camelCase or
 * snake_case field names. The status field is kept only as the boolean enabled: a status string is
 * turned into that flag when read and rebuilt from it when asked for. The userIdTyp and userIdNo
 * accessors read and write the same fields as certType and certNo. As a Codeable, the record gives
 * its login name as the code and its real name as the value.
 */
package io.polaris.framework.infra.cache.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.polaris.framework.core.context.domain.ExtensionDto;
import io.polaris.framework.core.data.consts.ActiveStatus;
import io.polaris.framework.core.data.domain.Codeable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CacheUserVo extends ExtensionDto implements ICacheVo, Codeable {
    @JSONField(alternateNames = {"user_id"})
    @JsonAlias({"user_id"})
    private Long userId;
    private Long mainId;

    @JSONField(alternateNames = {"user_login_name"})
    @JsonAlias({"user_login_name"})
    private String userName;

    @JSONField(alternateNames = {"user_real_name"})
    @JsonAlias({"user_real_name"})
    private String userRealName;

    /**
     * Set directly or through setUserSts; the status string itself is never stored.
     */
    private boolean enabled;
    private String custId;

    @JSONField(alternateNames = {"user_id_typ"})
    @JsonAlias({"user_id_typ"})
    private String certType;

    @JSONField(alternateNames = {"user_id_no"})
    @JsonAlias({"user_id_no"})
    private String certNo;

    @JSONField(alternateNames = {"user_bch"})
    @JsonAlias({"user_bch"})
    private String userBch;

    @JSONField(alternateNames = {"user_instu"})
    @JsonAlias({"user_instu"})
    private String userInstu;

    public String getUserIdTyp() {
        return certType;
    }

    public void setUserIdTyp(String userIdTyp) {
        this.certType = userIdTyp;
    }

    public String getUserIdNo() {
        return certNo;
    }

    public void setUserIdNo(String userIdNo) {
        this.certNo = userIdNo;
    }


    /**
     * Left out of output by both libraries, so the status is written as enabled rather than as
     * userSts.
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String getUserSts() {
        // Rebuilt from the flag, so a round trip normalises status: setUserSts with the Active
        // code gives back the Active code, and any other input comes back as the Inactive code.
        return enabled ? ActiveStatus.Active.getCode() : ActiveStatus.Inactive.getCode();
    }

    @JSONField(alternateNames = {"user_sts"})
    @JsonProperty("userSts")
    @JsonAlias({"user_sts"})
    public void setUserSts(String sts) {
        // Any value that ActiveStatus.Active.is does not accept leaves the user disabled.
        this.enabled = ActiveStatus.Active.is(sts);
    }


    @Override
    public String codeOf() {
        return getUserName();
    }

    @Override
    public String valueOf() {
        return getUserRealName();
    }
}
