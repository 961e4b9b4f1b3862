// Stand-in for Chaquopy's runtime (com.chaquo.python, not served here). It runs the app's Python
// modules in a real python3: /usr/bin/python3 (or the system property acalc.python) with the
// modules of src/main/python (or the folder in acalc.module.dir) on its path. One python3 process
// serves all calls, one line each way; a Python error comes back as a RuntimeException.
package com.chaquo.python;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Python {
    private static final String SERVER = String.join("\n",
            "import base64, importlib, json, sys, traceback",
            "sys.path.insert(0, sys.argv[1])",
            "for line in sys.stdin:",
            "    try:",
            "        module, attr, args = json.loads(line)",
            "        value = importlib.import_module(module)",
            "        if attr is not None:",
            "            value = getattr(value, attr)(*args)",
            "        reply = 'ok ' + base64.b64encode(str(value).encode()).decode()",
            "    except Exception:",
            "        reply = 'error ' + base64.b64encode(traceback.format_exc().encode()).decode()",
            "    print(reply, flush=True)");

    private static Python instance;
    private Writer requests;
    private BufferedReader replies;

    private Python() {
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            instance = new Python();
        }
        return instance;
    }

    /**
     * Imports the module, so that an error in it is thrown here.
     */
    public PyObject getModule(String name) {
        call(name, null, new Object[0]);
        return new PyObject(this, name, "<module '" + name + "'>");
    }

    synchronized String call(String module, String attribute, Object[] args) {
        try {
            if (requests == null) {
                Process process = new ProcessBuilder(System.getProperty("acalc.python", "/usr/bin/python3"), "-c", SERVER,
                        System.getProperty("acalc.module.dir", "src/main/python")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                requests = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
                replies = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            }
            StringBuilder request = new StringBuilder("[");
            json(module, request);
            request.append(',');
            json(attribute, request);
            request.append(',');
            json(args, request);
            requests.write(request.append("]\n").toString());
            requests.flush();
            String reply = replies.readLine();
            if (reply == null) {
                throw new IllegalStateException("python3 has ended");
            }
            String text = new String(Base64.getDecoder().decode(reply.substring(reply.indexOf(' ') + 1)), StandardCharsets.UTF_8);
            if (reply.startsWith("error")) {
                // Chaquopy throws its own PyException here; this stub throws a plain
                // RuntimeException whose message is the Python traceback text.
                throw new RuntimeException(text);
            }
            return text;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void json(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Object[]) {
            out.append('[');
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    out.append(',');
                }
                json(items[i], out);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20 || c > 0x7e) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
