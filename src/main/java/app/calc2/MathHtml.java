/*
 * Builds strings for the formula display: a rewrite of one marker text into a JavaScript
 * code-point expression, a superscript placeholder, a complete HTML page that loads MathJax from
 * the app's assets, and an n-th root in LaTeX.
 */
package app.calc2;

import app.formula.FormulaRenderer;

import collections.ListFactory;
import runtime.Checks;
import text.TextReplacer;
import util.Strings;

import java.util.List;

public abstract class MathHtml {
    public static final String convertCodePoints(String input) {
        Checks.checkParameter("<this>", input);
        // The second call in the loop uses the same dollar marker that the first call's replacement
        // text contains. The two calls must stay in this order, inside the same iteration.
        List<String> codePoints = (List<String>) ListFactory.listOf("\u30c0\u30df\u30fc\u30c0\u30df\u30fc\u30c0\u30df\u30fc\u30c0\u30df\u30fc");
        // The list holds one entry, so the loop runs once. Each occurrence of s becomes "
        // ${String.fromCodePoint( s )} " with s inserted literally, once the marker has turned
        // into a dollar sign. Any marker text already present in the input also becomes '$'.
        for (String s : codePoints) {
            String dollarMarker = "\u30c9\u30eb";
            input = TextReplacer.replaceAll(input, s, " " + dollarMarker + "{String.fromCodePoint( " + s + " )} ");
            input = TextReplacer.replaceAll(input, dollarMarker, "$");
        }
        return input;
    }


    public static final String supPlaceholder = Strings.styleLabel(Strings.styleLabel("<sup>□</sup>"));


    /**
     * The font size is read on every call, so a page built before a size change keeps the old
     * size. body goes into div#test without escaping, so it must already be markup.
     */
    public static final String buildPage(String body) {
        Checks.checkParameter("body", body);
        return "\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<script src=\"file:///android_asset/mathjax/es5/tex-chtml.js\"></script>\n" +
                "<style type='text/css'>\n" +
                "body {\n" +
                "font-size:"+ FormulaRenderer.getTextSize() +"px;\n"+
                "font-family: san-serif,system-ui;\n" +
                "overflow-wrap: break-word;\n" +
                "}\n" +
                "table {\n" +
                "margin-left: 20px;\n" +
                "border-collapse: collapse; /* 1pxにする */\n" +
                "border: 1px solid #666;\n" +
                "}\n" +
                "td {\n" +
                "border-collapse: collapse; /* 1pxにする */\n" +
                "border: 1px solid #666;\n" +
                "text-align: center;\n" +
                "vertical-align: center;\n" +
                "}\n" +
                ".bunsuu {\n" +
                "display: inline-block;\n" +
                "vertical-align: middle;\n" +
                "text-align: center;\n" +
                "}\n" +
                ".bunsi {\n" +
                "display: block;\n" +
                "border-bottom: 2px solid #333;\n" +
                "}\n" +
                ".bunbo {\n" +
                "display: block;\n" +
                "}\n" +
                ".kyouyaku {\n" +
                "display: block;\n" +
                "border-top: 2px solid #333;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<center>\n"+
                "<div id=\"test\">"+
                body+
                "</div>\n"+
                "</center>\n" +
                "</body>\n" +
                "</html>\n";
    }

    public static final String sqrtLatex(String n, String math) {
        Checks.checkParameter("n", n);
        // For example, n "3" and math "x" give "\sqrt[ 3 ]{ x }"; math is not checked, so a null
        // value becomes the text "null".
        String ret =
                "\\sqrt[ "
                +n+
                " ]{ "+
                math+
                " }";

        return ret;
    }


}
