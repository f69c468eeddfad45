/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public static CGRect make(float x, float y, float width, float height) {
        CGRect rect = new CGRect();
        rect.origin = CGPoint.make(x, y);
        rect.size = CGSize.make(width, height);
        return rect;
    }
}
