/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.cocos2d.types.CGRect;

/** An image from the app's assets, or a part of it; a missing image fails at once. */
public class CCSprite extends CCNode {
    /** Images already found, as a texture cache would hold them: each is opened once. */
    private static final Set<String> loaded = new HashSet<String>();
    private final String imageName;
    private final CGRect textureRect;

    private CCSprite(String name, CGRect rect) {
        if (!loaded.contains(name)) {
            try {
                InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name);
                in.close();
            } catch (IOException e) {
                throw new IllegalArgumentException("missing image " + name, e);
            }
            loaded.add(name);
        }
        imageName = name;
        textureRect = rect;
    }

    public static CCSprite sprite(String name) {
        return new CCSprite(name, null);
    }

    public static CCSprite sprite(String name, CGRect rect) {
        return new CCSprite(name, rect);
    }

    public String getImageName() {
        return imageName;
    }

    /** The part of the image shown, or null for all of it. */
    public CGRect getTextureRect() {
        return textureRect;
    }
}
