/*
 * Serializable holder of a label, a nullable Integer number and a tag.
 */
package app.background;

import java.io.Serializable;

public final class PresetRecord implements Serializable {
    public String label;
    public Integer number;
    public String tag;
}
