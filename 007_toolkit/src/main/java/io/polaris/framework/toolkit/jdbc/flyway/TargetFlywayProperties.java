/*
 * Holds the Flyway settings for one named target as a plain JavaBean and converts them into a
 * Spring Boot FlywayProperties through toFlywayProperties. The bean copier matches properties by
 * name, so each field here reaches the result only through a same-named property there. Several
 * defaults are set here by field initializers, among them baselining on migrate, tolerating
 * missing, ignored, pending and future migrations, and clean disabled. Getters return the stored
 * objects and setters keep the references they are given, so lists, the placeholder map and the
 * errorOverrides array are shared, not copied.
 */
package io.polaris.framework.toolkit.jdbc.flyway;

import io.polaris.core.lang.copier.Copiers;
import io.polaris.core.lang.copier.CopyOptions;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.flyway.FlywayProperties;

public class TargetFlywayProperties {
    /**
     * The default location holds the literal token {target}, and this class never replaces it. The
     * ArrayList wrapper keeps the list mutable, because a bare singletonList would reject add
     * calls made on the list that getLocations returns.
     */
    private List<String> locations = new ArrayList<>(Collections.singletonList("classpath:dbs/{target}"));
    private boolean enabled = true;

    private boolean checkLocation = false;
    /**
     * Stored as a Charset object rather than a name, with UTF-8 as the default.
     */
    private Charset encoding = StandardCharsets.UTF_8;
    /**
     * A primitive with no initializer, so it starts at 0 and, unlike the Boolean fields, cannot be
     * left unset.
     */
    private int connectRetries;
    private String defaultSchema;
    /**
     * Starts as an empty mutable list, so it is never null unless setSchemas(null) is called.
     */
    private List<String> schemas = new ArrayList<>();
    private String table = "flyway_schema_history";
    private String tablespace;
    private String baselineDescription = "<< Flyway Baseline >>";
    private String baselineVersion = "0";
    /**
     * With this true, a target aimed at a non-empty schema that has no history table is baselined
     * at version "0" on its first migrate instead of failing.
     */
    private boolean baselineOnMigrate = true;
    /**
     * All four ignore flags default to true, so validation tolerates migrations that are missing,
     * ignored, pending or newer than the available scripts.
     */
    private boolean ignoreMissingMigrations = true;
    private boolean ignoreIgnoredMigrations = true;
    private boolean ignorePendingMigrations = true;
    private boolean ignoreFutureMigrations = true;
    private String installedBy;
    /**
     * An empty mutable map by default; the prefix and suffix below give placeholders the form
     * ${name}.
     */
    private Map<String, String> placeholders = new HashMap<>();
    private String placeholderPrefix = "${";
    private String placeholderSuffix = "}";
    private boolean placeholderReplacement = true;
    private String sqlMigrationPrefix = "V";
    private List<String> sqlMigrationSuffixes = new ArrayList<>(Collections.singleton(".sql"));
    private String sqlMigrationSeparator = "__";
    private String repeatableSqlMigrationPrefix = "R";
    private String target;
    /**
     * Connection details stay null until they are configured.
     */
    private String url;
    private String user;
    private String password;
    private List<String> initSqls = new ArrayList<>();
    private boolean cleanDisabled = true;
    private boolean cleanOnValidationError = false;
    private boolean group;
    private boolean mixed;
    private boolean outOfOrder;
    private boolean skipDefaultCallbacks;
    private boolean skipDefaultResolvers;
    private boolean validateMigrationNaming = false;
    private boolean validateOnMigrate = true;
    /**
     * Unlike the primitive flags above, these Boolean fields start as null, which stands for no
     * configured value.
     */
    private Boolean batch;
    private File dryRunOutput;
    private String[] errorOverrides;
    private String licenseKey;
    private Boolean oracleSqlplus;
    private Boolean oracleSqlplusWarn;
    private Boolean stream;
    private String undoSqlMigrationPrefix;

    public TargetFlywayProperties() {
    }

