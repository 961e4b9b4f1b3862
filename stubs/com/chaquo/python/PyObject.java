// Stand-in for Chaquopy's PyObject (not served here): a Python module, or the text of a value that
// a call returned; see Python.
package com.chaquo.python;

public final class PyObject {
    private final Python python;
    private final String module;
    private final String text;

    PyObject(Python python, String module, String text) {
        this.python = python;
        this.module = module;
        this.text = text;
    }

    /**
     * Calls the module's function; the result's text is the Python str() of what it returned.
     */
    public PyObject callAttr(String name, Object... args) {
        return new PyObject(python, null, python.call(module, name, args));
    }

    @Override
    public String toString() {
        return text;
    }
}
