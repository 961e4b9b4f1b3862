package fonts;

import java.util.List;

/**
 * A request for a downloadable font: the provider's authority and package, the query, and the
 * sets of certificates that the provider must be signed with.
 */
public final class FontQuery {
    public final String authority;
    public final String packageName;
    public final String query;
    public final List certificates;

    public FontQuery(String authority, String packageName, String query, List certificates) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
    }
}