    /**
     * Builds a new FlywayProperties on every call and copies this bean's properties onto it
     * through Copiers.fastCopyBeanToBean, with the ignoreNull option set for null-valued fields
     * here. Each call returns a separate object, so later changes to this bean do not reach a
     * result that was built earlier.
     */
    public FlywayProperties toFlywayProperties() {
        FlywayProperties properties = new FlywayProperties();
        Copiers.fastCopyBeanToBean(this, properties, CopyOptions.create().ignoreNull(true));
        return properties;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object's locations.
     */
    public List<String> getLocations() {
        return this.locations;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isCheckLocation() {
        return this.checkLocation;
    }

    public Charset getEncoding() {
        return this.encoding;
    }

    /**
     * Returns 0 when it was never set.
     */
    public int getConnectRetries() {
        return this.connectRetries;
    }

    public String getDefaultSchema() {
        return this.defaultSchema;
    }

    /**
     * Returns the live list; edits through it change this object.
     */
    public List<String> getSchemas() {
        return this.schemas;
    }

    public String getTable() {
        return this.table;
    }

    public String getTablespace() {
        return this.tablespace;
    }

    public String getBaselineDescription() {
        return this.baselineDescription;
    }

    public String getBaselineVersion() {
        return this.baselineVersion;
    }

    public boolean isBaselineOnMigrate() {
        return this.baselineOnMigrate;
    }

    public boolean isIgnoreMissingMigrations() {
        return this.ignoreMissingMigrations;
    }

    public boolean isIgnoreIgnoredMigrations() {
        return this.ignoreIgnoredMigrations;
    }

    public boolean isIgnorePendingMigrations() {
        return this.ignorePendingMigrations;
    }

    public boolean isIgnoreFutureMigrations() {
        return this.ignoreFutureMigrations;
    }

    public String getInstalledBy() {
        return this.installedBy;
    }

    /**
     * Returns the live map; entries put through it become this target's placeholders.
     */
    public Map<String, String> getPlaceholders() {
        return this.placeholders;
    }

    public String getPlaceholderPrefix() {
        return this.placeholderPrefix;
    }

    public String getPlaceholderSuffix() {
        return this.placeholderSuffix;
    }

    public boolean isPlaceholderReplacement() {
        return this.placeholderReplacement;
    }

    public String getSqlMigrationPrefix() {
        return this.sqlMigrationPrefix;
    }

    public List<String> getSqlMigrationSuffixes() {
        return this.sqlMigrationSuffixes;
    }

    public String getSqlMigrationSeparator() {
        return this.sqlMigrationSeparator;
    }

    public String getRepeatableSqlMigrationPrefix() {
        return this.repeatableSqlMigrationPrefix;
    }

    /**
     * Null until it is set; this class does not tie it to the {target} token in the default
     * location.
     */
    public String getTarget() {
        return this.target;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    public List<String> getInitSqls() {
        return this.initSqls;
    }

    public boolean isCleanDisabled() {
        return this.cleanDisabled;
    }

    public boolean isCleanOnValidationError() {
        return this.cleanOnValidationError;
    }

    public boolean isGroup() {
        return this.group;
    }

    public boolean isMixed() {
        return this.mixed;
    }

    public boolean isOutOfOrder() {
        return this.outOfOrder;
    }

    public boolean isSkipDefaultCallbacks() {
        return this.skipDefaultCallbacks;
    }

    public boolean isSkipDefaultResolvers() {
        return this.skipDefaultResolvers;
    }

    public boolean isValidateMigrationNaming() {
        return this.validateMigrationNaming;
    }

    public boolean isValidateOnMigrate() {
        return this.validateOnMigrate;
    }

    /**
     * May return null when it was never set, so unboxing the result directly would throw
     * NullPointerException.
     */
    public Boolean getBatch() {
        return this.batch;
    }

    public File getDryRunOutput() {
        return this.dryRunOutput;
    }

    /**
     * Returns the array itself, or null by default; writes to its elements change this object.
     */
    public String[] getErrorOverrides() {
        return this.errorOverrides;
    }

    public String getLicenseKey() {
        return this.licenseKey;
    }

    /**
     * Like getBatch, this and the next two getters return null when no value was set.
     */
    public Boolean getOracleSqlplus() {
        return this.oracleSqlplus;
    }

    public Boolean getOracleSqlplusWarn() {
        return this.oracleSqlplusWarn;
    }

    public Boolean getStream() {
        return this.stream;
    }

    public String getUndoSqlMigrationPrefix() {
        return this.undoSqlMigrationPrefix;
    }

    /**
     * Stores the given list as is; passing null drops the default location, and getLocations then
     * returns null.
     */
    public void setLocations(final List<String> locations) {
        this.locations = locations;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setCheckLocation(final boolean checkLocation) {
        this.checkLocation = checkLocation;
    }

    /**
     * Accepts null and stores it, which replaces the UTF-8 default.
     */
    public void setEncoding(final Charset encoding) {
        this.encoding = encoding;
    }

    /**
     * No range check is made, so a negative value is stored as given.
     */
    public void setConnectRetries(final int connectRetries) {
        this.connectRetries = connectRetries;
    }

    public void setDefaultSchema(final String defaultSchema) {
        this.defaultSchema = defaultSchema;
    }

    public void setSchemas(final List<String> schemas) {
        this.schemas = schemas;
    }

    public void setTable(final String table) {
        this.table = table;
    }

    public void setTablespace(final String tablespace) {
        this.tablespace = tablespace;
    }

    public void setBaselineDescription(final String baselineDescription) {
        this.baselineDescription = baselineDescription;
    }

    public void setBaselineVersion(final String baselineVersion) {
        this.baselineVersion = baselineVersion;
    }

    public void setBaselineOnMigrate(final boolean baselineOnMigrate) {
        this.baselineOnMigrate = baselineOnMigrate;
    }

    public void setIgnoreMissingMigrations(final boolean ignoreMissingMigrations) {
        this.ignoreMissingMigrations = ignoreMissingMigrations;
    }

    public void setIgnoreIgnoredMigrations(final boolean ignoreIgnoredMigrations) {
        this.ignoreIgnoredMigrations = ignoreIgnoredMigrations;
    }

    public void setIgnorePendingMigrations(final boolean ignorePendingMigrations) {
        this.ignorePendingMigrations = ignorePendingMigrations;
    }

    public void setIgnoreFutureMigrations(final boolean ignoreFutureMigrations) {
        this.ignoreFutureMigrations = ignoreFutureMigrations;
    }

    public void setInstalledBy(final String installedBy) {
        this.installedBy = installedBy;
    }

    /**
     * Keeps the caller's map, so later changes the caller makes to it show through
     * getPlaceholders.
     */
    public void setPlaceholders(final Map<String, String> placeholders) {
        this.placeholders = placeholders;
    }

    public void setPlaceholderPrefix(final String placeholderPrefix) {
        this.placeholderPrefix = placeholderPrefix;
    }

    public void setPlaceholderSuffix(final String placeholderSuffix) {
        this.placeholderSuffix = placeholderSuffix;
    }

    public void setPlaceholderReplacement(final boolean placeholderReplacement) {
        this.placeholderReplacement = placeholderReplacement;
    }

    public void setSqlMigrationPrefix(final String sqlMigrationPrefix) {
        this.sqlMigrationPrefix = sqlMigrationPrefix;
    }

    /**
     * Replaces the default list that holds ".sql" with the given reference, which may be null.
     */
    public void setSqlMigrationSuffixes(final List<String> sqlMigrationSuffixes) {
        this.sqlMigrationSuffixes = sqlMigrationSuffixes;
    }

    public void setSqlMigrationSeparator(final String sqlMigrationSeparator) {
        this.sqlMigrationSeparator = sqlMigrationSeparator;
    }

    public void setRepeatableSqlMigrationPrefix(final String repeatableSqlMigrationPrefix) {
        this.repeatableSqlMigrationPrefix = repeatableSqlMigrationPrefix;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * Stores the reference as given; null is kept rather than replaced by an empty list.
     */
    public void setInitSqls(final List<String> initSqls) {
        this.initSqls = initSqls;
    }

    /**
     * Setting this to false removes the disabled-clean default for this target.
     */
    public void setCleanDisabled(final boolean cleanDisabled) {
        this.cleanDisabled = cleanDisabled;
    }

    public void setCleanOnValidationError(final boolean cleanOnValidationError) {
        this.cleanOnValidationError = cleanOnValidationError;
    }

    public void setGroup(final boolean group) {
        this.group = group;
    }

    public void setMixed(final boolean mixed) {
        this.mixed = mixed;
    }

    public void setOutOfOrder(final boolean outOfOrder) {
        this.outOfOrder = outOfOrder;
    }

    public void setSkipDefaultCallbacks(final boolean skipDefaultCallbacks) {
        this.skipDefaultCallbacks = skipDefaultCallbacks;
    }

    public void setSkipDefaultResolvers(final boolean skipDefaultResolvers) {
        this.skipDefaultResolvers = skipDefaultResolvers;
    }

    public void setValidateMigrationNaming(final boolean validateMigrationNaming) {
        this.validateMigrationNaming = validateMigrationNaming;
    }

    public void setValidateOnMigrate(final boolean validateOnMigrate) {
        this.validateOnMigrate = validateOnMigrate;
    }

    /**
     * Null is allowed and restores the unset state.
     */
    public void setBatch(final Boolean batch) {
        this.batch = batch;
    }

    public void setDryRunOutput(final File dryRunOutput) {
        this.dryRunOutput = dryRunOutput;
    }

    /**
     * Keeps the caller's array, so the caller's later element writes are seen here.
     */
    public void setErrorOverrides(final String[] errorOverrides) {
        this.errorOverrides = errorOverrides;
    }

    public void setLicenseKey(final String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setOracleSqlplus(final Boolean oracleSqlplus) {
        this.oracleSqlplus = oracleSqlplus;
    }

    public void setOracleSqlplusWarn(final Boolean oracleSqlplusWarn) {
        this.oracleSqlplusWarn = oracleSqlplusWarn;
    }

    public void setStream(final Boolean stream) {
        this.stream = stream;
    }

    /**
     * This prefix has no default, so it stays null until this setter is called.
     */
    public void setUndoSqlMigrationPrefix(final String undoSqlMigrationPrefix) {
        this.undoSqlMigrationPrefix = undoSqlMigrationPrefix;
    }

}
