/* Stand-in for the cocos2d-android engine, which no registry serves: only what EraserBlock calls. */
package org.cocos2d.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    /** Hands the circle's points, and the centre when asked, to gl as a line strip. */
    public static void ccDrawCircle(GL10 gl, CGPoint center, float radius, float angle, int segments, boolean drawLineToCenter) {
        int points = segments + 1 + (drawLineToCenter ? 1 : 0);
        FloatBuffer vertices = ByteBuffer.allocateDirect(points * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i <= segments; i++) {
            double a = angle + 2 * Math.PI * i / segments;
            vertices.put((float) (center.x + radius * Math.cos(a)));
            vertices.put((float) (center.y + radius * Math.sin(a)));
        }
        if (drawLineToCenter) vertices.put(center.x).put(center.y);
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, points);
    }
}
