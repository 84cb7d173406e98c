/*
 * Holds the result of one runtime permission request: its name, whether it was granted, and
 * whether a rationale should be shown. Two values are equal only when all three fields match, and
 * hashCode mixes the same fields.
 */
package app.common.ui.permission;

public class Permission {
    /**
     * The permission name.
     */
    public final String name;

    /**
     * Whether or not the permission was granted.
     */
    public final boolean granted;

    /**
     * Whether the user denied this permission and should be shown a rationale.
     */
    public final boolean showRationale;

    public Permission(String name, boolean granted) {
        // Defaults showRationale to false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean showRationale) {
        this.name = name;
        this.granted = granted;
        this.showRationale = showRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Permission.class != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (showRationale != that.showRationale) return false;
        // name must be non-null, since it is dereferenced here and in hashCode.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Combines the fields with factor 31: for a name hash h, granted true and showRationale
        // false, the result is 31*(31*h+1).
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (showRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + showRationale +
                '}';
    }
}
