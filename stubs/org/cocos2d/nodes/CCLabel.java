/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** A line of text; it keeps the text, nothing is drawn. */
public class CCLabel extends CCNode {
    public enum TextAlignment { LEFT }

    private String text;

    private CCLabel(String text) {
        this.text = text;
    }

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return new CCLabel(text);
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
