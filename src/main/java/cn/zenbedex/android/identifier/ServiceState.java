package cn.zenbedex.android.identifier;

/**
 * The ways ReportManager reads the identifiers; the one whose name equals Build.MANUFACTURER (case
 * ignored) is taken, UNKNOWN when none does.
 */
public enum ServiceState {
    UNKNOWN,
    AIDL,
    COMPONENT,
    COMPONENT_ALT,
    FACADE,
    FACADE_ALT,
    FACADE_SECONDARY,
    PROVIDER,
    PROVIDER_SOURCE,
    ID_MANAGER,
    ID_MANAGER_ALT,
    REFLECT,
    INTENT,
    TOKEN,
    TOKEN_ALT,
    URI,
    COMPOSITE
}
