/*
 * Holds one mutable name/value string pair, reachable through the public fields or through the
 * getters and setters.
 */
package unnamed;

public class NameValue {
    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
