/*
 * Public static fields, null until assigned; any code in the process may read or overwrite them.
 */
package session;

/**
 * Login extras of the intent that launched MainActivity (token, type, orgId, env), read by
 * GodModule.
 */
public class AppSession {
    public static String token;
    public static String type;
    public static String orgId;
    public static String env;
}
