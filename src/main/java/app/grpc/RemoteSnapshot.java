/*
 * Serves as a value object with two shapes, chosen by constructor and recorded in kind. Kind 0
 * keeps a snapshot version with maps of target changes, mismatches and document updates, plus a
 * set of resolved limbo documents. Kind 1 keeps a fixed library name and up to four version
 * strings. The fields are typed Object and Comparable so both shapes fit, and toString casts them
 * back to String only for kind 1. Constructors store references as given, so kind 0 shares the
 * caller's collections.
 */
package app.grpc;

import java.util.Map;
import java.util.Set;

import app.model.SnapshotVersion;

/**
 * Holds either an event from the RemoteStore (snapshot version, target changes, target mismatches,
 * document updates and resolved limbo documents) or version info of a library.
 */
public final class RemoteSnapshot {
    /**
     * 0 for the remote event form and 1 for the version form; toString treats any value other than
     * 0 as the version form.
     */
    public final int kind;
    public final Comparable versionNumber;
    public final Object targetChanges;
    public final Object targetMismatches;
    public final Object documentUpdates;
    public final Object limboDocuments;

    public RemoteSnapshot(SnapshotVersion snapshotVersion, Map targetChanges, Map targetMismatches, Map documentUpdates, Set resolvedLimboDocuments) {
        this.kind = 0;
        this.versionNumber = snapshotVersion;
        this.targetChanges = targetChanges;
        this.targetMismatches = targetMismatches;
        this.documentUpdates = documentUpdates;
        this.limboDocuments = resolvedLimboDocuments;
    }

    /**
     * Null arguments become the sentinel "UNAVAILABLE", which toString uses to leave a part out.
     * In this form, targetChanges, targetMismatches, documentUpdates and limboDocuments hold the
     * first to fourth strings in order.
     */
    public RemoteSnapshot(String str, String str2, String str3, String str4) {
        this.kind = 1;
        this.versionNumber = "cz.msebera.android.httpclient.client";
        this.targetChanges = str == null ? "UNAVAILABLE" : str;
        this.targetMismatches = str2 == null ? "UNAVAILABLE" : str2;
        this.documentUpdates = str3 == null ? "UNAVAILABLE" : str3;
        this.limboDocuments = str4 == null ? "UNAVAILABLE" : str4;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder R = new StringBuilder("RemoteEvent{snapshotVersion=");
                R.append(this.versionNumber);
                R.append(", targetChanges=");
                R.append(this.targetChanges);
                R.append(", targetMismatches=");
                R.append(this.targetMismatches);
                R.append(", documentUpdates=");
                R.append(this.documentUpdates);
                R.append(", resolvedLimboDocuments=");
                R.append(this.limboDocuments);
                R.append("}");
                return R.toString();
            default:
                // Capacity is the sum of the five string lengths plus 20 for the fixed text and
                // separators. It only sizes the buffer.
                StringBuilder sb2 = new StringBuilder((String.valueOf((String) this.versionNumber).length() + 20) + String.valueOf((String) this.targetChanges).length() + String.valueOf((String) this.targetMismatches).length() + String.valueOf((String) this.documentUpdates).length() + String.valueOf((String) this.limboDocuments).length());
                sb2.append("VersionInfo(");
                sb2.append((String) this.versionNumber);
                sb2.append(':');
                sb2.append((String) this.targetChanges);
                // The second and third strings follow a colon, and the fourth follows '@' outside
                // the parentheses, each only when it is not "UNAVAILABLE". The first string is
                // always written. For example, ("4", "5", null, "x") gives
                // VersionInfo(name:4:5)@x, where name is the fixed versionNumber.
                if (!"UNAVAILABLE".equals((String) this.targetMismatches)) {
                    sb2.append(':');
                    sb2.append((String) this.targetMismatches);
                }
                if (!"UNAVAILABLE".equals((String) this.documentUpdates)) {
                    sb2.append(':');
                    sb2.append((String) this.documentUpdates);
                }
                sb2.append(')');
                if (!"UNAVAILABLE".equals((String) this.limboDocuments)) {
                    sb2.append('@');
                    sb2.append((String) this.limboDocuments);
                }
                return sb2.toString();
        }
    }
}
