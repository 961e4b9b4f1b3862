/*
 * Pairs a label with the template text inserted for it, with value equality on both fields so that
 * duplicate templates collapse when gathered into a set.
 */
package app.calc2;

import runtime.Checks;

public final class FunctionTemplate {

    public final String label;
    public final String template;

    public FunctionTemplate(String label, String template) {
        this.label = label;
        this.template = template;
    }

    /**
     * Derives the template by appending "[|]", so "sin" yields label "sin" and template "sin[|]".
     */
    public FunctionTemplate(String name) {
        this(name, name.concat("[|]"));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FunctionTemplate)) {
            return false;
        }
        FunctionTemplate other = (FunctionTemplate) o;
        if (!Checks.equal(label, other.label)) {
            return false;
        }
        if (!Checks.equal(template, other.template)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the label hash plus the template hash, which agrees with equals
        // comparing both fields.
        int result = label.hashCode() * 31;
        return template.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "FunctionTemplate(label=" + label + ", template=" + template + ")";
    }

}
